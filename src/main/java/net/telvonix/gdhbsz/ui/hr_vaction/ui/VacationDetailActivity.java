/*
 * Shows one vacation application fetched by its key and passes its workflow context on to the
 * approval module. onCreate reads pkValue and currNode from the launching Intent, binds the views,
 * then requests the detail. The callback fills the text fields, the leave list and the attachment
 * images. It then posts a sticky FlowInfoEvent and builds a WorkFlowUtil from the same response,
 * so neither can happen before the data has arrived.
 */
package net.telvonix.gdhbsz.ui.hr_vaction.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.approval.FlowInfoEvent;
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.hr_vaction.adapter.LeaveDetailAdapter;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.HRVacationDetailResult;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.HRVacationInfo;
import net.telvonix.gdhbsz.ui.hr_vaction.bean.LeaveDetail;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ImageLayout;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.Utils;
import net.telvonix.gdhbsz.util.responseBean.AttachListResp;

public class VacationDetailActivity extends BaseActivity {

    /**
     * Application key from the "pkValue" extra; it is sent with the detail request and also passed
     * to WorkFlowUtil.
     */
    private String pkValue;
    /**
     * Workflow node from the "currNode" extra; it is only forwarded to WorkFlowUtil.
     */
    private String currNode;
    private ImageLayout imageLayout;
    private HeaderLayout mHeaderLayout;
    private TextView leaveTypeTextView;
    private TextView leavePeriodTextView;
    private TextView totalDayTextView;
    private TextView leftDayTextView;
    private TextView usedDayTextView;
    private TextView nameTextView;
    private TextView idTextView;
    private TextView dtmTextView;
    private TextView stateTextView;
    private TextView userTextView;
    private ListView leaveDetailListView;
    private LeaveDetailAdapter detailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_vacation_detail);
        // initIntent must run before getLeaveDetail, which sends pkValue. initView must run before
        // any response is handled, because setData writes to the views it binds.
        initIntent();
        initView();
        getLeaveDetail();
    }

    private void initIntent() {
        pkValue = getIntent().getStringExtra("pkValue");
        currNode = getIntent().getStringExtra("currNode");
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("休假申请详情");

        imageLayout = (ImageLayout) findViewById(R.id.hr_vaction_imagelayout);
        imageLayout.init(this);
        leaveTypeTextView = (TextView) findViewById(R.id.hr_vac_detail_type);
        leavePeriodTextView = (TextView) findViewById(R.id.hr_vac_detail_year);
        // The three day counters sit inside a nested layout, so they are looked up from dayView
        // rather than from the activity.
        View dayView = findViewById(R.id.hr_vac_detail_day_layout);
        totalDayTextView = (TextView) dayView.findViewById(R.id.hr_total_day);
        leftDayTextView = (TextView) dayView.findViewById(R.id.hr_left_day);
        usedDayTextView = (TextView) dayView.findViewById(R.id.hr_used_day);
        nameTextView = (TextView) findViewById(R.id.hr_vac_detail_app_name);
        idTextView = (TextView) findViewById(R.id.hr_vac_detail_app_no);
        dtmTextView = (TextView) findViewById(R.id.hr_vac_detail_app_date);
        stateTextView = (TextView) findViewById(R.id.hr_vac_detail_wf_sta);
        userTextView = (TextView) findViewById(R.id.hr_vac_detail_app_person);

        leaveDetailListView = (ListView) findViewById(R.id.leave_detail_list);

        detailAdapter = new LeaveDetailAdapter(this);
        leaveDetailListView.setAdapter(detailAdapter);
        leaveDetailListView.setFocusable(false);
    }

    private void getLeaveDetail() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getHRVactionDetailResult(pkValue, new ParseCallback<HRVacationDetailResult>() {
            @Override
            public void complete(Exception exception, HRVacationDetailResult resultBean) {
                // The progress dialog is closed on both outcomes. On failure only the exception
                // message is shown and the views stay empty.
                closeProgressDialog();
                if (exception == null) {
                    setData(resultBean);
                } else {
                    toast(exception.getMessage());
                }
            }
        });
    }

    private void setData(HRVacationDetailResult resultBean) {
        HRVacationInfo info = resultBean.getInfo();
        AttachListResp attach = resultBean.getAttach();
        // leaves may be null or empty; in that case the adapter and the list height are left
        // untouched.
        List<LeaveDetail> leaves = info.leaves;

        leaveTypeTextView.setText(info.vac_typ);
        leavePeriodTextView.setText(info.vac_year);

        // The three counters show vac_dqxyts, vac_jyts and vac_yxts exactly as delivered, with no
        // conversion.
        totalDayTextView.setText(info.vac_dqxyts);
        leftDayTextView.setText(info.vac_jyts);
        usedDayTextView.setText(info.vac_yxts);

        nameTextView.setText(info.app_name);
        idTextView.setText(info.app_id);
        dtmTextView.setText(info.app_date);
        stateTextView.setText(info.wf_sta);
        userTextView.setText(info.app_user);

        if (leaves != null && leaves.size() > 0) {
            detailAdapter.setLeaves(leaves);
            // Called after setLeaves so the list height is computed from the new rows.
            Utils.setListViewHeightBasedOnChildren(leaveDetailListView);
        }
        // 图片附件
        if (attach.rows.size() == 0) {
            // An empty attachment list hides the image area; otherwise the documents are shown
            // read-only.
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setDocs(attach.rows);
            imageLayout.setEditable(false);
        }

        //传递值给审批模块-----------------------
        FlowInfoEvent event = new FlowInfoEvent();
        event.tblNam = info.tab_nam;
        event.pkValue = info.app_no;
        // postSticky keeps the event in EventBus, so an approval screen that registers later still
        // receives tab_nam and app_no. Note that this sends app_no from the response, not the
        // pkValue field.
        EventBus.getDefault().postSticky(event);
        showOperatorPop(info);
    }

    /**
     * Builds the workflow helper from program_no, tab_nam, the Intent's pkValue, the list
     * activity's class name and currNode, then calls ShowCommandAndJump. The header layout is
     * passed twice because the constructor takes it in two positions.
     */
    private void showOperatorPop(HRVacationInfo info) {
        String pk_class = VacationListActivity.class.getName();
        WorkFlowUtil mFlowUtil = new WorkFlowUtil(this, mHeaderLayout, info.program_no,
                info.tab_nam, pkValue, pk_class, currNode,mHeaderLayout);
        mFlowUtil.ShowCommandAndJump();
    }
}
