/*
 * Shows a paged list of historical defects for the type and contain values in the launching
 * intent, fetched through the shared presenter. onCreate reads the extras, builds the list and
 * requests page 1. Pull to refresh goes back to page 1, load more asks for the next page, and
 * replies arrive through the IDefectListView callbacks. The title shows the presenter's element
 * name, and the title button opens the scanner.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseActivity;
import net.telvonix.gdhbsz.ui.deviceledger.adapter.HistoryDefectListAdapter;
import net.telvonix.gdhbsz.ui.deviceledger.model.HisDefectInfo;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.IDefectListView;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.ToastUtil;
import net.telvonix.gdhbsz.zxing.activity.CaptureActivity;

public class ElcHistoryDefectListActivity extends DeviceBaseActivity implements IDefectListView {
    private XListView defectListView;
    private HistoryDefectListAdapter mAdapter;
    private DeviceDetailHomePrenster prenster;
    private List<HisDefectInfo> infos = new ArrayList<>();

    /**
     * Page numbers start at 1, and each request asks for limit rows.
     */
    private int page = 1;
    private int limit = 30;
    private String type = "";
    private String contain = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defectlist_history_layout);

        initData();

        initView();

        getDefectList();
    }

    private void initData() {
        // Both values come from the fragment's onClick extras. If an extra is absent,
        // getStringExtra returns null and replaces the default.
        type = getIntent().getStringExtra("type");
        contain = getIntent().getStringExtra("contain");
        prenster = DeviceDetailHomePrenster.getHomePrenster();
    }

    private void initView() {
        initTitleView("缺陷列表(" + prenster.getElcName() + ")");
        mTitleView.setRefreshButtonDrawable(R.drawable.scan_title);
        defectListView = (XListView) findViewById(R.id.history_defect_listview);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        defectListView.setEmptyView(emptyView);
        // Load more stays off until onSuccess finds more rows than the pages loaded so far.
        defectListView.setPullLoadEnable(false);
        defectListView.setPullRefreshEnable(true);
        mAdapter = new HistoryDefectListAdapter(this);
        defectListView.setAdapter(mAdapter);
        initListener();
    }

    @Override
    protected void onRefreshClick(View view) {
        Intent scanIntent = new Intent(this, CaptureActivity.class);
        scanIntent.putExtra("from_activity", ElcHistoryDefectListActivity.class.getSimpleName());
        // Starts the scanner with request code 0x09, and an extra naming this activity as the
        // caller.
        startActivityForResult(scanIntent, 0x09);
    }

    private void initListener() {
        // Registers this activity so list replies reach it; onPause removes the registration when
        // finishing.
        prenster.setiDefectListView(this);
        defectListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getDefectList();
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request; both failure callbacks step it back so the
                // same page can be asked for again.
                page++;
                getDefectList();
            }
        });

        defectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ElcHistoryDefectListActivity.this, HisDefectDetailActivity.class);
                // List positions are one ahead of infos indexes, so position 1 maps to
                // infos.get(0).
                intent.putExtra("limno", infos.get(position - 1).limno);
                intent.putExtra("limid", infos.get(position - 1).limid);
                startActivity(intent);
            }
        });

    }

    private void getDefectList() {
        // The blocking dialog is shown only for requests the list did not start itself, since a
        // pull already shows its own indicator.
        if (!defectListView.getPullRefreshing() && !defectListView.getPullLoading()) {
            showProgressDialog(R.string.data_loading);
        }
        prenster.getHistoryDefectList(page, limit, type, contain);
    }

    private void stopLoading() {
        closeProgressDialog();
        defectListView.stopLoadMore();
        defectListView.stopRefresh();
    }

    @Override
    public void onRequestFail() {
        // Undoes the page increment from onLoadMore. Page 1 never drops below 1.
        if (page > 1) {
            page--;
        }
        stopLoading();
        ToastUtil.shortToast(ElcHistoryDefectListActivity.this, R.string.request_fail);
    }

    @Override
    public void onParseError() {
        if (page > 1) {
            page--;
        }
        stopLoading();
    }

    @Override
    public void onSuccess(int total, List<HisDefectInfo> rows) {
        // More pages remain while the rows loaded so far are fewer than total. With limit 30 and
        // total 75, page 2 gives 60 < 75, so load more stays on; page 3 gives 90, so it turns off.
        defectListView.setPullLoadEnable(page * limit < total);
        if (rows != null) {
            if (page == 1) {
                // Page 1 replaces the list, and later pages append to it. Null rows leave the
                // current list as it is.
                infos = rows;
            } else {
                infos.addAll(rows);
            }
        }
        mAdapter.setInfos(infos);
        stopLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing() && prenster != null) {
            prenster.setiDefectListView(null);
        }
    }
}
