/*
 * Shows the fields of one warning, looked up by the warningno extra, under a title built from the
 * elcname extra. onCreate runs initData, initView and loadData in that order. The extras must be
 * read before the title is built, and the screen must be registered with the shared
 * DeviceDetailHomePrenster before the request goes out. The result arrives in onRequestSuccess,
 * and fillView copies its eight text fields to the screen. The alarm callbacks report their
 * outcome in a toast.
 */
package net.telvonix.gdhbsz.ui.deviceledger.view;

import android.os.Bundle;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.DeviceBaseActivity;
import net.telvonix.gdhbsz.ui.deviceledger.model.ElcWarningDetailInfo;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.DeviceDetailHomePrenster;
import net.telvonix.gdhbsz.ui.deviceledger.presenter.IWarningDetailView;
import net.telvonix.gdhbsz.util.ToastUtil;

/**
 * 告警详情页面
 * 点击列表查看
 */

public class ElcWarningDetailActivity extends DeviceBaseActivity implements IWarningDetailView {

    private String elcname;
    private String warningno;

    private DeviceDetailHomePrenster prenster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_detail_layout);
        // initData must run first: the title in initView and the request in loadData both read the
        // fields it sets.
        initData();
        initView();
        loadData();
    }

    private void initData() {
        prenster = DeviceDetailHomePrenster.getHomePrenster();
        elcname = getIntent().getStringExtra("elcname");
        warningno = getIntent().getStringExtra("warningno");
    }

    private void initView() {
        // Uses the same title format as the warning list, so both screens name the device the same
        // way.
        initTitleView(getResources().getString(R.string.warn_title) + "(" + elcname + ")");
    }

    private void loadData() {
        // Registering before the request makes sure the answer reaches this screen.
        prenster.setiWarnDetailView(this);
        showProgressDialog(R.string.data_loading);
        prenster.getWarningDetailInfo(warningno);
    }

    @Override
    public void onRequestFail() {
        closeProgressDialog();
        ToastUtil.shortToast(this, R.string.request_fail);
    }

    @Override
    public void onParseError() {
        System.err.println("parse warning detail error");
        closeProgressDialog();
    }

    @Override
    public void onRequestSuccess(ElcWarningDetailInfo info) {
        closeProgressDialog();
        fillView(info);
    }

    /**
     * Closes the dialog and confirms in a toast that the alarm request succeeded.
     */
    @Override
    public void onAlarmSuccess() {
        closeProgressDialog();
        ToastUtil.shortToast(this, R.string.alarm_success);
    }

    @Override
    public void onAlarmFail() {
        closeProgressDialog();
        ToastUtil.shortToast(this, R.string.alarm_fail);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches from the shared presenter only when this activity is finishing.
        if (isFinishing() && prenster != null)
            prenster.setiWarnDetailView(null);
    }

    private void fillView(ElcWarningDetailInfo info) {
        // A null result leaves the layout's starting texts in place.
        if (info != null) {
            // The views are looked up on each fill, since fillView is the only place that uses
            // them.
            TextView warn_name_textView = (TextView) findViewById(R.id.warn_name_textview);
            TextView warn_time_textView = (TextView) findViewById(R.id.warn_time_textview);
            TextView now_value_textView = (TextView) findViewById(R.id.now_value_textview);
            TextView extreme_time_textView = (TextView) findViewById(R.id.extreme_time_textview);
            TextView warn_level_textView = (TextView) findViewById(R.id.warn_level_textview);
            TextView warn_type_textView = (TextView) findViewById(R.id.warn_type_textview);
            TextView warn_extreme_textView = (TextView) findViewById(R.id.warn_extreme_textview);
            TextView params_desc_textView = (TextView) findViewById(R.id.params_desc_textview);

            // Each field is shown as received, with no formatting and no fallback for empty
            // values.
            warn_name_textView.setText(info.warningname);
            warn_time_textView.setText(info.time);
            now_value_textView.setText(info.checkpointvalue);
            extreme_time_textView.setText(info.extremumtime);
            warn_level_textView.setText(info.warningleval);
            warn_type_textView.setText(info.warningtype);
            warn_extreme_textView.setText(info.extremum);
            params_desc_textView.setText(info.detail);
        }
    }
}
