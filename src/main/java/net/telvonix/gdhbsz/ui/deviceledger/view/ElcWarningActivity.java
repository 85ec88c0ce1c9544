/*
 * Shows the warning list of one device and opens a warning's detail when an item is clicked. The
 * device name arrives as the elcname extra, which ElcRealTimeFragment sets. It appears in the
 * title and is passed on to ElcWarningDetailActivity along with the clicked warningno. The
 * activity registers itself with the shared DeviceDetailHomePrenster and requests the list once,
 * from onCreate. It shows all rows at once, without paging.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseActivity;
import net.telvonix.gdhbsz.ui.deviceledger.adapter.ElcWarningAdapter;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcWarningInfo;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.IElcWarningView;
import net.telvonix.gdhbsz.util.ToastUtil;

/**
 * 告警列表页面
 */

public class ElcWarningActivity extends DeviceBaseActivity implements IElcWarningView {

    private ListView warningListView;
    private ElcWarningAdapter warningAdapter;
    private DeviceDetailHomePrenster homePrenster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elc_warning_layout);
        // The presenter must be set before initView, because initView ends by calling
        // initListener, which uses it.
        homePrenster = DeviceDetailHomePrenster.getHomePrenster();
        initView();
    }

    private void initView() {
        String elcname = getIntent().getStringExtra("elcname");
        // The title is the warning-title resource followed by the device name in brackets. A
        // missing extra is joined in as the text "null".
        initTitleView(getResources().getString(R.string.warn_title) + "(" + elcname + ")");
        warningListView = (ListView) findViewById(R.id.warning_listview);
        warningAdapter = new ElcWarningAdapter(this);
        // The adapter reports a click with the warning number itself rather than a list position.
        warningAdapter.setItemClick(new ElcWarningAdapter.onItemClick() {
            @Override
            public void onClick(String warningno) {
                Intent intent = new Intent(ElcWarningActivity.this, ElcWarningDetailActivity.class);
                // The same device name is passed on so the detail screen can build a matching
                // title.
                intent.putExtra("elcname", elcname);
                intent.putExtra("warningno", warningno);
                startActivity(intent);
            }
        });
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        warningListView.setEmptyView(emptyView);
        warningListView.setAdapter(warningAdapter);
        initListener();
    }

    private void initListener() {
        // The listener is set before the request so the answer has a screen to reach.
        homePrenster.setiElcWarningView(this);
        showProgressDialog(R.string.data_loading);
        homePrenster.getElcWarningList();
    }

    @Override
    public void onRequestFail() {
        closeProgressDialog();
        ToastUtil.shortToast(this, R.string.request_fail);
    }

    @Override
    public void onParseError() {
        System.err.println("parse warning error");
        closeProgressDialog();
    }

    @Override
    public void onRequestSuccess(List<ElcWarningInfo> rows) {
        closeProgressDialog();
        // The rows replace the adapter's content in one call.
        warningAdapter.setInfos(rows);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches from the shared presenter only when this activity is finishing.
        if (isFinishing() && homePrenster != null)
            homePrenster.setiElcWarningView(null);
    }
}
