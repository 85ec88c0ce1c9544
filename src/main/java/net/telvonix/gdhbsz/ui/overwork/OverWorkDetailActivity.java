/*
 * Shows the details of one overtime application and its workflow actions. The record number and
 * approval node come from the launching Intent. The record is then fetched, its fields are copied
 * into the text views, a sticky FlowInfoEvent is posted, and WorkFlowUtil shows the available
 * commands.
 */
package net.telvonix.gdhbsz.ui.overwork;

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
import net.telvonix.gdhbsz.util.responseBean.OverWorkInfo;

public class OverWorkDetailActivity extends BaseActivity {
    private HeaderLayout mHeaderLayout;
    private TextView business_zhuangtai,sqr,ssbm,jbkssj,jbjssj,jbsc,
    sqsj,sfjjr,hsfs,jbyy;
    private String username;
    /**
     * These defaults are replaced in initIntent by getStringExtra, which yields null when an extra
     * is absent.
     */
    private String ovwno="";
    private String approvenodestr="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overwork_detail);
        // initIntent must run first because the request uses ovwno. initView must also run before
        // the request because the callback writes to the views.
        initIntent();
        initView();
        getBusinessDetail();
    }

    private void initIntent() {
        username=getIntent().getStringExtra("username");
        ovwno=getIntent().getStringExtra("ovwno");
        approvenodestr=getIntent().getStringExtra("approvenode");
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("详情");
        business_zhuangtai=(TextView)findViewById(R.id.business_zhuangtai);
        sqr=(TextView)findViewById(R.id.sqr);
        ssbm=(TextView)findViewById(R.id.ssbm);
        jbkssj=(TextView)findViewById(R.id.jbkssj);
        jbjssj=(TextView)findViewById(R.id.jbjssj);
        jbsc=(TextView)findViewById(R.id.jbsc);
        sqsj=(TextView)findViewById(R.id.sqsj);
        sfjjr=(TextView)findViewById(R.id.sfjjr);
        hsfs=(TextView)findViewById(R.id.hsfs);
        jbyy=(TextView)findViewById(R.id.jbyy);
    }

    private void getBusinessDetail() {
        ActionRequestUtil.getOverWorkInfo(ovwno,
                new ParseCallback<OverWorkInfo>() {
                    @Override
                    public void complete(Exception e, OverWorkInfo bean) {
                        if (e != null) {
                            toast(e.getMessage());
                        } else {
                            setData(bean);
                        }
                    }
                });
    }

    private void setData(OverWorkInfo bean) {
        // Calling equals on the literal also treats a null result as a failure instead of
        // throwing.
        if("success".equals(bean.result)){
            business_zhuangtai.setText(bean.wfsta);
            sqr.setText(bean.appusr);
            ssbm.setText(bean.appcstnam);
            jbkssj.setText(bean.begindtm);
            jbjssj.setText(bean.enddtm);
            // The amount is shown with an hours unit appended.
            jbsc.setText(bean.ovwamt+"小时");
            sqsj.setText(bean.appdtm);
            sfjjr.setText(bean.isfv);
            hsfs.setText(bean.caltyp);
            jbyy.setText(bean.appdec);
            //发送数据
            FlowInfoEvent flowInfoEvent = new FlowInfoEvent();
            flowInfoEvent.tblNam=bean.tblNam;
            flowInfoEvent.pkValue=ovwno;
            // Posting as sticky lets subscribers that register later still receive the table name
            // and key. pkValue is the ovwno from the Intent, not a value from the response.
            EventBus.getDefault().postSticky(flowInfoEvent);
            showOperatorPop(bean.pgmId,bean.tblNam);
        } else {
            toast("数据异常");
        }
    }
    private void showOperatorPop(String pgmId,String bustab) {
        String pkvalue=ovwno;
        String classname = OverWorkListActivity.class.getName();
        WorkFlowUtil workFlowUtil = new WorkFlowUtil(OverWorkDetailActivity.this,
                mHeaderLayout,pgmId,bustab,pkvalue,classname,approvenodestr,mHeaderLayout);
        workFlowUtil.ShowCommandAndJump();
    }
}
