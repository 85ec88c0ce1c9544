/*
 * Shows one vacation request: it reads the request number and approval node from the launching
 * intent, fetches the detail record, and on a successful result fills the detail text views. After
 * filling them it publishes a sticky FlowInfoEvent for the workflow screens. It then hands the
 * record's program id and table name to WorkFlowUtil, together with the header bar and the list
 * activity's class name. The request is made only in onCreate, so the screen shows the data of
 * that single response.
 */
package net.telvonix.gdhbsz.ui.vacation;

import android.os.Bundle;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.approval.FlowInfoEvent;
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.responseBean.VacationDetailBean;

public class VacationDetailActivity extends BaseActivity {
    /**
     * Kept as a field because setData passes it to WorkFlowUtil after the asynchronous response
     * arrives.
     */
    private HeaderLayout mHeaderLayout;
    /**
     * Key of the vacation request; used both for the detail request and as the workflow primary
     * key value.
     */
    private String vacateno;
    /**
     * Passed through to WorkFlowUtil unchanged; VacationListActivity fills it from the list item's
     * status.
     */
    private String approvenode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacation_detail);
        vacateno = getIntent().getStringExtra("vacateno");
        approvenode = getIntent().getStringExtra("approvenode");
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("详情");
        ActionRequestUtil.getVacationInfo(vacateno, new ParseCallback<VacationDetailBean>() {
            @Override
            public void complete(Exception e, VacationDetailBean bean) {
                if (e != null) {
                    toast(e.getMessage());
                } else if ("success".equals(bean.result)) {
                    // Only the literal result "success" fills the views; any other result shows a
                    // data error and setData is not called.
                    setData(bean);
                } else {
                    toast("数据异常");
                }
            }
        });
    }

    private void setData(VacationDetailBean bean) {
        ((TextView) findViewById(R.id.vacation_status)).setText(bean.status);
        ((TextView) findViewById(R.id.vacation_username)).setText(bean.username);
        ((TextView) findViewById(R.id.vacation_deptname)).setText(bean.deptname);
        ((TextView) findViewById(R.id.vacation_applydtm)).setText(bean.applydtm);
        ((TextView) findViewById(R.id.vacation_vacname)).setText(bean.vacname);
        ((TextView) findViewById(R.id.vacation_startdtm)).setText(bean.startdtm);
        ((TextView) findViewById(R.id.vacation_enddtm)).setText(bean.enddtm);
        ((TextView) findViewById(R.id.vacation_daynum)).setText(bean.daynum);
        ((TextView) findViewById(R.id.vacation_emernum)).setText(bean.emernum);
        ((TextView) findViewById(R.id.vacation_chargename)).setText(bean.chargename);
        ((TextView) findViewById(R.id.vacation_detailexplain)).setText(bean.detailexplain);
        FlowInfoEvent flowInfoEvent = new FlowInfoEvent();
        flowInfoEvent.tblNam = bean.tblNam;
        flowInfoEvent.pkValue = vacateno;
        // A sticky post keeps the event in EventBus, so subscribers that register after this call
        // still receive the table name and key.
        EventBus.getDefault().postSticky(flowInfoEvent);
        WorkFlowUtil workFlowUtil = new WorkFlowUtil(this, mHeaderLayout, bean.pgmId, bean.tblNam, vacateno,
                VacationListActivity.class.getName(), approvenode, mHeaderLayout);
        workFlowUtil.ShowCommandAndJump();
    }
}
