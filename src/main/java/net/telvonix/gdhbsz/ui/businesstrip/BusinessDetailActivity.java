/*
 * Shows one business trip, named by the "evectionno" extra. getEvectionInfo fetches it. On a
 * "success" result, setData fills the detail fields, posts a sticky FlowInfoEvent with the trip's
 * table name and number, and builds a WorkFlowUtil that shows the commands for the "approvenode"
 * extra. An exception is shown as a toast of its message, and any other result as a data-error
 * toast.
 */
package net.telvonix.gdhbsz.ui.businesstrip;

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
import net.telvonix.gdhbsz.util.responseBean.EvectionDetailBean;

public class BusinessDetailActivity extends BaseActivity {
    private HeaderLayout mHeaderLayout;
    /**
     * Trip number from the starting intent. It is used both for the request and as the flow's
     * pkValue.
     */
    private String evectionno;
    /**
     * Approval node, passed on to WorkFlowUtil unchanged.
     */
    private String approvenode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail);
        evectionno = getIntent().getStringExtra("evectionno");
        approvenode = getIntent().getStringExtra("approvenode");
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("详情");
        ActionRequestUtil.getEvectionInfo(evectionno, new ParseCallback<EvectionDetailBean>() {
            @Override
            public void complete(Exception e, EvectionDetailBean bean) {
                // The exception is checked first; bean is read only when e is null.
                if (e != null) {
                    toast(e.getMessage());
                } else if ("success".equals(bean.result)) {
                    setData(bean);
                } else {
                    toast("数据异常");
                }
            }
        });
    }

    private void setData(EvectionDetailBean bean) {
        ((TextView) findViewById(R.id.evection_status)).setText(bean.status);
        ((TextView) findViewById(R.id.evection_ownernam)).setText(bean.ownernam);
        ((TextView) findViewById(R.id.evection_ownercstnam)).setText(bean.ownercstnam);
        ((TextView) findViewById(R.id.evection_evectiontype)).setText(bean.evectiontype);
        ((TextView) findViewById(R.id.evection_evectionway)).setText(bean.evectionway);
        ((TextView) findViewById(R.id.evection_evectionplace)).setText(bean.evectionplace);
        ((TextView) findViewById(R.id.evection_participant)).setText(bean.participant);
        ((TextView) findViewById(R.id.evection_evectionstarttime)).setText(bean.evectionstarttime);
        ((TextView) findViewById(R.id.evection_evectionendtime)).setText(bean.evectionendtime);
        ((TextView) findViewById(R.id.evection_evectionreason)).setText(bean.evectionreason);
        ((TextView) findViewById(R.id.evection_evectiongoal)).setText(bean.evectiongoal);
        // Posted as sticky, so subscribers that register after this point still receive the latest
        // table name and key.
        FlowInfoEvent flowInfoEvent = new FlowInfoEvent();
        flowInfoEvent.tblNam = bean.tblNam;
        flowInfoEvent.pkValue = evectionno;
        EventBus.getDefault().postSticky(flowInfoEvent);
        // The table name and program id come from the server response, while the key is the trip
        // number from the intent. BusinessTripActivity's class name is passed along, and
        // mHeaderLayout fills two of the parameters.
        WorkFlowUtil workFlowUtil = new WorkFlowUtil(this, mHeaderLayout, bean.pgmId, bean.tblNam, evectionno,
                BusinessTripActivity.class.getName(), approvenode, mHeaderLayout);
        workFlowUtil.ShowCommandAndJump();
    }
}
