/*
 * Sends one progress report or the task summary to reportTaskProgress. It sends the percent and
 * content typed here, the task number from the taskNo extra, and isSummary as "true" or "false".
 * The percent field is prefilled from the percent extra and hidden for a summary. On a success
 * answer it notifies the group given by groupId, raises TaskDetailActivity.fresh and finishes;
 * otherwise it shows the server's message.
 */
package net.telvonix.gdhbsz.ui.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.EventDateChange;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

/**
 * 任务汇报: reports the progress of a task ("percent", "taskNo", "groupId"); with "isSummary" it
 * writes the summary that completes the task.
 */
public class TaskProgressReportActivity extends BaseActivity {

    /**
     * Protected so the subclass ProgressReportActivity shares the same fields and flow.
     */
    protected EditText percentText, contentText;
    protected boolean isSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_report);
        isSummary = getIntent().getBooleanExtra("isSummary", false);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(isSummary ? "任务总结" : "进展汇报");
        percentText = (EditText) findViewById(R.id.report_percent);
        contentText = (EditText) findViewById(R.id.report_content);
        String percent = getIntent().getStringExtra("percent");
        // The extra may carry a percent sign, so "60%" becomes 60.
        percentText.setText(percent == null ? "" : percent.replace("%", ""));
        // Hiding the parent hides the whole percent row, not just the field.
        if (isSummary) {
            ((View) percentText.getParent()).setVisibility(View.GONE);
        }
        findViewById(R.id.report_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String percent = percentText.getText().toString();
        // Content is always required. Only a progress report also needs a percent that is present
        // and at most 100. A summary skips that check and sends whatever the hidden field holds,
        // which is the prefilled value or "".
        if (TextUtils.isEmpty(contentText.getText()) || !isSummary && (TextUtils.isEmpty(percent) || Integer.parseInt(percent) > 100)) {
            Toast.makeText(this, "请填写进展(0-100)和内容", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog("正在提交...");
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("taskno", getIntent().getStringExtra("taskNo"));
        params.addBodyParameter("percent", percent);
        params.addBodyParameter("content", contentText.getText().toString());
        params.addBodyParameter("isSummary", String.valueOf(isSummary));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("reportTaskProgress"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        // Success means the result field equals "success". The dialog is closed
                        // first, so it never stays open after an answer.
                        if ("success".equals(JSON.parseObject(responseInfo.result).getString("result"))) {
                            String groupId = getIntent().getStringExtra("groupId");
                            // The group is notified only when the caller gave a groupId.
                            if (!TextUtils.isEmpty(groupId)) {
                                EventDateChange.noticeEventChange(TaskProgressReportActivity.this, groupId);
                            }
                            // The flag is static, so any TaskDetailActivity instance can read it
                            // after this screen finishes.
                            TaskDetailActivity.fresh = true;
                            finish();
                        } else {
                            // Otherwise the server's message field is shown and the screen stays
                            // open for another try.
                            Toast.makeText(TaskProgressReportActivity.this, JSON.parseObject(responseInfo.result).getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        Toast.makeText(TaskProgressReportActivity.this, R.string.netnotavaliable, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
