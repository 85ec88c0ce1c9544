/*
 * Shows one task's details and lets the user report on it, chat about it and act on its workflow.
 * The launch intent says how the task is found: type "0" with a task number or a parcelled
 * TaskEntity, or type "1" with a group id. On resume, while the static fresh flag is set, the
 * activity posts to "getTaskSurvey" and parses the reply into taskDetailEntity and taskEntity,
 * which then drive the header views, the report button and the workflow commands. Three tabs share
 * one container, and each tab's fragment is created the first time it is selected. Each request
 * builds a new progressDialog and cancels the last stored toast before it starts.
 */
package net.telvonix.gdhbsz.ui.task;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.kit.ConversationListener;
import cn.leancloud.chatkit.kit.KitUtil;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.TaskDetailEntity;
import net.telvonix.gdhbsz.entity.TaskEntity;
import net.telvonix.gdhbsz.ui.MainActivity;
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.view.CircleView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

import org.json.JSONObject;

/**
 * 任务详情
 */
@ContentView(R.layout.activity_task_detail)
public class TaskDetailActivity extends FragmentActivity {

    /**
     * Request codes matched in onActivityResult: SHAREPERSON hands the returned "userids" to
     * shareEvent, and EVENTEDIT applies the edited task content. The two only need to differ from
     * each other.
     */
    private static final int SHAREPERSON = 239;
    private static final int EVENTEDIT = 240;

    /**
     * Static, so one flag serves every instance of this activity. onCreate sets it, and onResume
     * clears it after starting a load, so a reload happens once per creation and again whenever it
     * is set to true before a later resume.
     */
    public static boolean fresh = false;

    private static final String FRAGMENT_TAG_TASK_SURVEY = "FRAGMENT_TAG_TASK_SURVEY";
    private static final String FRAGMENT_TAG_TASK_PROCESS = "FRAGMENT_TAG_TASK_PROCESS";
    private static final String FRAGMENT_TAG_TASK_DOCUMENT = "FRAGMENT_TAG_TASK_DOCUMENT";
    /**
     * hideFragments walks this array before every tab switch, so a new tab's tag must be listed
     * here or its fragment stays visible underneath the others.
     */
    private static final String fragmentTags[] = {FRAGMENT_TAG_TASK_SURVEY, FRAGMENT_TAG_TASK_PROCESS, FRAGMENT_TAG_TASK_DOCUMENT};

    @ViewInject(R.id.task_survey)
    private RadioButton task_survey;
    @ViewInject(R.id.task_progress)
    private RadioButton task_progress;
    @ViewInject(R.id.task_document)
    private RadioButton task_document;

    @ViewInject(R.id.headerLayout)
    private HeaderLayout headerLayout;
    @ViewInject(R.id.task_title)
    private TextView task_title;
    @ViewInject(R.id.task_manager)
    private TextView task_manager;
    @ViewInject(R.id.task_circle_progress)
    private CircleView task_circle_progress;
    @ViewInject(R.id.task_circle_number)
    private TextView task_circle_number;
    @ViewInject(R.id.task_category_important)
    private TextView task_category_important;
    @ViewInject(R.id.task_category_process)
    private TextView task_category_process;
    @ViewInject(R.id.task_complete_date)
    private TextView task_complete_date;
    @ViewInject(R.id.task_fragment_container)
    private RelativeLayout task_fragment_container;
    @ViewInject(R.id.task_chatroom)
    private RelativeLayout task_chatroom;
    @ViewInject(R.id.task_report)
    private RelativeLayout task_report;

    // 标识任务id
    public String taskNo = "";
    // 任务实体类
    public TaskEntity taskEntity;
    // 任务详情
    public TaskDetailEntity taskDetailEntity = null;
    /**
     * Holds the last toast created by a request path, so the next request can cancel it first.
     * Some toasts, such as share success and request_failed, are shown without being stored here.
     */
    private Toast myToast = null;
    /**
     * Cached so that each tab fragment is built and added only once. Setting one back to null, as
     * the EVENTEDIT path does, makes the next click on that tab add a new instance under the same
     * tag.
     */
    private TaskSurveyFragment surveyFragment;
    private TaskProgressFragment progressFragment;
    /**
     * Replaced by initProgress before most requests. Each callback dismisses whatever dialog this
     * field holds when the callback runs.
     */
    private ProgressDialog progressDialog;
    private TaskDocumentFragment documentFragment;

    /**
     * Filled from the SHAREPERSON result and joined into one string by getUserid.
     */
    private ArrayList<String> selectuserid = new ArrayList<String>();
    /**
     * "0" means the task is looked up by taskNo and "1" means by arggroupid. The value is also
     * sent as "type" to getTaskSurvey.
     */
    private String argtype = "0";
    private String arggroupid = "";

    /**
     * Workflow inputs for showPop. parseTaskDetailEntity sets them only when the reply has
     * "pgmid"; otherwise they stay empty strings.
     */
    private String pgmId = "", tblNam = "", pkValue = "", toDoListNo = "", currNode = "";
    /**
     * Holds the WorkFlowUtil most recently created by showPop.
     */
    WorkFlowUtil util = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because getIntentData can call initView, which writes to the injected
        // views.
        ViewUtils.inject(this);
        getIntentData();
        initTitle();
        initListener();
        // Goes through the @OnClick binding into onTabSelect, so the survey tab is shown at start.
        // It is created with whatever taskNo holds now, which is "" for a type "1" launch.
        task_survey.performClick();

        //标记需要在onResume中刷新数据
        fresh = true;
    }

    /**
     * Requires a "type" extra, because the code calls equals on the value it reads. For type "0",
     * a "no" extra is used when present. Otherwise the parcelled TaskEntity supplies taskNo and
     * the header is drawn at once, before any server reply. For type "1" only the group id is
     * kept, and taskNo stays "" until parseTaskDetailEntity sets it.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        argtype = intent.getStringExtra("type");
        if (argtype.equals("0")) {
            if (intent.hasExtra("no")) {
                taskNo = intent.getStringExtra("no");
            } else {
                taskEntity = intent.getParcelableExtra("TaskEntity");
                taskNo = taskEntity.taskno;
                initView();
            }
        } else if (argtype.equals("1")) {
            arggroupid = intent.getStringExtra("groupid");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from another screen reloads only if fresh was set to true in the meantime.
        // Clearing the flag right after starting the request keeps repeated resumes from sending
        // duplicate loads.
        if (fresh) {
            getDataFromService();
            fresh = false;
        }
    }

    private void initListener() {
        // Does nothing until taskEntity exists, whether from the intent or from the first parsed
        // reply. When KitUtil reports a connection, an empty groupid creates a group named after
        // the task content; otherwise the existing conversation is opened. With no connection, a
        // toast is shown.
        task_chatroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskEntity == null) {
                    return;
                }
                if (KitUtil.getInstance().isConnect()) {
                    if (TextUtils.isEmpty(taskEntity.groupid)) {
                        createGroup(taskEntity.taskcontent);
                    } else {
                        setConversation();
                    }
                } else {
                    myToast = Toast.makeText(TaskDetailActivity.this, "当前网络不支持企信", Toast.LENGTH_SHORT);
                    myToast.show();
                }
            }
        });
        task_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //任务汇报
                reportProgress();
            }
        });
    }

    /**
     * Sets the report button's visibility. It is hidden when taskprogress equals exactly "100". It
     * is shown and clickable when the executor id equals App.ctx.getUserId_2(). In every other
     * case it is hidden. For example, progress "60" with the current user as executor gives a
     * visible button, while the same progress for another user hides it.
     */
    private void initTool() {
        if (taskEntity != null && taskEntity.taskprogress.equals("100")) {
            task_report.setVisibility(View.GONE);
            task_report.setClickable(false);
        } else if (taskEntity != null && taskEntity.taskexecutorid.equals(App.ctx.getUserId_2())) {
            task_report.setClickable(true);
            task_report.setVisibility(View.VISIBLE);
        } else {
            task_report.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a new dialog on every call and drops the old reference. Back or an outside touch
     * cancels only the dialog, because no cancel listener is set and the request keeps running.
     */
    private void initProgress(String title) {
        progressDialog = null;
        progressDialog = new ProgressDialog(TaskDetailActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHAREPERSON) {
            if (resultCode == RESULT_OK) {
                // With RESULT_OK, data must carry an extras bundle holding the "userids" list. The
                // list replaces selectuserid before the share request is sent.
                selectuserid = data.getExtras().getStringArrayList("userids");
                shareEvent();
            }
        }
        // 上个页面传递保存后的内容过来
        else if (requestCode == EVENTEDIT) {
            if (resultCode == RESULT_OK) {
                task_title.setText(data.getExtras().getString("taskcontent"));
                // taskDetailEntity is null until the first reply has been parsed, so only the
                // title is updated in that case.
                if (taskDetailEntity != null) {
                    taskDetailEntity.taskcontent = data.getExtras().getString("taskcontent");
                }

                // Dropping the cached fragment before performClick makes onTabSelect add a new
                // survey fragment at once, instead of only showing the old one.
                surveyFragment = null;
                task_survey.performClick();
            }
        }
    }

    /**
     * Looks up the conversation by taskEntity.groupid on the LCChatKit client, fetches its info in
     * the background and opens the chat only if the fetch succeeds. A fetch error shows a toast.
     * An exception thrown while getting the conversation is only logged, and the user sees
     * nothing.
     */
    public void setConversation() {
        try {
            final AVIMConversation avimConversation = LCChatKit.getInstance().getClient()
                    .getConversation(taskEntity.groupid);
            avimConversation.fetchInfoInBackground(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        KitUtil.getInstance().chatByConversation(TaskDetailActivity.this, avimConversation);
                    } else {
                        e.printStackTrace();
                        myToast = Toast.makeText(TaskDetailActivity.this, "当前网络不支持企信", Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("EventDetailActivity", "获取会话失败，不显示会话tab");
        }
    }

    private void initTitle() {
        headerLayout.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("EventDetailActivity", "login:"+getIntent().hasExtra("login"));
                // MainActivity is started before finishing only when a "login" extra is present
                // and reads false. With no extra, or a true value, the screen just finishes.
                if(getIntent().hasExtra("login") && !getIntent().getBooleanExtra("login",true)){
                    Intent intent = new Intent(TaskDetailActivity.this,MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        headerLayout.showTitle(R.string.event_detail);
    }

    /**
     * Fills the header from taskEntity. It runs once from getIntentData when a TaskEntity was
     * parcelled and again after every parsed reply, so each call resets the texts and listeners.
     */
    private void initView() {
        task_title.setText(taskEntity.taskcontent);
        // An OnTouchListener gets every touch event delivered to the title, not only taps. Each
        // delivered event builds and shows its own dialog with the full task content. Returning
        // false leaves the event to the view's own handling.
        task_title.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					AlertDialog dialog = null;
					dialog = new AlertDialog.Builder(TaskDetailActivity.this).setMessage(taskEntity.taskcontent)
					.setNegativeButton( "确定",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int which) {
									}
								}).create();
					dialog.show();
					return false;
				}
			});
        task_manager.setText(taskEntity.taskcreator);
        // The progress may or may not carry a percent sign, so it is stripped before parsing;
        // "45%" and "45" both give 45 for the ring. When progress is empty, the ring is left
        // untouched.
        if (!TextUtils.isEmpty(taskEntity.taskprogress)) {
            task_circle_number.setTextColor(getResources().getColor(R.color.event_detail_dot_green));
            task_circle_progress.setValue(Integer.parseInt(taskEntity.taskprogress.replace("%", "")),
                    R.color.event_detail_dot_green, R.color.base_color_text_gray);
        }
        // Adds a percent sign only when one is missing, so "45" and "45%" both display as "45%".
        task_circle_number.setText(taskEntity.taskprogress + (taskEntity.taskprogress.contains("%") ? "" : "%"));
        // A status equal to "延期" redraws the number and the ring in red, overriding the green set
        // just above.
        if (taskEntity.taskstatus.equals("延期")) {
            task_circle_number.setTextColor(getResources().getColor(R.color.red));
            task_circle_progress.setValue(Integer.parseInt(taskEntity.taskprogress.replace("%", "")), R.color.red, R.color.red);
        }
        // "重要" picks bg_1, "紧急" picks bg_2 and any other non-empty degree picks bg_3. An empty
        // degree leaves the label as the layout defines it.
        if (!TextUtils.isEmpty(taskEntity.taskdegree)) {
            task_category_important.setText(taskEntity.taskdegree);
            task_category_important.setVisibility(View.VISIBLE);
            if (taskEntity.taskdegree.equals("重要")) {
                task_category_important.setBackgroundDrawable(getResources().getDrawable(R.drawable.eventhome_degree_bg_1));
            } else if (taskEntity.taskdegree.equals("紧急")) {
                task_category_important.setBackgroundDrawable(getResources().getDrawable(R.drawable.eventhome_degree_bg_2));
            } else {
                task_category_important.setBackgroundDrawable(getResources().getDrawable(R.drawable.eventhome_degree_bg_3));
            }
        }

        // Called last because it reads the progress and executor id that were just drawn.
        initTool();
    }

    /**
     * Returns the current taskNo, which each parsed reply replaces with the server's taskno.
     */
    public String getEventNo() {
        return taskNo;
    }

    /**
     * Hides every tagged fragment, then adds the chosen tab's fragment the first time it is
     * selected and shows it, all in one transaction. Reselecting a survey tab whose data is parsed
     * scrolls it back to the top.
     */
    @OnClick({R.id.task_survey, R.id.task_progress, R.id.task_document})
    public void onTabSelect(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentManager, fragmentTransaction);
        switch (view.getId()) {
            case R.id.task_survey:
                if (surveyFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskno", taskNo);
                    surveyFragment = new TaskSurveyFragment();
                    surveyFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.task_fragment_container, surveyFragment, FRAGMENT_TAG_TASK_SURVEY);
                }
                fragmentTransaction.show(surveyFragment);
                if (surveyFragment.parseDataFinish) {
                    surveyFragment.scrollToTop();
                }
                break;
            case R.id.task_progress:
                if (progressFragment == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskno", taskNo);
                    progressFragment = new TaskProgressFragment();
                    progressFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.task_fragment_container, progressFragment, FRAGMENT_TAG_TASK_PROCESS);
                }
                fragmentTransaction.show(progressFragment);
                break;
            case R.id.task_document:
                if (documentFragment == null) {
                    Bundle bundle = new Bundle();
                    // The document fragment gets the literal "documentFragment" as its "taskno"
                    // argument, and the task number goes under "pkvalue" together with the fixed
                    // table name.
                    bundle.putString("taskno", "documentFragment");
                    bundle.putString("tablename", "TSTIMTSKLIN");
                    bundle.putString("pkvalue", taskNo);
                    documentFragment = new TaskDocumentFragment();
                    documentFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.task_fragment_container, documentFragment, FRAGMENT_TAG_TASK_DOCUMENT);
                }
                fragmentTransaction.show(documentFragment);
                break;
        }
        fragmentTransaction.commit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Tags whose fragment has not been added yet return null and are skipped, so hiding works
     * before all three tabs exist.
     */
    private void hideFragments(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction) {
        for (int i = 0; i < fragmentTags.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags[i]);
            if (fragment != null) {
                fragmentTransaction.hide(fragment);
            }
        }
    }

    /**
     * Ids are joined with commas, so [u1, u2] gives "u1,u2". An empty selection sends "".
     */
    private String getUserid() {
        String userds = "";
        for (int i = 0; i < selectuserid.size(); i++) {
            if (i == 0) {
                userds = selectuserid.get(0);
            } else {
                userds = userds + "," + selectuserid.get(i);
            }

        }
        return userds;
    }

    /**
     * 设置任务完成接口
     */
    private void setEventOver(final String handletype) {
        if (myToast != null) {
            myToast.cancel();
        }
        initProgress("设置任务完成...");
        progressDialog.show();
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("eventno", taskNo);
        params.addBodyParameter("handletype", handletype);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("setEventSta"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                Log.e("result", "response = " + responseInfo.result);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    if (object.optString("result").equals("success")) {
                        task_category_process.setVisibility(View.VISIBLE);
                        task_category_process.setText("100%");
                        task_category_process.setBackgroundResource(R.drawable.eventhome_progress_bg_1);

                        Intent intent = new Intent(TaskDetailActivity.this, ProgressReportActivity.class);
                        intent.putExtra("taskNo", taskNo);
                        // Reads the group id from taskDetailEntity, so this path expects a reply
                        // to have been parsed already.
                        intent.putExtra("groupId", taskDetailEntity.groupid);
                        intent.putExtra("isSummary", true);
                        intent.putExtra("isModify", false);

                        startActivity(intent);
                    } else {
                        myToast = Toast.makeText(TaskDetailActivity.this, "设置任务完成失败", Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                } catch (Exception e) {
                    Log.e("result", "setEventSta 解析失败");
                    myToast = Toast.makeText(TaskDetailActivity.this, "设置任务完成失败", Toast.LENGTH_SHORT);
                    myToast.show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                myToast = Toast.makeText(TaskDetailActivity.this, R.string.netnotavaliable, Toast.LENGTH_SHORT);
                myToast.show();
            }
        });
    }


    /**
     * 分享任务接口
     */
    private void shareEvent() {
        if (myToast != null) {
            myToast.cancel();
        }
        initProgress("正在分享任务...");
        progressDialog.show();
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("eventno", taskNo);
        params.addBodyParameter("touserids", getUserid());
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("shareEvent"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        Log.e("result", "response = " + responseInfo.result);
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            if (object.optString("result").equals("success")) {
                                Toast.makeText(TaskDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                            } else {
                                myToast = Toast.makeText(TaskDetailActivity.this, "分享失败", Toast.LENGTH_SHORT);
                                myToast.show();
                            }
                        } catch (Exception e) {
                            Log.e("result", "addNewEvent 解析失败");
                            myToast = Toast.makeText(TaskDetailActivity.this, "分享失败", Toast.LENGTH_SHORT);
                            myToast.show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        myToast = Toast.makeText(TaskDetailActivity.this, R.string.netnotavaliable, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });
    }


    /**
     * 关注任务接口
     */
    private void followEvent(final String eventno, final int type) {
        if (myToast != null) {
            myToast.cancel();
        }
        if (type == 1) {
            initProgress("正在关注任务...");
        } else {
            initProgress("正在取消关注...");
        }
        progressDialog.show();
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("eventno", eventno);
        params.addBodyParameter("type", type + "");
        String url = App.ctx.getUrl("followEvent") + "?orgno=2&userid=SYS&eventno=" + eventno;
        Log.e("url", url);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("followEvent"),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        Log.e("result", "response = " + responseInfo.result);
                        // Success is judged by whether the raw body contains "success" anywhere.
                        // The body is not parsed as JSON here.
                        if (responseInfo.result.contains("success")) {
                            if (type == 1) {
                                myToast = Toast.makeText(TaskDetailActivity.this, "关注成功", Toast.LENGTH_SHORT);
                            } else {
                                myToast = Toast.makeText(TaskDetailActivity.this, "取消关注成功", Toast.LENGTH_SHORT);
                            }
                            myToast.show();
                        } else {
                            if (type == 1) {
                                myToast = Toast.makeText(TaskDetailActivity.this, "关注失败", Toast.LENGTH_SHORT);
                            } else {
                                myToast = Toast.makeText(TaskDetailActivity.this, "取消关注失败", Toast.LENGTH_SHORT);
                            }
                            myToast.show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        myToast = Toast.makeText(TaskDetailActivity.this, R.string.netnotavaliable, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });
    }

    /**
     * 获取任务详情
     */
    private void getDataFromService() {
        initProgress("正在获取数据...");
        progressDialog.show();
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = App.ctx.getParams_2();
        if (argtype.equals("0")) {
            params.addBodyParameter("no", taskNo);
        } else if (argtype.equals("1")) {
            params.addBodyParameter("no", arggroupid);
        }
        params.addBodyParameter("type", argtype);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getTaskSurvey"), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result", "getDataFromService response = " + responseInfo.result);
                        progressDialog.dismiss();
                        // A body that fails to parse is logged and a failure toast is shown; the
                        // dialog is already dismissed.
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            parseTaskDetailEntity(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("EventDetailActivity", "解析错误");
                            Toast.makeText(TaskDetailActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        Toast.makeText(TaskDetailActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 解析json
     */
    private void parseTaskDetailEntity(JSONObject response) {
        // A new TaskDetailEntity is built on each reply. A missing key becomes "". Several server
        // keys map to differently named fields: "taskplanstarttime" goes to taskstarttime and
        // "taskexecutorid" goes to taskmanagerid.
        taskDetailEntity = new TaskDetailEntity();
        taskDetailEntity.groupid = response.optString("groupid", "");
        taskDetailEntity.taskno = response.optString("taskno", "");
        taskDetailEntity.taskcontent = response.optString("taskcontent", "");
        // 任务基本信息
        taskDetailEntity.taskstarttime = response.optString("taskplanstarttime", ""); // 计划开始时间
        taskDetailEntity.taskendtime = response.optString("taskplanendtime", "");// 计划结束时间
        taskDetailEntity.taskhours = response.optString("taskplanhours", "");// 计划工时
        taskDetailEntity.taskactualstarttime = response.optString("taskactualstarttime", "");// 实际开始时间
        taskDetailEntity.taskactualendtime = response.optString("taskactualendtime", "");// 实际结束时间
        taskDetailEntity.taskactualhours = response.optString("taskactualhours", "");// 实际工时
        taskDetailEntity.taskquality = response.optString("taskquality", "");// 质量指标
        taskDetailEntity.taskresult = response.optString("taskresult", "");// 交付成果
        taskDetailEntity.taskdegree = response.optString("taskdegree", "");// 优先级
        taskDetailEntity.taskprogress = response.optString("taskprogress", "");// 进展
        taskDetailEntity.taskstatus = response.optString("taskstatus", "");// 状态
        taskDetailEntity.projectname = response.optString("projectname", "");// 项目名称
        taskDetailEntity.taskcreator = response.optString("taskcreator", "");// 创建人
        taskDetailEntity.taskmanager = response.optString("taskexecutor", "");//执行人
        taskDetailEntity.taskcreatorid = response.optString("taskcreatorid", "");// 创建人ID
        taskDetailEntity.taskmanagerid = response.optString("taskexecutorid", "");// 执行人ID
        // These two fields are set only when their key is present. Otherwise they keep whatever a
        // new TaskDetailEntity starts with.
        if (response.has("taskapprovestatus"))
            taskDetailEntity.taskapprovestatus = response.optString("taskapprovestatus", "");// 完成状态
        if (response.has("participants"))
            taskDetailEntity.participants = response.optString("participants", "");// 参与人

        // taskEntity is still null after a launch with "no" or type "1", so one is created for the
        // copy below and for the views, the chat button and getCheckedUsers.
        if (taskEntity == null) {
            taskEntity = new TaskEntity();
        }
        if (response.has("pgmid")) {
            pgmId = response.optString("pgmid", "");
            tblNam = response.optString("tblname", "");
            pkValue = response.optString("taskno", "");
            toDoListNo = taskEntity.todolistno;
            currNode = response.optString("taskapprove", "");
        }

        // Copies the server values into taskEntity, because initView, initTool, the chat button
        // and getCheckedUsers all read taskEntity, not taskDetailEntity.
        taskEntity.taskcontent = taskDetailEntity.taskcontent;
        taskEntity.taskplanstarttime = taskDetailEntity.taskstarttime;
        taskEntity.taskplanendtime = taskDetailEntity.taskendtime;
        taskEntity.taskcreator = taskDetailEntity.taskcreator;
        taskEntity.taskcreatorid = taskDetailEntity.taskcreatorid;
        taskEntity.taskexecutor = taskDetailEntity.taskmanager;
        taskEntity.taskexecutorid = taskDetailEntity.taskmanagerid;
        taskEntity.taskdegree = taskDetailEntity.taskdegree;
        taskEntity.taskprogress = taskDetailEntity.taskprogress;
        taskEntity.taskstatus = taskDetailEntity.taskstatus;
        taskEntity.groupid = taskDetailEntity.groupid;
        taskEntity.taskapprovestatus = taskDetailEntity.taskapprovestatus;
        // For a type "1" launch, this is where the task number first becomes known. Tabs added
        // earlier keep the number they were created with.
        taskNo = taskDetailEntity.taskno;

        // initView runs before getTaskCommandList, because the latter can override the report
        // visibility that initTool sets.
        initView();
        getTaskCommandList();
        //刷新UI
        FragmentManager fragmentManager = getFragmentManager();
        // The survey data is reloaded only when the fragment FragmentManager reports for the
        // container is tagged as the survey tab.
        if (surveyFragment != null &&
                fragmentManager.findFragmentById(R.id.task_fragment_container).getTag().equals(FRAGMENT_TAG_TASK_SURVEY)) {
            surveyFragment.initData();
        }
    }

    /**
     * 任务汇报
     */
    public void reportProgress() {
        if (taskDetailEntity != null) {
            if ("100%".equals(taskDetailEntity.taskprogress)) {
                Toast.makeText(this, "进展已到100%", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, TaskProgressReportActivity.class);
                intent.putExtra("percent", taskDetailEntity.taskprogress);
                intent.putExtra("taskNo", taskNo);
                intent.putExtra("groupId", taskDetailEntity.groupid);
                intent.putExtra("isSummary", false);
                intent.putExtra("isModify", false);

                startActivity(intent);
            }
        }
    }


    /**
     * Shows a dialog, then creates a group conversation for the task's creator and executor,
     * tagged with the attribute "bstype" = "task". On success, the conversation id is stored
     * through setEventSta. On error, the dialog is only dismissed and no message appears.
     */
    private void createGroup(final String groupName) {
        initProgress("正在创建群组...");
        progressDialog.show();

        List<String> checkedUsers = getCheckedUsers();
        if (!(checkedUsers.size() == 0)) {
            List<String> members = new ArrayList<>();
            members.addAll(checkedUsers);
            Map attrs = new HashMap<>();
            attrs.put("bstype", "task");
            KitUtil.getInstance().createGroupConverSavation(this, members, groupName, attrs, false, new ConversationListener() {
                @Override
                public void done(AVIMConversation avimConversation, Exception e) {
                    progressDialog.dismiss();
                    if (e == null) {
                        setEventSta(avimConversation);
                    }
                }
            });
        } else {
            Log.e("CreateGroupActivity", "checkedUsers.size()" + checkedUsers.size());
        }
    }

    /**
     * Returns the creator id followed by the executor id. When one person holds both roles, that
     * id appears twice.
     */
    public List<String> getCheckedUsers() {
        List<String> tempid = new ArrayList();
        tempid.add(taskEntity.taskcreatorid);
        tempid.add(taskEntity.taskexecutorid);
        return tempid;
    }

    /**
     * 设置任务群组ID
     */
    private void setEventSta(final AVIMConversation conversation) {
        if (myToast != null) {
            myToast.cancel();
        }
        progressDialog.show();
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("taskno", taskNo);
        params.addBodyParameter("groupid", conversation.getConversationId());
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("setTaskGroupid"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        Log.e("result", "response = " + responseInfo.result);
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            // On success the new group id is kept locally, then the same 100% badge
                            // and summary report navigation as setEventOver follow.
                            if (object.optString("result").equals("success")) {
                                taskEntity.groupid = conversation.getConversationId();
                                if (taskDetailEntity != null) {
                                    taskDetailEntity.groupid = conversation.getConversationId();
                                }
                                task_category_process.setVisibility(View.VISIBLE);
                                task_category_process.setText("100%");
                                task_category_process.setBackgroundResource(R.drawable.eventhome_progress_bg_1);

                                Intent intent = new Intent(TaskDetailActivity.this, ProgressReportActivity.class);
                                intent.putExtra("taskNo", taskNo);
                                intent.putExtra("groupId", taskDetailEntity.groupid);
                                intent.putExtra("isSummary", true);
                                intent.putExtra("isModify", false);

                                startActivity(intent);
                            } else {
                                myToast = Toast.makeText(TaskDetailActivity.this, "设置任务完成失败", Toast.LENGTH_SHORT);
                                myToast.show();
                            }
                        } catch (Exception e) {
                            Log.e("result", "setEventSta 解析失败");
                            myToast = Toast.makeText(TaskDetailActivity.this, "设置任务完成失败", Toast.LENGTH_SHORT);
                            myToast.show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        myToast = Toast.makeText(TaskDetailActivity.this, R.string.netnotavaliable, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                }
        );
    }

    private void getTaskCommandList() {
        if ((taskDetailEntity == null || taskDetailEntity.taskapprovestatus.equals("任务待验收"))
                && !TextUtils.isEmpty(taskEntity.todolistno)) {
            showPop();
            if (taskDetailEntity != null && taskDetailEntity.taskprogress.equals("100")) {
                task_report.setVisibility(View.GONE);
            } else {
                task_report.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Passes the workflow values from the latest reply that had "pgmid", or empty strings, to
     * WorkFlowUtil. It also passes headerLayout twice and TaskHomeActivity's class name, then
     * calls ShowCommandAndJump.
     */
    private void showPop() {
        String clazz = TaskHomeActivity.class.getName();
        util = new WorkFlowUtil(this, headerLayout, pgmId, tblNam, pkValue, toDoListNo, clazz, currNode, headerLayout);
        util.ShowCommandAndJump();
    }

}
