/*
 * Shows one approval record. The intent extras name the program, table and key; getDetail fills
 * the form list from the server, and getFiles shows an attachment count in the header when there
 * are attachments. For a to-do item, which is the default, WorkFlowUtil adds the flow commands to
 * the header. The activity listens on EventBus and closes itself when a FlowSubmitEvent arrives.
 * The header's attachment and approval buttons open other screens with a copy of this intent.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.ThreeInfo;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.responseBean.AttachListResp;

/**
 * 流程审批详情：表单、附件、流程和流程操作
 */
public class ApprovalDetailActivity_new extends BaseActivity implements View.OnClickListener {
    private HeaderLayout headerLayout;
    private ApprovalDetailXQAdapter adapter;
    private View fujian;
    private TextView fujianTip;
    private String pgmId, tblNam, pkValue, currentnode, toDoListNo;
    private boolean todo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approvaldetail_activity);
        Intent intent = getIntent();
        pgmId = intent.getStringExtra("pgmId");
        tblNam = intent.getStringExtra("tblNam");
        pkValue = intent.getStringExtra("pkValue");
        currentnode = intent.getStringExtra("currentnode");
        toDoListNo = intent.getStringExtra("toDoListNo");
        todo = intent.getBooleanExtra("todo", true);

        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(intent.getStringExtra("pgmNam"));
        // Inflated with no parent, then added to the header's right container.
        View right = LayoutInflater.from(this).inflate(R.layout.approval_header_rightcontainer, null);
        fujian = right.findViewById(R.id.approval_rightcontainer_fujian);
        fujianTip = (TextView) right.findViewById(R.id.approval_rightcontainer_fujian_tip);
        fujian.setOnClickListener(this);
        // Stays hidden until getFiles reports a nonzero attachment total.
        fujian.setVisibility(View.GONE);
        right.findViewById(R.id.approval_rightcontainer_approval).setOnClickListener(this);
        right.findViewById(R.id.approval_rightcontainer_operate).setVisibility(View.GONE);
        headerLayout.getRightContainer().addView(right);

        adapter = new ApprovalDetailXQAdapter(this, tblNam);
        // An empty list is set first so that the list view has data to draw before the detail
        // reply arrives.
        adapter.setList(new ArrayList<ThreeInfo>());
        ((ListView) findViewById(R.id.approvaldetail_listview)).setAdapter(adapter);
        // Registered before the requests start and unregistered in onDestroy, so a FlowSubmitEvent
        // can close this screen only while it exists.
        EventBus.getDefault().register(this);
        getDetail();
        getFiles();
        if (todo) {
            new WorkFlowUtil(this, headerLayout, pgmId, tblNam, pkValue, toDoListNo, "", currentnode, headerLayout).ShowCommandAndJump();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each FlowSubmitEvent; any such event closes this
     * screen.
     */
    public void onEventMainThread(FlowSubmitEvent event) {
        finish();
    }

    private void getDetail() {
        App app = (App) getApplication();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, app.getUrl("getApprovalDetail"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject object = JSON.parseObject(responseInfo.result);
                // Only a result of "success" fills the list, from the JSON string under "rows".
                // Any other result shows a toast and leaves the list unchanged.
                if ("success".equals(object.getString("result"))) {
                    adapter.setList(JSON.parseArray(object.getString("rows"), ThreeInfo.class));
                } else {
                    toast("数据请求错误");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                toast(R.string.netnotavaliable);
            }
        });
    }

    private void getFiles() {
        ActionRequestUtil.getAttachList(tblNam, pkValue, new ParseCallback<AttachListResp>() {
            @Override
            public void complete(Exception error, AttachListResp resp) {
                // Attachments appear only when there is no error, the result is "success" and
                // total is not "0". total is shown as is, as the count text.
                if (error == null && "success".equals(resp.result) && !"0".equals(resp.total)) {
                    fujian.setVisibility(View.VISIBLE);
                    fujianTip.setText(resp.total);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The new intent copies every extra of this one, so the next screen gets the same pgmId,
        // tblNam, pkValue and the other values.
        Intent intent = new Intent(getIntent());
        // Only the attachment view and the approval button have this listener, so a click anywhere
        // other than the attachment view opens the approval-flow screen.
        intent.setClass(this, v.getId() == R.id.approval_rightcontainer_fujian ? ApprovalDetailFJActivity.class : ApprovalDetailSPActivity.class);
        startActivity(intent);
    }
}
