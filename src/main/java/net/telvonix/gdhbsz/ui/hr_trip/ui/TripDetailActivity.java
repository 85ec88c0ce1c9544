/*
 * Loads one business-trip application by the key passed in the launching Intent and shows it
 * read-only. onCreate reads the Intent extras, binds the views, then starts one asynchronous
 * request; its callback fills the text views and the attachment layout. It then posts a sticky
 * FlowInfoEvent and builds a WorkFlowUtil on the header for the workflow commands. The extras must
 * be read before the request, because the request and the workflow helper both use the key, and
 * the views must be bound before the callback writes to them.
 */
package net.telvonix.gdhbsz.ui.hr_trip.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.approval.FlowInfoEvent;
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.hr_trip.bean.HROutWorkInfoBean;
import net.telvonix.gdhbsz.ui.hr_trip.bean.HROutWorkInfoResult;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ImageLayout;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;

public class TripDetailActivity extends BaseActivity {


    /**
     * Record key from the "pkValue" Intent extra; the list screen fills it with the row's trip
     * number. It is sent with the detail request and passed to WorkFlowUtil.
     */
    private String pkValue;

    /**
     * Workflow status from the "currNode" extra (the list row's wf_sta); it is only handed on to
     * WorkFlowUtil.
     */
    private String currNode;
    private HeaderLayout mHeaderLayout;
    private ScrollView mScrollview;
    private TextView trip_id, app_date, wf_sta, emp_id, trip_typ, job_handover, expense_amt, trip_address, plan_begin_dtm, plan_end_dtm, trip_jtgj_sht, trip_not, trip_reason;
    private ImageLayout imageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the extras must be read before getBusinessDetail sends pkValue, and
        // the views must be found before its callback calls setData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_trip_detail);
        initIntent();
        initView();
        getBusinessDetail();
    }


    private void initIntent() {
        pkValue = getIntent().getStringExtra("pkValue");
        currNode = getIntent().getStringExtra("currNode");
    }

    private void initView() {
        imageLayout = (ImageLayout) findViewById(R.id.hr_trip_imagelayout);
        imageLayout.init(this);
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("出差申请详情");
        mScrollview = (ScrollView) findViewById(R.id.mScrollview);
        trip_id = (TextView) findViewById(R.id.hr_trip_detail_id);
        emp_id = (TextView) findViewById(R.id.hr_trip_detail_emp_id);
        app_date = (TextView) findViewById(R.id.hr_trip_detail_app_date);
        wf_sta = (TextView) findViewById(R.id.hr_trip_detail_wf_sta);
        job_handover = (TextView) findViewById(R.id.hr_trip_detail_job_handover);
        expense_amt = (TextView) findViewById(R.id.hr_trip_detail_expense_amt);
        trip_address = (TextView) findViewById(R.id.hr_trip_detail_address);
        plan_begin_dtm = (TextView) findViewById(R.id.hr_trip_detail_plan_begin_dtm);
        plan_end_dtm = (TextView) findViewById(R.id.hr_trip_detail_plan_end_dtm);
        trip_jtgj_sht = (TextView) findViewById(R.id.hr_trip_detail_jtgj_sht);
        trip_typ = (TextView) findViewById(R.id.hr_trip_detail_typ);
        trip_not = (TextView) findViewById(R.id.hr_trip_detail_not);
        trip_reason = (TextView) findViewById(R.id.hr_trip_detail_reason);
    }

    /**
     * Posts the scroll to a Handler on the calling thread's looper, so it runs after the current
     * work ends and not while setData is still filling the attachment views.
     */
    public void scrollToTop() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mScrollview.fullScroll(View.FOCUS_UP);
            }
        });

    }


    /**
     * A progress dialog shows until the callback runs, and the callback closes it in both
     * branches. On failure only a toast with the exception message is shown, and setData and the
     * workflow setup never run.
     */
    private void getBusinessDetail() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getHROutWorkInfoResult(pkValue, new ParseCallback<HROutWorkInfoResult>() {
            @Override
            public void complete(Exception exception, HROutWorkInfoResult bean) {
                closeProgressDialog();
                if (exception == null) {
                    setData(bean);
                } else {
                    toast(exception.getMessage());
                }
            }
        });
    }


    /**
     * Copies each field of the result's info straight into its TextView, so a null info would stop
     * here before the attachment and workflow steps.
     */
    private void setData(HROutWorkInfoResult bean) {
        HROutWorkInfoBean info = bean.getInfo();
        trip_id.setText(info.getTrip_id());
        app_date.setText(info.getApp_date());
        wf_sta.setText(info.getWf_sta());
        emp_id.setText(info.getEmp_id());
        trip_typ.setText(info.getTrip_typ());
        job_handover.setText(info.getJob_handover());
        // The amount string gets the yuan suffix appended; a null amount would show as "null"
        // followed by the suffix.
        expense_amt.setText(info.getExpense_amt() + "元");
        plan_begin_dtm.setText(info.getPlan_begin_dtm());
        plan_end_dtm.setText(info.getPlan_end_dtm());
        trip_jtgj_sht.setText(info.getTrip_jtgj_sht());
        trip_address.setText(info.getTrip_address());
        trip_reason.setText(info.getTrip_reason());
        trip_not.setText(info.getTrip_not());
        //设置附件
        if (bean.getAttach().rows.size() == 0) {
            // With no attachment rows the whole image layout is hidden, and no scroll is
            // scheduled.
            imageLayout.setVisibility(View.GONE);
        } else {
            // Attachments are shown read-only, and the view scrolls back to the top because the
            // added attachment content can move the scroll position.
            imageLayout.setDocs(bean.getAttach().rows);
            imageLayout.setEditable(false);
            scrollToTop();
        }

        // Posted as sticky, so EventBus keeps the event and hands it to subscribers that register
        // later, not only to current ones.
        FlowInfoEvent event = new FlowInfoEvent();
        event.tblNam = info.getTab_nam();
        // The event key comes from the bean's trip_no, while WorkFlowUtil below gets the Intent's
        // pkValue; the list screen passes trip_no as pkValue, so both hold the same value on that
        // path.
        event.pkValue = info.getTrip_no();
        EventBus.getDefault().postSticky(event);
        showOperatorPop(info);
    }

    /**
     * The list activity's class name goes to WorkFlowUtil with the table name, program number, key
     * and current node, and the header layout is passed twice, for two of its parameters.
     */
    private void showOperatorPop(HROutWorkInfoBean info) {
        String clazz = TripListActivity.class.getName();
        WorkFlowUtil workFlowUtil = new WorkFlowUtil(this, mHeaderLayout, info.getProgram_no(), info.getTab_nam(), pkValue, clazz, currNode, mHeaderLayout);
        workFlowUtil.ShowCommandAndJump();
    }


}
