/*
 * Shows one work item and lets the user act on it. Intent extras name the item, and initData fires
 * three independent async requests: one loads the title and HTML body into a WebView, one fetches
 * the available commands and reveals the operate button when there are any, and one fetches the
 * attachment count and shows a badge. Tapping operate lists the command names in a bottom popup.
 * Choosing one opens WorkWithSubmitActivity for a result, and a RESULT_OK result closes this
 * screen. The history and attachment buttons pass this activity's own launching intent on to other
 * screens.
 */
package net.telvonix.gdhbsz.ui.coporationmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.approval.ApprovalDetailFJActivity;
import net.telvonix.gdhbsz.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.gdhbsz.ui.approval.CommandEntity;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.BottomPopupItemClickListener;
import net.telvonix.gdhbsz.ui.view.BottomPopupWindow;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.responseBean.AttachListResp;
import net.telvonix.gdhbsz.util.responseBean.WorkWithBean;
import net.telvonix.gdhbsz.util.responseBean.WorkWithCommResp;

public class WorkWithDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the "pgmNam" extra, the same extra that fills pgmNam.
     */
    private String title;
    private HeaderLayout headerLayout;
    private String righttext;
    private View approval_rightcontainer_fujian;
    private TextView approval_rightcontainer_operate;
    private TextView titleTextView;
    private WebView contentWebView;

    private String module;
    private String pgmId;
    private String tblNam;
    private String pkValue;
    private String currentnode;
    private String toDoListNo;
    private String pgmNam;
    private boolean todo;
    /**
     * Set by setCommData; jump reads instNo and cpteNo from it.
     */
    private WorkWithCommResp workWithCommResp;
    /**
     * Filled by setCommData. Its order matches the popup list, so a popup position indexes
     * straight into it.
     */
    private List<CommandEntity> commandEntities = new ArrayList<CommandEntity>();
    private TextView approval_rightcontainer_fujian_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_with_detail);

        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        this.title = intent.getStringExtra("pgmNam");
        this.righttext = intent.getStringExtra("righttext");
        this.module = intent.getStringExtra("module");
        this.pgmId = intent.getStringExtra("pgmId");
        this.tblNam = intent.getStringExtra("tblNam");
        this.pkValue = intent.getStringExtra("pkValue");
        this.currentnode = intent.getStringExtra("currentnode");
        this.toDoListNo = intent.getStringExtra("toDoListNo");
        this.pgmNam = intent.getStringExtra("pgmNam");
        // Defaults to true when the extra is absent.
        this.todo = intent.getBooleanExtra("todo", true);
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(title);

        ViewGroup rightContainer = headerLayout.getRightContainer();
        // Inflated without a parent, so the root's layout params are ignored and addView below
        // attaches it with default params.
        View rightContainerLayout = LayoutInflater.from(this).inflate(R.layout.approval_header_rightcontainer, null);
        approval_rightcontainer_fujian = (FrameLayout) rightContainerLayout.findViewById(R.id.approval_rightcontainer_fujian);
        approval_rightcontainer_fujian_tip = (TextView) rightContainerLayout.findViewById(R.id.approval_rightcontainer_fujian_tip);
        approval_rightcontainer_fujian.setOnClickListener(this);
        // Attachment and operate buttons stay hidden until their responses show there is something
        // to display.
        approval_rightcontainer_fujian.setVisibility(View.GONE);

        View approval_rightcontainer_approval = rightContainerLayout.findViewById(R.id.approval_rightcontainer_approval);
        approval_rightcontainer_approval.setOnClickListener(this);
        approval_rightcontainer_operate = (TextView) rightContainerLayout.findViewById(R.id.approval_rightcontainer_operate);
        approval_rightcontainer_operate.setOnClickListener(this);
        approval_rightcontainer_operate.setVisibility(View.GONE);

        rightContainer.addView(rightContainerLayout);
        titleTextView = (TextView) findViewById(R.id.work_with_title);
        contentWebView = (WebView) findViewById(R.id.work_with_webview);
        contentWebView = (WebView) findViewById(R.id.work_with_webview);
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript is enabled, so scripts inside the loaded content run.
        webSettings.setJavaScriptEnabled(true);
        // 设置字符编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 设置显示控制按钮
        webSettings.setBuiltInZoomControls(true);
        // 加载网络图片
        webSettings.setBlockNetworkImage(false);
        // 设置布局，会引起WebView重新布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The chrome client only passes progress on to the default implementation.
        contentWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);

            }


        });

    }

    private void initData() {
        // The three requests are independent and their callbacks may arrive in any order; each
        // callback updates only its own views.
        getWorkWithDetail();
        getWorkWithCommand();
        getFiles();
    }

    private void getWorkWithDetail() {
        String userId = App.ctx.getUserId_2();
        ActionRequestUtil.getWorkWithDetail(pkValue, userId,
                new ParseCallback<WorkWithBean>() {
                    @Override
                    public void complete(Exception error, WorkWithBean resp) {
                        // On error the exception message is shown as a toast and nothing is
                        // retried.
                        if (error != null) {
                            toast(error.getMessage());
                        } else {
                            setDetailData(resp);
                        }
                    }
                });
    }

    private void setDetailData(WorkWithBean workWithBean) {
        // The constant is compared first, so a null result falls through to the error toast
        // instead of throwing.
        if ("success".equals(workWithBean.result)) {
            titleTextView.setText(workWithBean.title);
            // The charset is given as the encoding argument so that non-ASCII content renders
            // correctly. The content is loaded as is, so '#' and '%' are not treated as URI syntax.
            contentWebView.loadDataWithBaseURL(null, workWithBean.content, "text/html", "UTF-8", null);
        } else {
            toast("数据请求错误");
        }
    }


    private void getWorkWithCommand() {
        ActionRequestUtil.getWorkWithCommand(pgmId, tblNam, pkValue, App.ctx.getUserId_2(), toDoListNo,
                new ParseCallback<WorkWithCommResp>() {
                    @Override
                    public void complete(Exception error, WorkWithCommResp resp) {
                        if (error != null) {
                            toast(error.getMessage());
                        } else {
                            setCommData(resp);
                        }
                    }


                });
    }

    private void setCommData(WorkWithCommResp workWithBeen) {
        // Stored before the result check, so it is replaced even when the result is not "success".
        this.workWithCommResp = workWithBeen;
        if ("success".equals(workWithBeen.result)) {
            // addAll appends, so commands would be listed twice if this ran twice; initData runs
            // once per onCreate.
            if (workWithBeen.rows.size() > 0) {
                approval_rightcontainer_operate.setVisibility(View.VISIBLE);
                commandEntities.addAll(workWithBeen.rows);
            }
        }
    }


    private void getFiles() {
        ActionRequestUtil.getAttachList(tblNam, pkValue,
                new ParseCallback<AttachListResp>() {
                    @Override
                    public void complete(Exception error, AttachListResp resp) {
                        if (error != null) {
                            toast(error.getMessage());
                        } else {
                            setAttachData(resp);
                        }
                    }

                });
    }

    private void setAttachData(AttachListResp resp) {
        // num stays 0 when total is missing or not numeric: "3" gives 3 and a visible badge, while
        // "abc" or null throws, is caught, and leaves the badge hidden.
        int num = 0;
        try {
            num = Integer.valueOf(resp.total);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("success".equals(resp.result) && num > 0) {
            approval_rightcontainer_fujian.setVisibility(View.VISIBLE);
            approval_rightcontainer_fujian_tip.setText(num + "");
        } else {
            approval_rightcontainer_fujian.setVisibility(View.GONE);
        }
    }

    private void showOperPop() {
        List<String> commNames = new ArrayList<String>();
        // Names are collected in list order, so the clicked position maps back to the same
        // CommandEntity.
        for (CommandEntity commandEntity : commandEntities) {
            commNames.add(commandEntity.operName);
        }
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
        bottomPopupWindow.showPopupWindow(this, approval_rightcontainer_operate, commNames,
                new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        jump(commandEntities.get(position));
                    }
                });
    }

    private void jump(CommandEntity commandEntity) {
        Intent intent = new Intent(this, WorkWithSubmitActivity.class);
        intent.putExtra("operTyp", commandEntity.operTyp);
        intent.putExtra("toDoListNo", toDoListNo);
        // The operate button only becomes visible after setCommData has stored a successful
        // response with rows, so workWithCommResp is set by the time this runs.
        intent.putExtra("instNo", workWithCommResp.instNo);
        intent.putExtra("pkValue", pkValue);
        intent.putExtra("cpteNo", workWithCommResp.cpteNo);
        // Request code 1 is passed, but onActivityResult only checks resultCode.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a successful submission also closes this detail screen.
        if (-1 == resultCode) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.approval_rightcontainer_approval:
                // getIntent returns this activity's own launching intent, so every original extra
                // is forwarded. The added "action" extra and the changed target class stay on that
                // same object, so an attachment screen opened afterwards also receives "action".
                intent = getIntent();
                intent.putExtra("action", "GetWorkFlowCpteHistoryList");
                intent.setClass(this, ApprovalDetailSPActivity.class);
                startActivity(intent);
                break;
            case R.id.approval_rightcontainer_fujian:
                intent = getIntent();
                intent.setClass(this, ApprovalDetailFJActivity.class);
                startActivity(intent);
                break;

            // Shows the command popup; the button is only visible once commands have loaded.
            case R.id.approval_rightcontainer_operate:
                showOperPop();
                break;
        }
    }
}
