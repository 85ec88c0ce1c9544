/*
 * Shows one overtime application read-only, loaded by the pkValue the screen is opened with.
 * onCreate reads the intent first, then builds the views, then starts the request, because the
 * request needs pkValue and its callback writes into those views. On success the header fields,
 * the detail rows and the attachments are filled in. A sticky FlowInfoEvent is then posted, and
 * workflow commands are set up from the same record.
 */
package net.telvonix.gdhbsz.ui.hr_overwork;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.approval.FlowInfoEvent;
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.hr_overwork.bean.HROverWorkDetailBean;
import net.telvonix.gdhbsz.ui.hr_overwork.bean.HROverWorkDetailResult;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ImageLayout;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;

/**
 * 加班申请详情
 */

public class HROverWorkDetailActivity extends BaseActivity {
    private HeaderLayout mHeaderLayout;
    private TextView app_id, app_dtm, wf_sta, app_emp_id;
    private ListView mListView;
    private OverWorkDetailAdapter mAdapter;
    private ImageLayout mImageLayout;
    private String pkValue = "", currNode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_overwork_detail);
        initIntent();
        initView();
        getBusinessDetail();
    }

    private void initIntent() {
        // If an extra is absent, getStringExtra returns null, which replaces the empty default.
        pkValue = getIntent().getStringExtra("pkValue");
        currNode = getIntent().getStringExtra("currNode");
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("加班申请详情");
        app_id = (TextView) findViewById(R.id.hr_overwork_detail_app_id);
        app_dtm = (TextView) findViewById(R.id.hr_overwork_detail_app_dtm);
        wf_sta = (TextView) findViewById(R.id.hr_overwork_detail_wf_sta);
        app_emp_id = (TextView) findViewById(R.id.hr_overwork_detail_app_emp_id);
        mListView = (ListView) findViewById(R.id.hr_overwork_detail_listview);
        mAdapter = new OverWorkDetailAdapter();
        mListView.setAdapter(mAdapter);
        mImageLayout = (ImageLayout) findViewById(R.id.activity_detail_imagelayout);
        // The image layout is bound to this activity before any documents reach it in setData.
        mImageLayout.init(this);
    }

    private void getBusinessDetail() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getHRWorkOverInfo(pkValue, new ParseCallback<HROverWorkDetailResult>() {
            @Override
            public void complete(Exception e, HROverWorkDetailResult bean) {
                // The dialog is closed before branching, so it closes on both failure and success.
                closeProgressDialog();
                if (e != null) {
                    toast(e.getMessage());
                } else {
                    setData(bean);
                }
            }
        });
    }

    /**
     * Expects both bean.info and bean.attach to be present; either being null throws a
     * NullPointerException here.
     */
    private void setData(HROverWorkDetailResult bean) {
        HROverWorkDetailBean info = bean.info;
        app_id.setText(info.app_id);
        app_dtm.setText(info.app_dtm);
        wf_sta.setText(info.wf_sta);
        app_emp_id.setText(info.app_emp_id);
        mAdapter.setLeaves(info.leaves);
        mImageLayout.setDocs(bean.attach.rows);
        // Attachments are only displayed; editing is turned off after the documents are set.
        mImageLayout.setEditable(false);
        //审批流程
        FlowInfoEvent event = new FlowInfoEvent();
        event.tblNam = info.tab_nam;
        // The event carries the record's work_no. When the screen is opened from the list, this
        // matches the intent's pkValue, because the list passes work_no as pkValue.
        event.pkValue = info.work_no;
        // A sticky post keeps the last event, so a subscriber that registers later still receives
        // it.
        EventBus.getDefault().postSticky(event);
        showOperatorPop(info);
    }

    private void showOperatorPop(HROverWorkDetailBean info) {
        // The list screen's class name goes to WorkFlowUtil, together with the intent's pkValue
        // and currNode and the record's program_no and tab_nam.
        String clazz = HROverWorkListActivity.class.getName();
        new WorkFlowUtil(this, mHeaderLayout, info.program_no, info.tab_nam,
                pkValue, clazz, currNode, mHeaderLayout).ShowCommandAndJump();
    }
}
