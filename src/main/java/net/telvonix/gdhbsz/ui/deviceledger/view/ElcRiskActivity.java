/*
 * Lists the risks of a device page by page, thirty rows at a time, with pull-to-refresh and
 * pull-to-load-more on an XListView. The page counter is the shared state. Refresh resets it to 1,
 * load-more increments it, loadList sends it to DeviceDetailHomePrenster, and a failed load-more
 * undoes the increment. onRequestSuccess replaces the list on page 1 and appends on later pages.
 * It turns load-more on only while the total reported by the server exceeds the rows already asked
 * for.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseActivity;
import net.telvonix.gdhbsz.ui.deviceledger.adapter.ElcRiskAdapter;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcRiskDetailInfo;
import net.telvonix.gdhbsz.ui.deviceledger.model.WrapInfo;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.IElcRiskView;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ToastUtil;

/**
 * 设备风险列表页面
 */

public class ElcRiskActivity extends DeviceBaseActivity implements IElcRiskView {

    private XListView riskListView;
    private List<ElcRiskDetailInfo> infos = new ArrayList<>();

    private ElcRiskAdapter riskAdapter;
    private DeviceDetailHomePrenster homePrenster;

    private int page = 1;
    private int limit = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elc_risk_layout);
        initView();
        // Must come after initView, which sets both the list view and the presenter that loadList
        // uses.
        loadList();
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        initTitleView(title);
        riskListView = (XListView) findViewById(R.id.risk_listview);
        // Load-more stays off until the first answer shows there is more than one page.
        riskListView.setPullLoadEnable(false);
        riskListView.setPullRefreshEnable(true);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        riskListView.setEmptyView(emptyView);
        riskAdapter = new ElcRiskAdapter(this);
        riskListView.setAdapter(riskAdapter);
        initListener();
    }

    private void initListener() {
        riskListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadList();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadList();
            }
        });

        homePrenster = DeviceDetailHomePrenster.getHomePrenster();
        homePrenster.setiElcRiskView(this);
    }

    private void loadList() {
        // The dialog is shown only for a load that no pull gesture started, such as the first one
        // from onCreate.
        if (!riskListView.getPullLoading() && !riskListView.getPullRefreshing())
            showProgressDialog(R.string.data_loading);
        homePrenster.getElcRiskList(page, limit);
    }

    private void stopLoading() {
        closeProgressDialog();
        riskListView.stopLoadMore();
        // Both pull states are ended, whichever of the two was running.
        riskListView.stopRefresh();
    }

    @Override
    public void onRequestFail() {
        // Undoes the increment made by onLoadMore so the next pull asks for the same page again.
        // For example, a failed page 3 goes back to 2. The page > 1 check keeps the counter at 1
        // or above.
        if (riskListView.getPullLoading() && page > 1)
            page--;
        stopLoading();
        ToastUtil.shortToast(this, R.string.request_fail);
    }

    @Override
    public void onParseError() {
        System.err.println("parse risk info error");
        if (riskListView.getPullLoading() && page > 1)
            page--;
        stopLoading();
    }

    @Override
    public void onRequestSuccess(WrapInfo<ElcRiskDetailInfo> info) {
        // Example with limit 30 and total 75: page 2 gives 60 < 75, so load-more stays on; page 3
        // gives 90 and turns it off.
        riskListView.setPullLoadEnable(page * limit < info.total);
        // A null rows field keeps the current list. Page 1 replaces it and later pages append to
        // it.
        if (info.rows != null) {
            if (page == 1)
                this.infos = info.rows;
            else
                this.infos.addAll(info.rows);
        }
        riskAdapter.setInfos(this.infos);
        stopLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing() && homePrenster != null)
            homePrenster.setiElcRiskView(null);
    }
}
