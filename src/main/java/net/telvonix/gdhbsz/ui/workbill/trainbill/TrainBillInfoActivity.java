/*
 * Shows a work bill screen that creates a new bill or opens an existing one, then runs its
 * workflow steps. onCreate reads the intent extras, binds the layout's tagged views to
 * TrainBillInfoBean fields through ViewManager, and then starts three independent requests:
 * reference data, the bill itself and the workflow operations. Their callbacks fill the views and
 * the safety-measure list. The header's right button either saves a new bill or offers the
 * workflow operations, and the chosen operation runs only after a successful save. Saving copies
 * the enabled views' text into infoBean and sends it as fastjson JSON. Subclasses supply the
 * layout and the safety-measure screen.
 */
package net.telvonix.gdhbsz.ui.workbill.trainbill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.http.entity.response.TtkRes;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.http.util.request.WorkbillReqUtil;
import net.telvonix.gdhbsz.ui.approval.ApprovalActivity;
import net.telvonix.gdhbsz.ui.approval.FlowSubmitEvent;
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.defectmanager.ElcSearchActivity;
import net.telvonix.gdhbsz.ui.defectmanager.RefrenceSelectActivity;
import net.telvonix.gdhbsz.ui.view.BottomPopupItemClickListener;
import net.telvonix.gdhbsz.ui.view.BottomPopupWindow;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.DateTimeChooseView;
import net.telvonix.gdhbsz.ui.view.ExpandListView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.SelectPersonActivity;
import net.telvonix.gdhbsz.ui.workbill.TypeMapData;
import net.telvonix.gdhbsz.ui.workbill.WorkBillRefrence;
import net.telvonix.gdhbsz.ui.workbill.trainbill.bean.TrainBillInfoBean;
import net.telvonix.gdhbsz.ui.workbill.util.SAF_LIN;
import net.telvonix.gdhbsz.ui.workbill.util.SafeOptAdapter;
import net.telvonix.gdhbsz.ui.workbill.util.SafeOptBean;
import net.telvonix.gdhbsz.ui.workbill.util.SafeOptItem;
import net.telvonix.gdhbsz.ui.workbill.util.ViewManager;
import net.telvonix.gdhbsz.util.Utils;
import net.telvonix.gdhbsz.workflow.OperationCmd;
import net.telvonix.gdhbsz.workflow.OprFiled;
import net.telvonix.gdhbsz.workflow.WorkflowImpl;
import net.telvonix.gdhbsz.workflow.WorkflowOprRes;
import net.telvonix.gdhbsz.workflow.WorkflowParseCallback;
import net.telvonix.gdhbsz.workflow.WorkflowReq;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动火工作票详情界面
 */
public abstract class TrainBillInfoActivity extends BaseActivity {
    ViewGroup rootView;
    ViewGroup headerView;
    /**
     * Caches the layout's views under tags that double as TrainBillInfoBean field names, as
     * getCachedView("PLA_NO") and setFieldValue(viewTag, …) rely on.
     */
    ViewManager viewManager;
    HeaderLayout headerLayout;
    CustomProgressDialog progressDialog;
    WorkbillReqUtil reqUtil;

    /**
     * Reference data from initFIRBill; stays null until that callback runs, and the unit and team
     * pickers do nothing while it is null.
     */
    WorkBillRefrence refrence;

    /**
     * getTrainBillInfo replaces this instance as a whole, so values set on the first instance,
     * such as FIR_TYP from initData, do not carry over to the loaded bean.
     */
    TrainBillInfoBean infoBean = new TrainBillInfoBean();
    SafeOptAdapter safeOptAdapter;

    /**
     * Filled by updateCmdView. showOperPop builds its names in this list's order, so popup index i
     * selects cmds.get(i).
     */
    List<OperationCmd> cmds = new ArrayList<>();
    /**
     * Fields the current workflow step may edit, taken from the workflow response; saveFirWithFlow
     * sends only these.
     */
    List<OprFiled> flds = new ArrayList<>();

    String typNo;
    String firNo;
    String pgmId;
    String todoNo;
    /**
     * Starts as the intent extra and is overwritten by the loaded bean's FIR_STA. The value "01"
     * reopens the header fields and makes an operation save the whole bill first.
     */
    String firSta;
    boolean isDraft;
    /**
     * Passed on unchanged to ApprovalActivity as "module".
     */
    String returnClazz;

    /**
     * Same as the full overload, with TrainBillListActivity as the screen to return to.
     */
    public static void gotoTrainBillInfo(Context mActivity, String tkpId, String firNo, String pgmId, String todoNo, boolean isDraft, String firSta) {
        gotoTrainBillInfo(mActivity, tkpId, firNo, pgmId, todoNo, isDraft, firSta, TrainBillListActivity.class.getName());
    }

    /**
     * Picks the concrete screen by tkpId: "DH1" opens TrainBillStActivity, and any other value,
     * null included, opens TrainBillNdActivity. The extra keys must match the ones initData reads.
     */
    public static void gotoTrainBillInfo(Context mActivity, String tkpId, String firNo, String pgmId, String todoNo, boolean isDraft, String firSta, String returnClazz) {
        Intent intent = new Intent();
        String typNo = TypeMapData.pgm_map.optString(tkpId);
        if ("DH1".equals(tkpId)) {
            intent.setClass(mActivity, TrainBillStActivity.class);
        } else {
            intent.setClass(mActivity, TrainBillNdActivity.class);
        }
        intent.putExtra("typNo", typNo);
        intent.putExtra("firNo", firNo);
        intent.putExtra("pgmId", pgmId);
        intent.putExtra("todoNo", todoNo);
        intent.putExtra("isDraft", isDraft);
        intent.putExtra("firSta", firSta);
        intent.putExtra("returnClazz", returnClazz);
        mActivity.startActivity(intent);
    }

    /**
     * Order matters. initData must run before initView, which reads firNo and isDraft. initView
     * must run before the requests, whose callbacks use viewManager and safeOptAdapter. The
     * requests finish in any order; parseSafeOpt runs in both the reference and the bill
     * callbacks, so the list is built from whichever arrives last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initData();
        initView();
        initTrainBill();
        getTrainBillInfo();
        getFlowCommands();
    }

    abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewManager.clear();
    }

    void initData() {
        reqUtil = new WorkbillReqUtil();
        typNo = getIntent().getStringExtra("typNo");
        firNo = getIntent().getStringExtra("firNo");
        pgmId = getIntent().getStringExtra("pgmId");
        todoNo = getIntent().getStringExtra("todoNo");
        isDraft = getIntent().getBooleanExtra("isDraft", false);
        firSta = getIntent().getStringExtra("firSta");
        returnClazz = getIntent().getStringExtra("returnClazz");
        // Lets a new bill, which is never loaded from the server, carry its type when first saved.
        infoBean.FIR_TYP = typNo;

    }

    void initView() {
        progressDialog = new CustomProgressDialog(this);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        // An empty firNo means a new bill is being created.
        headerLayout.showTitle(TextUtils.isEmpty(firNo) ? "新建动火票" : "动火票详情");
        headerLayout.showLeftBackButton();
        rootView = (ViewGroup) findViewById(R.id.trainbill_root_layout);
        headerView = (ViewGroup) findViewById(R.id.train_bill_header);
        viewManager = new ViewManager(rootView);
        // The view cache built here is what getViewArrayMap and getCachedView read later.
        viewManager.bindWithBean(TrainBillInfoBean.class);
        // Only a new bill shows the commit text now; for an existing bill, updateCmdView sets the
        // text once operations arrive.
        if (TextUtils.isEmpty(firNo)) {
            headerLayout.setRightText(getString(R.string.commit));
        }
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firNo is checked at click time: after the first save it holds the server's
                // number, so the same button then opens the operation popup.
                if (TextUtils.isEmpty(firNo)) {
                    saveBillInfo(null);
                } else {
                    List<String> operNames = new ArrayList<>();
                    for (OperationCmd cmd : cmds) {
                        operNames.add(cmd.operName);
                    }
                    showOperPop(operNames);

                }
            }
        });
        safeOptAdapter = new SafeOptAdapter(this);
        final ExpandListView listView = (ExpandListView) findViewById(R.id.safe_opt_listview);
        listView.setAdapter(safeOptAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                turnToSafeActivity(position);
            }
        });
        // All fields start blocked. A draft opens its header fields and FIR_NOT; updateCmdView
        // later opens the workflow's fields, and updateView opens the header when the status is
        // "01".
        viewManager.blockAllChildView(rootView);
        if (isDraft) {
            viewManager.unBlockView(headerView);
            viewManager.getCachedView("FIR_NOT").setEnabled(true);
        } else {
            viewManager.blockAllChildView(rootView);
        }
    }

    abstract void turnToSafeActivity(int position);

    /**
     * The result comes back in onActivityResult under request code 3.
     */
    public void onPlaClick(View view) {
        if (refrence != null) {
            Intent intent = new Intent(this, RefrenceSelectActivity.class);
            intent.putExtra("selectTyp", 3);
            intent.putExtra("selTitle", "选择部门");
            intent.putExtra("referenceList", (Serializable) refrence.getPlaInfos());
            startActivityForResult(intent, 3);
        }
    }

    /**
     * The team list is filtered by the chosen PLA_NO, so a unit must be picked first. The result
     * comes back under request code 4.
     */
    public void onCrwClick(View view) {
        if (TextUtils.isEmpty(infoBean.PLA_NO)) {
            Toast.makeText(this, "请先选择单位", Toast.LENGTH_SHORT).show();
        } else {
            if (refrence != null) {
                Intent intent = new Intent(this, RefrenceSelectActivity.class);
                intent.putExtra("selectTyp", 4);
                intent.putExtra("selTitle", "选择班组");
                intent.putExtra("referenceList", (Serializable) refrence.getCrwInfosByPla(infoBean.PLA_NO));
                startActivityForResult(intent, 4);
            }
        }
    }

    /**
     * Request code 31; only the first selected person is kept.
     */
    public void onFirPerClick(View view) {
        Intent intent = new Intent(this, SelectPersonActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", "选择负责人");
        startActivityForResult(intent, 31);
    }

    /**
     * Request code 33; like the leader picker, it keeps only the first selected person.
     */
    public void onSafUsrClick(View view) {
        Intent intent = new Intent(this, SelectPersonActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", "选择动火执行人");
        startActivityForResult(intent, 33);
    }

    /**
     * Request code 32; the result carries "elc_no" for the bean and "elc_nam" for the view.
     */
    public void onElcClick(View view) {
        Intent intent = new Intent(this, ElcSearchActivity.class);
        startActivityForResult(intent, 32);
    }

    /**
     * Only TextViews can take a date. The picked date goes into the view's text and reaches the
     * bean on the next reflectValue.
     */
    public void onDtmClick(View view) {
        if (view instanceof TextView) {
            DateTimeChooseView.getInstance().pickDate(this, (TextView) view);
        }
    }

    void initTrainBill() {
        // A null result is replaced by an empty WorkBillRefrence so the refrence null checks pass.
        // An error is shown as a toast, but the safety list is still built with whatever arrived.
        reqUtil.initFIRBill(typNo, new ParseCallback<WorkBillRefrence>() {
            @Override
            public void complete(Exception e, WorkBillRefrence workBillRefrence) {
                refrence = workBillRefrence;
                if (refrence == null) {
                    refrence = new WorkBillRefrence();
                }
                if (e != null) {
                    toast(e.getMessage());
                }
                parseSafeOpt();

            }
        });
    }

    /**
     * Only an existing bill is loaded; a new bill keeps the empty bean from the field initializer.
     */
    void getTrainBillInfo() {
        if (!TextUtils.isEmpty(firNo)) {
            reqUtil.getTrainBillInfo(firNo, new ParseCallback<TrainBillInfoBean>() {
                @Override
                public void complete(Exception e, TrainBillInfoBean trainBillInfoBean) {
                    // On success firSta takes the server's status, so later checks use the bill's
                    // current state instead of the intent extra.
                    infoBean = trainBillInfoBean;
                    if (infoBean == null) {
                        infoBean = new TrainBillInfoBean();
                    } else {
                        firSta = infoBean.FIR_STA;
                    }
                    if (e != null) {
                        toast(e.getMessage());
                    }
                    updateView();
                }
            });
        }
    }

    void updateView() {
        if("01".equals(firSta)){
            viewManager.unBlockView(headerView);
        }
        // Each cached TextView gets the bean's display value for its tag; other view types are
        // skipped.
        ArrayMap<String, View> viewArrayMap = viewManager.getViewArrayMap();
        for (int i = 0; i < viewArrayMap.size(); i++) {
            String viewTag = viewArrayMap.keyAt(i);
            View cacheView = viewArrayMap.get(viewTag);
            if (cacheView == null) continue;
            if (cacheView instanceof TextView) {
                ((TextView) cacheView).setText(infoBean.getDisplayValue(viewTag));
            }
        }
        parseSafeOpt();
    }

    /**
     * Groups the bill's saved measures (SAF_LIN) under the reference categories by TTKTYP_NO. For
     * example, with categories A and B and lines A1, B1, A2, category A gets [A1, A2], B gets
     * [B1], and a category with no lines gets an empty list. The lists are rebuilt from SAF_LIN
     * each time, so running twice gives the same result. When SAF_LIN is null, existing item lists
     * are kept and the adapter just receives the categories.
     */
    private void parseSafeOpt() {
        if (refrence == null || refrence.getSAFE_OPT() == null || infoBean == null) {
            return;
        }
        if (infoBean.SAF_LIN != null) {
            for (int i = 0; i < refrence.getSAFE_OPT().size(); i++) {
                ArrayList<SafeOptItem> safeOptItems = new ArrayList<>();
                for (int j = 0; j < infoBean.SAF_LIN.size(); j++) {
                    if (refrence.getSAFE_OPT().get(i).TTKTYP_NO.equals(infoBean.SAF_LIN.get(j).getTTKTYP_NO())) {
                        SafeOptItem item = new SafeOptItem();
                        item.setSaf_no(infoBean.SAF_LIN.get(j).getSAF_NO());
                        item.setSaf_typ(infoBean.SAF_LIN.get(j).getTTKTYP_NO());
                        item.setSaf_flg(infoBean.SAF_LIN.get(j).getSAFAPP_FLG());
                        item.setSaf_dsc(infoBean.SAF_LIN.get(j).getSAF_SHT());
                        item.setSaf_app_dsc(infoBean.SAF_LIN.get(j).getSAFAPP_SHT());
                        item.setSaf_edit("01");

                        safeOptItems.add(item);
                    }
                }
                System.err.println("safe items size = " + safeOptItems.size());
                refrence.getSAFE_OPT().get(i).safeOptItems = safeOptItems;
            }
        }
        safeOptAdapter.setSAFE_OPT(refrence.getSAFE_OPT());
    }

    /**
     * Needs both pgmId and firNo, so a new bill gets no operations until it is saved and reopened.
     * On error or an empty response nothing changes.
     */
    void getFlowCommands() {
        if (!TextUtils.isEmpty(pgmId) && !TextUtils.isEmpty(firNo)) {
            WorkflowImpl workflow = new WorkflowImpl();
            WorkflowReq req = new WorkflowReq();
            req.pgmId = pgmId;
            // The same table name and key identify the bill in stopWorkflow and in the approval
            // intent.
            req.tblNam = "WOFIREMST";
            req.pkValue = firNo;
            req.toDoListNo = todoNo;
            workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
                @Override
                public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                    if (e == null && workflowOprRes != null) {
                        updateCmdView(workflowOprRes);
                    }
                }
            });
        }
    }

    /**
     * Replaces the operation list and opens the editable fields named by the step. flds may end up
     * null, which saveFirWithFlow treats as no fields.
     */
    void updateCmdView(WorkflowOprRes oprRes) {
        cmds.clear();
        flds = oprRes.flds;
        viewManager.unBlockView(flds);
        List<OperationCmd> operationCmds = oprRes.arys;
        if (operationCmds != null && operationCmds.size() > 0) {
            OperationCmd cmd = new OperationCmd();
            cmd.operName = "保存";
            cmd.operTyp = "-1";
            cmds.addAll(operationCmds);
        }
        // The button shows its text only when at least one operation exists.
        headerLayout.setRightText("操作");
        headerLayout.isShowRightText(cmds.size() > 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by request code, and canceled or data-less results are ignored.
        // For picker results the bean gets the id or code and the view gets the display name, so
        // the two can differ.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 3) {
                infoBean.PLA_NO = data.getStringExtra("value");
                ((TextView) viewManager.getCachedView("PLA_NO")).setText(data.getStringExtra("name"));
            } else if (requestCode == 4) {
                infoBean.CRW_NO = data.getStringExtra("value");
                ((TextView) viewManager.getCachedView("CRW_NO")).setText(data.getStringExtra("name"));
            } else if (requestCode == 31) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<String> userids = bundle.getStringArrayList("userids");
                    ArrayList<String> usernames = bundle.getStringArrayList("usernames");
                    if (userids != null && userids.size() > 0) {
                        infoBean.FIRPER_ID = userids.get(0);
                    }
                    if (usernames != null && usernames.size() > 0) {
                        ((TextView) viewManager.getCachedView("FIRPER_ID")).setText(usernames.get(0));
                    }
                }
            } else if (requestCode == 32) {
                infoBean.ELC_NO = data.getStringExtra("elc_no");
                ((TextView) viewManager.getCachedView("ELC_NO")).setText(data.getStringExtra("elc_nam"));
            } else if (requestCode == 21) {
                ArrayList<SafeOptItem> tmpOpts = data.getParcelableArrayListExtra("options");
                String TTKTYP_NO = data.getStringExtra("TTKTYP_NO");
                String tmpDeleteSaf = data.getStringExtra("deleteSaf");
                // Removed measure ids are joined with commas across visits. For example, an
                // existing "5" plus a returned "7" gives "5,7", and an existing "5" plus an empty
                // return stays "5".
                infoBean.deleteSaf = TextUtils.isEmpty(infoBean.deleteSaf) ? tmpDeleteSaf
                        : infoBean.deleteSaf + (tmpDeleteSaf.length() > 0 ? "," : "") + tmpDeleteSaf;
                // Only the category with the returned TTKTYP_NO gets the new items. The removed
                // ids are added to those of earlier visits even when no category matches.
                for (int i = 0; i < refrence.getSAFE_OPT().size(); i++) {
                    if (refrence.getSAFE_OPT().get(i).TTKTYP_NO.equals(TTKTYP_NO)) {
                        refrence.getSAFE_OPT().get(i).safeOptItems = tmpOpts;
                        break;
                    }
                }
                safeOptAdapter.notifyDataSetChanged();
                // A bill that is not a draft saves its measures right away: SAF_LIN is rebuilt
                // from every category and sent with no callback, so this save's result is not
                // shown.
                if (!isDraft) {
                    reflectSafLin();
                    reqUtil.saveOrUpdateFir(JSON.toJSONString(infoBean), "01", true, null);
                }
            } else if (requestCode == 33) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<String> userids = bundle.getStringArrayList("userids");
                    ArrayList<String> usernames = bundle.getStringArrayList("usernames");
                    if (userids != null && userids.size() > 0) {
                        infoBean.SAFUSR_ID = userids.get(0);
                    }
                    if (usernames != null && usernames.size() > 0) {
                        ((TextView) viewManager.getCachedView("SAFUSR_ID")).setText(usernames.get(0));
                    }
                }
            }
        }
    }

    /**
     * Each picked operation first saves, then jumps. Drafts and bills with status "01" save the
     * whole bill, including the required-field check. Otherwise operation type "04" jumps at once
     * and every other type saves only the workflow fields. The jump runs only after a successful
     * save.
     */
    private void showOperPop(List<String> operNames) {
        new BottomPopupWindow().showPopupWindow(this, headerLayout, operNames, new BottomPopupItemClickListener() {

            @Override
            public void onItemClick(int i) {
                final OperationCmd cmd = cmds.get(i);
                // 流程跳转
                SimpleListener jumpListener = new SimpleListener() {
                    @Override
                    public void done(Exception e) {

                        // Types "12" and "95" end the flow here; every other type opens
                        // ApprovalActivity with the bill's key and the chosen command.
                        if ("12".equals(cmd.operTyp))
                            stopWorkflow("强制结束", cmd.operTyp);
                        else if ("95".equals(cmd.operTyp))
                            stopWorkflow("结束流程", cmd.operTyp);
                        else {
                            Intent intent = new Intent(mActivity, ApprovalActivity.class);
                            intent.putExtra("pgmId", pgmId);
                            intent.putExtra("tblNam", "WOFIREMST");
                            intent.putExtra("pkValue", firNo);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("approveNode", infoBean.FIR_STANAM);
                            intent.putExtra("module", returnClazz);
                            intent.putExtra("toDoListNo", todoNo);
                            startActivityForResult(intent, 0);
                        }
                    }
                };
                if (isDraft || "01".equals(firSta)) {
                    // 先保存再执行流程操作
                    saveBillInfo(jumpListener);
                } else {
                    if ("04".equals(cmd.operTyp)) {
                        jumpListener.done(null);
                    } else {
                        saveFirWithFlow(jumpListener);
                    }
                }
            }
        });
    }

    /**
     * Ends the flow on the server for this bill. On success it posts FlowSubmitEvent on EventBus
     * for other screens and closes this one.
     */
    private void stopWorkflow(final String oprName, final String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = "WOFIREMST";
        workflowReq.pkValue = firNo;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todoNo;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String result) {
                progressDialog.dismiss();
                if (e == null) {
                    // Success is a substring test, so any response text containing "true" counts.
                    if (result.contains("true")) {
                        Utils.showCustomToast(mActivity, oprName + "成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        finish();
                    } else {
                        Utils.showCustomToast(mActivity, oprName + "失败");
                    }
                } else {
                    Utils.showCustomToast(mActivity, R.string.request_failed);
                }
            }
        });
    }

    /**
     * Does nothing when a required field is empty. Otherwise it copies the views into the bean and
     * saves. On the first save of a new bill it takes the number the server assigns and offers to
     * start the flow through WorkFlowUtil. The listener runs only after success, after the reload
     * has been requested.
     */
    private void saveBillInfo(final SimpleListener listener) {
        if (checkValue()) {
            reflectValue();
            showProgressDialog();
            reqUtil.saveOrUpdateFir(JSON.toJSONString(infoBean), "01", false, new ParseCallback<TtkRes>() {
                @Override
                public void complete(Exception e, TtkRes res) {
                    closeProgressDialog();
                    if (e == null) {
                        if ("true".equals(res.success)) {
                            Utils.showCustomToast(mActivity, "保存成功");
                            if (TextUtils.isEmpty(firNo)) {
                                EventBus.getDefault().post(new FlowSubmitEvent());
                                // Setting both fields makes later saves update this bill and
                                // switches the header button to the operation popup.
                                infoBean.FIR_NO = firNo = res.FIR_NO;
                                String clazz = TrainBillListActivity.class.getName();
                                WorkFlowUtil util = new WorkFlowUtil(mActivity, headerLayout, pgmId, "WOFIREMST", firNo, clazz, "启动流程");
                                util.ShowCommandAndJump();
                            }
                            // New measures get their numbers from the server, so the bill is read
                            // again; a later save then updates them instead of adding them again.
                            getTrainBillInfo();

                            if (listener != null) {
                                listener.done(null);
                            }
                        } else {
                            Utils.showCustomToast(mActivity, res.getMsg());
                        }
                    } else {
                        Utils.showCustomToast(mActivity, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * A field counts as required when its hint contains "必填"; only enabled TextViews are checked.
     * The first empty required field marks its parent with the error background and stops the
     * scan. Fields checked before it have their backgrounds cleared, and fields after it keep
     * theirs.
     */
    boolean checkValue() {

        ArrayMap<String, View> viewArrayMap = viewManager.getViewArrayMap();
        for (int i = 0; i < viewArrayMap.size(); i++) {
            String tag = viewArrayMap.keyAt(i);
            View view = viewArrayMap.get(tag);
            if (view == null) continue;
            if (view instanceof TextView && view.isEnabled()) {
                CharSequence hint = ((TextView) view).getHint();
                String text = ((TextView) view).getText().toString();
                if (!TextUtils.isEmpty(hint) && hint.toString().contains("必填") && text.trim().length() == 0) {
                    toast("请将必填项填写完整！");
                    ((ViewGroup) view.getParent()).setBackgroundResource(R.drawable.error_bg);
                    return false;
                } else {
                    ((ViewGroup) view.getParent()).setBackgroundResource(0);
                }
            }
        }
        return true;
    }

    /**
     * Builds {"saveDate":[{"name":tag,"value":v},…]} from the step's editable fields. With no
     * fields, or when every value is empty, it jumps without a request. A field with not_null "1"
     * and a non-empty empty-hint stops with a toast and no jump.
     */
    private void saveFirWithFlow(final SimpleListener jumpListener) {
        if (flds == null || flds.size() == 0) {
            jumpListener.done(null);
            return;
        }
        reflectValue();
        JSONObject saveDateJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (OprFiled fld : flds) {
                String tag = fld.fldid;
                JSONObject jsonObject = new JSONObject();
                // Index 0 is the field's value and index 1 the message to show when it is empty.
                String[] valHint = viewManager.getValueAndEmptyHint(fld);
                String value = valHint[0];
                if (!TextUtils.isEmpty(valHint[1])) {
                    if ("1".equals(fld.not_null)) {
                        Utils.showCustomToast(mActivity, valHint[1]);
                        return;
                    }
                }
                // Fields whose tags end in NO, ID or USR take their value from the bean field of
                // the same name, not from the shown text, since pickers store the id in the bean
                // and the name in the view.
                if (tag.endsWith("NO") || tag.endsWith("ID") || tag.endsWith("USR")) {
                    try {
                        Field field = infoBean.getClass().getDeclaredField(tag);
                        field.setAccessible(true);
                        // When no such field exists or its value is null, the exception is printed
                        // and the view's value is kept.
                        value = field.get(infoBean).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty value adds no entry, so only filled fields are sent.
                if (!TextUtils.isEmpty(value)) {
                    jsonObject.put("name", tag);
                    jsonObject.put("value", value);
                }
                if (jsonObject.length() != 0) {
                    jsonArray.put(jsonObject);
                }
            }
            saveDateJson.put("saveDate", jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (jsonArray.length() == 0) {
            jumpListener.done(null);
        } else {
            showProgressDialog();
            // The bill's current FIR_STA goes with the data. The jump runs only when the server
            // answers success "true".
            new WorkbillReqUtil().saveFirWithFlow(infoBean.FIR_STA, firNo, saveDateJson.toString(), new ParseCallback<TtkRes>() {
                @Override
                public void complete(Exception e, TtkRes res) {
                    closeProgressDialog();
                    if (e != null) {
                        Utils.showCustomToast(mActivity, R.string.request_failed);
                    } else if ("true".equals(res.success)) {
                        jumpListener.done(null);
                    } else {
                        Utils.showCustomToast(mActivity, res.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Recreates the dialog if it is missing, so it can be called before or after initView.
     */
    void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show();
    }

    @Override
    protected void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Copies the text of each enabled TextView into the bean under its tag; disabled views leave
     * their bean values as they were. Then it rebuilds SAF_LIN.
     */
    private void reflectValue() {
        ArrayMap<String, View> viewArrayMap = viewManager.getViewArrayMap();
        for (int i = 0; i < viewArrayMap.size(); i++) {
            String viewTag = viewArrayMap.keyAt(i);
            View cacheView = viewArrayMap.get(viewTag);
            if (cacheView != null && cacheView instanceof TextView && cacheView.isEnabled()) {
                String text = ((TextView) cacheView).getText().toString();
                infoBean.setFieldValue(viewTag, text);
            }
        }
        reflectSafLin();
    }

    /**
     * Flattens every category's items into SAF_LIN, each stamped with this bill's firNo and typNo.
     * Only description, type and number are carried. Categories with no item list are skipped, and
     * if the reference data is missing SAF_LIN becomes an empty list.
     */
    private void reflectSafLin() {
        List<SAF_LIN> safLins = new ArrayList<>();
        if (refrence != null && refrence.getSAFE_OPT() != null) {
            for (SafeOptBean optBean : refrence.getSAFE_OPT()) {
                if (optBean.getSafeOptItems() == null) {
                    continue;
                }
                for (SafeOptItem optItem : optBean.getSafeOptItems()) {
                    SAF_LIN safLin = new SAF_LIN();
                    safLin.setFIR_NO(firNo);
                    safLin.setTKP_NO(typNo);
                    safLin.setSAF_SHT(optItem.getSaf_dsc());
                    safLin.setTTKTYP_NO(optItem.getSaf_typ());
                    safLin.setSAF_NO(optItem.getSaf_no());
                    safLins.add(safLin);
                }
            }
        }
        infoBean.SAF_LIN = safLins;
    }
}
