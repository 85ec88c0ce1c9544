/*
 * Shows, creates and edits a single work ticket, and drives its workflow actions from the header's
 * right-hand button. On start it sends three independent requests: reference data for the ticket
 * type, the ticket detail, and the workflow commands and editable fields. Their callbacks may
 * arrive in any order, so the reference lookups and the detail are merged in updateInfoByReference
 * only once both are present. Pickers are opened with request codes that onActivityResult maps
 * back onto detailBean and the text views. Saving takes one of two routes: a full draft save
 * through saveOrUpdateWorkbill, or a save of only the workflow-editable fields through
 * updateTtkWithinFlow.
 */
package net.telvonix.gdhbsz.ui.workbill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.leancloud.chatkit.kit.SimpleListener;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.http.entity.response.RefrenceBean;
import net.telvonix.gdhbsz.http.entity.response.TtkRes;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.http.util.request.WorkbillReqUtil;
import net.telvonix.gdhbsz.ui.approval.ApprovalActivity;
import net.telvonix.gdhbsz.ui.approval.ApprovalDetailSPFragment;
import net.telvonix.gdhbsz.ui.approval.FlowSubmitEvent;
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.defectmanager.RefrenceSelectActivity;
import net.telvonix.gdhbsz.ui.view.BottomPopupItemClickListener;
import net.telvonix.gdhbsz.ui.view.BottomPopupWindow;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.DateTimeChooseView;
import net.telvonix.gdhbsz.ui.view.ExpandListView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.SelectPersonActivity;
import net.telvonix.gdhbsz.ui.workbill.util.DangerPointActivity;
import net.telvonix.gdhbsz.ui.workbill.util.DangerPointItem;
import net.telvonix.gdhbsz.ui.workbill.util.MemberSelectActivity;
import net.telvonix.gdhbsz.ui.workbill.util.SafeOptActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作票详细信息
 */
public class WorkBillInfoActivity extends BaseActivity implements View.OnClickListener, ApprovalDetailSPFragment.OnCompleteCallback {

    /**
     * Header bar whose right-hand text is either the draft commit button or the "操作" menu,
     * depending on the state set in initView and updateCmdView.
     */
    private HeaderLayout headerLayout;
    /**
     * Shown only while editing a draft that already has a ticket number; hidden for a brand-new
     * ticket.
     */
    private LinearLayout billHeadLayout;//工作票表头,新建没有
    private TextView billIdText;//工作票编号
    private TextView billStatusText;//工作票状态

    /**
     * Holds the signature and time section. It is inflated only for non-draft tickets, so it stays
     * null for drafts, and updateView checks it before filling that section.
     */
    private ViewStub diffStub;

    private LinearLayout dangerLayout;
    /**
     * Shows the danger point count as "(N项)", taken from DANGER_POINT.size() after parsing or
     * after the danger point screen returns.
     */
    private TextView dangerNumText;//危险点个数

    private ExpandListView safeListView;//安全措施

    private CustomProgressDialog progressDialog;
    /**
     * Shared request helper for loading reference data and detail. The save paths create their own
     * WorkbillReqUtil instances.
     */
    private WorkbillReqUtil reqUtil;

    /**
     * Workflow program id from the launching intent. getFlowCommands and addFlowView pass it to
     * the workflow calls.
     */
    private String pgmId = "";
    private String todoNo = "";
    private String nodeSht = "";

    private static final String PGM_ID = "pgmId";
    private static final String TTK_NO = "ttkNo";
    private static final String TODO_NO = "todoNo";
    private static final String TTK_TYP = "ttkTyp";
    private static final String TTK_NAME = "ttkName";
    private static final String NODE_SHT = "nodeSht";
    private static final String IS_DRAFT = "isDraft";
    /**
     * Ticket type code. It controls which rows initView hides ("DQ2", "RK2", "RJ2"), selects the
     * reference data, and picks the default safety texts in parseSafeOptToJSON.
     */
    private String ttkTyp;
    private String ttkName;

    /**
     * Ticket number. Empty means a new ticket that has never been saved; saveBillInfo replaces it
     * with the number the server returns.
     */
    private String ttkNo;

    /**
     * True while the ticket is in the editable draft state. It selects the draft save path in
     * showOperPop and the editable safety measure screen in turnToSafeActivity.
     */
    private boolean isDraft; //新建暂存状态

    /**
     * Set from the first reference data response. Until then, most pickers in onClick do nothing
     * because they check it for null.
     */
    private WorkBillRefrence billRefrence;//部分基础数据
    /**
     * Created empty in initData for a new ticket; otherwise null until the detail response
     * arrives. Picker results write ids into it, and the saves read from it.
     */
    private WorkBillDetailBean detailBean;

    private TextView dutPlaText;//工作单位
    private TextView dutCrwText;//工作班组
    private TextView dutPerText;//工作负责人
    private TextView memberDscText;//工作成员描述
    private TextView chooseText;//选择工作成员
    private TextView memberLbText;//工作成员标签
    private TextView workPlaceText;//工作地点
    private TextView workInfoText;//工作内容
    private TextView workConText;//工况
    private TextView planBegText;//计划开始时间
    private TextView planEndText;//计划结束时间

    private SafeOptAdapter safeOptAdapter;
    /**
     * Safety measure categories shown by the list. Refilled in parseSAFDGR with the same bean
     * objects as billRefrence.SAFE_OPT, so positions and item edits match between the two lists.
     */
    private List<SafeOptBean> SAFE_OPT = new ArrayList<>();
    /**
     * Danger points for the current ticket. It stays null until parseSAFDGR or the danger point
     * screen sets it.
     */
    private ArrayList<DangerPointItem> DANGER_POINT = null;

    private TextView perSignedText;// 签发人
    private TextView signDtmText;// 签发时间
    private TextView perRecvText;// 工作票接收人
    private TextView recvDtmText;// 工作票接收时间
    private TextView monitorText;// 工作许可人
    private TextView annoOverDtmText;// 告知许可时间
    private TextView allowWorkDtmText;// 约定允许工作时间
    private TextView perAllowText;// 工作人员签名

    private TextView perDutyText;// 工作负责人签名
    private TextView delayDtmText;// 延期时间
    private TextView delayMonitorText;//延期许可中工作许可人
    private TextView delayPerAllowText;//延期许可中工作人员
    private TextView delayPerDutyText;//延期许可中工作负责人
    private TextView overDtmText;// 终结时间
    private TextView overPerText;//总负责人
    private TextView endUsrTxt;//终结签发人

    /**
     * Set by the embedded approval fragment through onUserHandler. turnToSafeActivity reads it to
     * pick between the notEdit and locked flags.
     */
    private boolean isTake;//是否已办
    private ViewGroup rootView;
    /**
     * Tracks the views under rootView so they can be blocked from editing as a whole, and later
     * unblocked field by field from the workflow field list.
     */
    ViewManager viewManager;

    /**
     * 跳转工作票详细信息界面    workBill
     *
     * @param ttkNo 工作票ID
     * @param pgmId 流程编号
     */
    public static void launchBillInfoActivity(Context context, String pgmId, String ttkNo,
                                              String todoNo, String ttkTyp, String ttkName, String nodeSht, boolean isDraft) {
        // Every argument travels as an intent extra under the keys above, and initData reads them
        // back under the same keys.
        Intent intent = new Intent(context, WorkBillInfoActivity.class);
        intent.putExtra(PGM_ID, pgmId);
        intent.putExtra(TTK_NO, ttkNo);
        intent.putExtra(TODO_NO, todoNo);
        intent.putExtra(TTK_TYP, ttkTyp);
        intent.putExtra(TTK_NAME, ttkName);
        intent.putExtra(NODE_SHT, nodeSht);
        intent.putExtra(IS_DRAFT, isDraft);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads ttkTyp, ttkNo and isDraft. The
        // requests go out last, because their callbacks write into views that initView has looked
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbill_info);
        initData();
        initView();
        getWorkBillInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view tracking built up during initView and updateCmdView.
        viewManager.clear();
    }

    private void initData() {
        // Missing extras come back as null strings, and isDraft defaults to false.
        reqUtil = new WorkbillReqUtil();
        pgmId = getIntent().getStringExtra(PGM_ID);
        ttkTyp = getIntent().getStringExtra(TTK_TYP);
        ttkName = getIntent().getStringExtra(TTK_NAME);
        ttkNo = getIntent().getStringExtra(TTK_NO);
        todoNo = getIntent().getStringExtra(TODO_NO);
        isDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        nodeSht = getIntent().getStringExtra(NODE_SHT);
        // A new ticket gets an empty bean right away. Pickers and the draft save can then store
        // ids before any server detail exists, and onClick's null check lets clicks through.
        if (TextUtils.isEmpty(ttkNo)) {
            detailBean = new WorkBillDetailBean();
        }
    }

    private void initView() {
        // The root is handed to ViewManager so that the non-draft branch below can block every
        // child view inside it.
        rootView = (LinearLayout) findViewById(R.id.root_layout);
        viewManager = new ViewManager(rootView);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        // The title depends only on whether a ticket number was passed: "新建工作票" for a new ticket,
        // "工作票详情" otherwise.
        headerLayout.showTitle(TextUtils.isEmpty(ttkNo) ? "新建工作票" : "工作票详情");
        headerLayout.setRightTextListener(this);

        billHeadLayout = (LinearLayout) findViewById(R.id.bill_header_layout);
        billIdText = (TextView) findViewById(R.id.TTK_ID);
        billStatusText = (TextView) findViewById(R.id.TTK_STA);
        dutPlaText = (TextView) findViewById(R.id.PLA_NO);
        dutCrwText = (TextView) findViewById(R.id.OTCRW_NO);
        dutPerText = (TextView) findViewById(R.id.TTKPER_ID);
        memberLbText = (TextView) findViewById(R.id.label_bill_menber);
        memberDscText = (TextView) findViewById(R.id.TTKPER_DSC);
        chooseText = (TextView) findViewById(R.id.chose_per);


        workPlaceText = (TextView) findViewById(R.id.ADR_DSC);
        workInfoText = (TextView) findViewById(R.id.TTK_ADR);
        workConText = (TextView) findViewById(R.id.TTK_CON);
        planBegText = (TextView) findViewById(R.id.PLABEG_DTM);
        planEndText = (TextView) findViewById(R.id.PLAEND_DTM);

        safeListView = (ExpandListView) findViewById(R.id.safe_opt_listview);
        safeOptAdapter = new SafeOptAdapter(this);
        safeOptAdapter.setTtkTyp(ttkTyp);
        safeListView.setAdapter(safeOptAdapter);

        dangerLayout = (LinearLayout) findViewById(R.id.ll_bill_dangerous);
        dangerNumText = (TextView) findViewById(R.id.danger_point_num);

        // The work condition row appears only for type "DQ2".
        if (!"DQ2".equals(ttkTyp)) {
            findViewById(R.id.ttk_con_line).setVisibility(View.GONE);
            findViewById(R.id.ttk_con_rl).setVisibility(View.GONE);
        }

        // Types "RK2" and "RJ2" hide the whole safety measure section, including its list.
        if ("RK2".equals(ttkTyp) || "RJ2".equals(ttkTyp)) {
            findViewById(R.id.safe_opt_line).setVisibility(View.GONE);
            findViewById(R.id.safe_opt_rl).setVisibility(View.GONE);
            safeListView.setVisibility(View.GONE);
        }
        // For a non-draft ticket, making the stub visible inflates the signature section. Every
        // view is then blocked, and only the workflow fields returned later in updateCmdView are
        // unblocked.
        if (!isDraft) {
            diffStub = (ViewStub) findViewById(R.id.diff_stub);
            diffStub.setVisibility(View.VISIBLE);
            if ("DQ2".equals(ttkTyp)) {
                // For "DQ2", the person-in-charge signature, notification time and extension rows
                // of the inflated section are removed.
                findViewById(R.id.per_duty_ll).setVisibility(View.GONE);
                findViewById(R.id.anno_over_dtm_ll).setVisibility(View.GONE);
                findViewById(R.id.ll_bill_delay_dtm).setVisibility(View.GONE);
            }
            viewManager.blockAllChildView(rootView);
        }
        else {
            headerLayout.setRightText(getString(R.string.commit));
            // A draft shows the commit text and the ticket header. The header is shown only when a
            // ticket number exists, because a new ticket has no id or status to display.
            billHeadLayout.setVisibility(TextUtils.isEmpty(ttkNo) ? View.GONE : View.VISIBLE);
        }
        // The workflow history fragment is added for both drafts and non-drafts. For a new ticket
        // it receives a null or empty ttkNo.
        addFlowView();
        initListener();
    }

    private void initListener() {
        dutPlaText.setOnClickListener(this);
        dutCrwText.setOnClickListener(this);
        dutPerText.setOnClickListener(this);
        chooseText.setOnClickListener(this);

        planBegText.setOnClickListener(this);
        planEndText.setOnClickListener(this);

        dangerLayout.setOnClickListener(this);
        memberDscText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps the cursor at the end of the member text and recounts the members on every
            // edit. The cast shows that the layout declares this view as an EditText.
            @Override
            public void afterTextChanged(Editable s) {
                ((EditText) memberDscText).setSelection(s.toString().length());
                memberLbText.setText("工作成员(" + calculateMemberCount() + "人)");
            }
        });
        // Taps on a category open its safety measure screen, and the list position is used as the
        // index into SAFE_OPT.
        safeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                turnToSafeActivity(position);
            }
        });

    }


    private void getWorkBillInfo() {
        // The three requests are independent and are sent together. Only getInitValues shows the
        // progress dialog, and it closes the dialog when its own response arrives.
        getInitValues();
        getBillDetail();
        getFlowCommands();
    }

    /**
     * 获取基础数据
     */
    private void getInitValues() {
        // The dialog closes on the reference response whether or not the detail request has
        // finished.
        showProgressDialog();
        reqUtil.getWorkbillInitValues(ttkTyp, new ParseCallback<WorkBillRefrence>() {
            @Override
            public void complete(Exception e, WorkBillRefrence workBillRefrence) {
                closeProgressDialog();
                // On success the reference data is merged right away. If the detail arrived first,
                // this call fills the unit, crew and safety lists; otherwise updateView will merge
                // when the detail arrives.
                if (e == null) {
                    billRefrence = workBillRefrence;
                    updateInfoByReference();
                }
                else {
                    Utils.showCustomToast(WorkBillInfoActivity.this, e.getMessage());
                }
            }
        });

    }

    /**
     * 获取详细信息
     */
    private void getBillDetail() {
        // A new ticket has nothing to fetch, so its empty bean from initData is kept.
        if (!TextUtils.isEmpty(ttkNo)) {
            reqUtil.getWorkbillDetail(ttkNo, new ParseCallback<WorkBillDetailBean>() {
                @Override
                public void complete(Exception e, WorkBillDetailBean bean) {
                    // A successful response replaces the whole bean. Any picker values already
                    // stored in the old bean are dropped.
                    if (e == null) {
                        detailBean = bean;
                        Log.d("abc", "getTTK_STA=" + detailBean.getTTK_STA());
                        updateView();
                    }
                    else {
                        Utils.showCustomToast(WorkBillInfoActivity.this, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 获取流程操作并设置Right view
     */
    private void getFlowCommands() {
        // Commands are fetched only for a saved ticket with a workflow program. A new ticket gets
        // its commands after the first save, through WorkFlowUtil in saveBillInfo.
        if (!TextUtils.isEmpty(pgmId) && !TextUtils.isEmpty(ttkNo)) {
            WorkflowImpl workflow = new WorkflowImpl();
            WorkflowReq req = new WorkflowReq();
            req.pgmId = pgmId;
            // "RMTTKMST" is the table name that every workflow call in this class uses for
            // tickets.
            req.tblNam = "RMTTKMST";
            req.pkValue = ttkNo;
            req.toDoListNo = todoNo;
            workflow.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
                @Override
                public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {

                    // Errors and empty responses are ignored, which leaves the header's right-hand
                    // text in the state initView set.
                    if (e == null && workflowOprRes != null) {
                        updateCmdView(workflowOprRes);
                    }
                }
            });
        }
    }

    /**
     * 设置UI
     */
    private void updateView() {
        // Called only from the detail callback. The unit and crew names come from
        // updateInfoByReference, because the bean holds only their numbers.
        if (detailBean != null) {
            billIdText.setText(detailBean.getTTK_ID());
            billStatusText.setText(detailBean.getTTK_STANAM());
            updateInfoByReference();
            dutPerText.setText(detailBean.getTTKPER_NAM());
            // Setting the member text fires the text watcher, which writes a computed count into
            // the label. The next line then overwrites it with the server's PER_NUM.
            memberDscText.setText(detailBean.getTTKPER_DSC());
            memberLbText.setText("工作成员(" + detailBean.getPER_NUM() + "人)");
            workPlaceText.setText(detailBean.getADR_DSC());
            workInfoText.setText(detailBean.getTTK_ADR());
            workConText.setText(detailBean.getTTK_CON());
            planBegText.setText(detailBean.getPLABEG_DTM());
            planEndText.setText(detailBean.getPLAEND_DTM());
            // diffStub is non-null only for non-draft tickets, so drafts never touch the views of
            // the signature section.
            if (diffStub != null && diffStub.getVisibility() == View.VISIBLE) {
                updateDiffView();
            }

        }
    }

    private void updateInfoByReference() {
        // Both the detail and the reference data are needed to turn the unit and crew numbers into
        // names and to group the safety measures. Whichever response arrives second performs the
        // merge.
        if (detailBean != null && billRefrence != null) {
            // The crew is looked up inside the unit that matches the ticket's unit number.
            WBDutNoRefrence wbPla = billRefrence.getWbPla(detailBean.getPLA_NO());
            WBDutCrewRefrence wbCrw = wbPla.getWbCrw(detailBean.getOTCRW_NO());
            dutPlaText.setText(wbPla.getName());
            dutCrwText.setText(wbCrw.getName());
            parseSAFDGR();
        }

        // For a new ticket, the adapter is handed billRefrence.getSAFE_OPT() after parseSAFDGR has
        // run, so the reference list is what the new ticket shows.
        if (billRefrence != null && TextUtils.isEmpty(ttkNo)) {
            //新建的时候显示静态安全措施列表
            safeOptAdapter.setSAFE_OPT(billRefrence.getSAFE_OPT());
        }
    }

    /**
     * Groups the detail's safety lines under the reference categories by matching TTKTYP_NO. For
     * example, with categories A and B and detail lines typed A, B, A, category A gets two items
     * and B gets one. Each item is marked with edit flag "01". The danger lines are then rebuilt
     * into DANGER_POINT, and the counter is refreshed.
     */
    private void parseSAFDGR() {
        //根据详细信息的安全措施类型来获取安全措施
        if (detailBean.SAF_LIN != null && billRefrence.SAFE_OPT != null) {
            // The category loop runs only when both lists are present; otherwise the categories
            // keep whatever items they already had.
            for (int i = 0; i < billRefrence.SAFE_OPT.size(); i++) {

                // Each category gets a new list, so a category with no matching lines ends up
                // empty instead of keeping stale items.
                ArrayList<SafeOptItem> safeOptItems = new ArrayList<>();

                for (int j = 0; j < detailBean.SAF_LIN.size(); j++) {
                    if (billRefrence.SAFE_OPT.get(i).TTKTYP_NO
                            .equals(detailBean.SAF_LIN.get(j).getTTKTYP_NO())) {
                        SafeOptItem item = new SafeOptItem();
                        item.setSaf_no(detailBean.SAF_LIN.get(j).getSAF_NO());
                        item.setSaf_typ(detailBean.SAF_LIN.get(j).getTTKTYP_NO());
                        item.setSaf_flg(detailBean.SAF_LIN.get(j).getSAFAPP_FLG());
                        item.setSaf_dsc(detailBean.SAF_LIN.get(j).getSAF_SHT());
                        item.setSaf_app_dsc(detailBean.SAF_LIN.get(j).getSAFAPP_SHT());
                        item.setSaf_edit("01");
                        safeOptItems.add(item);
                    }
                }
                System.err.println("safe items size = " + safeOptItems.size());
                // Replacing the category's items in place also changes SAFE_OPT, because both
                // lists hold the same bean objects.
                billRefrence.SAFE_OPT.get(i).safeOptItems = safeOptItems;
            }
        }
        // SAFE_OPT is refilled, so a detail read again after a save lists each category once.
        // updateInfoByReference reaches here only when both the reference data and the detail
        // bean exist. That happens at whichever asynchronous response arrives second, or, for a
        // new ticket, when the reference data arrives, because the detail bean is created empty in
        // initData.
        SAFE_OPT.clear();
        // SAFE_OPT takes the same bean objects, not copies, so later edits made through SAFE_OPT
        // also show in billRefrence.SAFE_OPT.
        SAFE_OPT.addAll(billRefrence.SAFE_OPT);
        safeOptAdapter.setSAFE_OPT(SAFE_OPT);
        // The danger list is rebuilt from scratch on every merge, replacing any list the danger
        // point screen returned earlier.
        DANGER_POINT = new ArrayList<DangerPointItem>();
        if (detailBean.DGR_LIN != null) {
            for (int i = 0; i < detailBean.DGR_LIN.size(); i++) {
                DangerPointItem item = new DangerPointItem();
                item.setDanger_no(detailBean.DGR_LIN.get(i).getDGR_NO());
                item.setDanger_dsc(detailBean.DGR_LIN.get(i).getDANGER_SHT());
                item.setDanger_opt(detailBean.DGR_LIN.get(i).getDANGER_DSC());
                DANGER_POINT.add(item);
            }
        }
        // With no DGR_LIN, the counter shows "(0项)".
        dangerNumText.setText("(" + DANGER_POINT.size() + "项)");
    }

    /**
     * Looks up the views of the inflated signature section, attaches the click handler, and copies
     * the detail's names and times into them. It runs on every detail refresh, so listeners are
     * set again each time.
     */
    private void updateDiffView() {
        perSignedText = (TextView) findViewById(R.id.SCRATCH_USR_ID);
        signDtmText = (TextView) findViewById(R.id.SCRATCH_USR_DTM);
        perRecvText = (TextView) findViewById(R.id.RECDC_ID);
        recvDtmText = (TextView) findViewById(R.id.REC_DAT);
        monitorText = (TextView) findViewById(R.id.AUDIT_DL_ID);
        annoOverDtmText = (TextView) findViewById(R.id.CONFEND_DTM);
        allowWorkDtmText = (TextView) findViewById(R.id.PERMBEG_DTM);
        perAllowText = (TextView) findViewById(R.id.AGREE_USR_ID);
        perDutyText = (TextView) findViewById(R.id.AGREE_TTKPER_ID);
        delayDtmText = (TextView) findViewById(R.id.TTKEXT_DTM);
        delayMonitorText = (TextView) findViewById(R.id.EXTDL_ID);
        delayPerAllowText = (TextView) findViewById(R.id.SCRATCH_IC_USR);
        delayPerDutyText = (TextView) findViewById(R.id.EXT_TTKPER_ID);
        overDtmText = (TextView) findViewById(R.id.ENDEND_DTM);
        overPerText = (TextView) findViewById(R.id.END_AGREE_USR);
        endUsrTxt = (TextView) findViewById(R.id.END_IC_USR);

        // Each of these views opens either a person picker or a date picker in onClick.
        perSignedText.setOnClickListener(this);
        signDtmText.setOnClickListener(this);
        perRecvText.setOnClickListener(this);
        recvDtmText.setOnClickListener(this);
        monitorText.setOnClickListener(this);
        annoOverDtmText.setOnClickListener(this);
        allowWorkDtmText.setOnClickListener(this);
        perAllowText.setOnClickListener(this);
        perDutyText.setOnClickListener(this);
        delayDtmText.setOnClickListener(this);
        delayMonitorText.setOnClickListener(this);
        delayPerAllowText.setOnClickListener(this);
        delayPerDutyText.setOnClickListener(this);
        overDtmText.setOnClickListener(this);
        overPerText.setOnClickListener(this);
        endUsrTxt.setOnClickListener(this);

        // The views show names and times, while the ids picked later are stored only in
        // detailBean. saveTTKWithWorkFlow reads those ids back by reflection.
        perSignedText.setText(detailBean.getSCRATCH_USR_NAM());// 签发人
        signDtmText.setText(detailBean.getSCRATCH_USR_DTM());// 签发时间
        perRecvText.setText(detailBean.getRECDC_NAM());//工作票接收人
        recvDtmText.setText(detailBean.getREC_DAT());//工作票接收时间
        monitorText.setText(detailBean.getAUDIT_DL_NAM());//工作许可人
        annoOverDtmText.setText(detailBean.getCONFEND_DTM());//告知许可时间
        allowWorkDtmText.setText(detailBean.getPERMBEG_DTM());// 约定允许工作时间
        perAllowText.setText(detailBean.getAGREE_USR_NAM());//工作人员签名
        perDutyText.setText(detailBean.getAGREE_TTKPER_NAM());//工作负责人签名
        delayDtmText.setText(detailBean.getTTKEXT_DTM());//延期时间
        delayMonitorText.setText(detailBean.getEXTDL_NAM());//延期许可中工作许可人
        delayPerAllowText.setText(detailBean.getSCRATCH_IC_USRNAM());//延期许可中工作人员
        delayPerDutyText.setText(detailBean.getEXT_TTKPER_NAM());//延期许可中工作负责人
        overDtmText.setText(detailBean.getENDEND_DTM());//终结时间
        overPerText.setText(detailBean.getEND_AGREE_USRNAM());//许可总负责人
        endUsrTxt.setText(detailBean.getEND_IC_USRNAM());// 终结签发人
    }

    /**
     * Workflow commands from the last command response. showOperPop indexes it, so the popup's
     * item order must match this list.
     */
    private List<OperationCmd> cmds = new ArrayList<>();
    /**
     * Fields that the workflow allows to be edited at the current node. saveTTKWithWorkFlow saves
     * only these fields.
     */
    private List<OprFiled> flds = new ArrayList<>();

    /**
     * Replaces the command and field lists, unblocks the views of the returned fields, and shows
     * "操作" only if at least one command exists.
     */
    private void updateCmdView(WorkflowOprRes oprRes) {
        cmds.clear();
        flds = oprRes.flds;
        // Views blocked in initView become editable again only when their field appears in this
        // list.
        viewManager.unBlockView(flds);
        List<OperationCmd> operationCmds = oprRes.arys;
        // A null or empty command list leaves cmds empty, which hides the right-hand text.
        if (operationCmds != null && operationCmds.size() > 0) {
            OperationCmd cmd = new OperationCmd();
            cmd.operName = "保存";
            cmd.operTyp = "-1";
            cmds.addAll(operationCmds);
        }
        headerLayout.setRightText("操作");
        headerLayout.isShowRightText(cmds.size() > 0);
    }

    private void addFlowView() {
        // Passes false as the last argument for this ticket's workflow history. The fragment
        // reports back through onUserHandler.
        ApprovalDetailSPFragment detailSPFragment = ApprovalDetailSPFragment.newInstance("RMTTKMST", pgmId, ttkNo, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.wflist_container, detailSPFragment);
        transaction.commit();
    }

    /**
     * 显示等待框
     */
    private void showProgressDialog() {
        // A single dialog is created lazily and reused by every request that shows it.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show();
    }

    /**
     * 关闭等待框
     */
    @Override
    protected void closeProgressDialog() {
        // Does nothing if no request has created the dialog yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 跳转安全措施界面
     */
    private void turnToSafeActivity(int position) {
        // Drafts open the editable screen (type "01") with the category's current items. The
        // result returns under request code 21.
        if (isDraft) {
            Intent intent = new Intent(this, SafeOptActivity.class);
            intent.putExtra("TTK_SHT", billRefrence.SAFE_OPT.get(position).TTK_SHT);
            intent.putExtra("TTKTYP_NO", billRefrence.SAFE_OPT.get(position).TTKTYP_NO);

            // The items come from SAFE_OPT, while the title and type come from
            // billRefrence.SAFE_OPT. Both hold the same category at the same position.
            intent.putParcelableArrayListExtra("opt_items", SAFE_OPT.get(position).safeOptItems);
            intent.putExtra("type", "01");
            intent.putExtra("TTK_TYP", ttkTyp);
            startActivityForResult(intent, 21);
        }
        else {
            // Non-drafts open type "02" and also send the ticket number and the ticket type
            // number.
            Intent intent = new Intent(this, SafeOptActivity.class);
            intent.putExtra("TTK_SHT",
                    SAFE_OPT.get(position).TTK_SHT);
            intent.putExtra("TTKTYP_NO",
                    SAFE_OPT.get(position).TTKTYP_NO);
            intent.putExtra("TKP_NO", billRefrence.TTK_TYPNO);
            intent.putExtra("TTK_NO", ttkNo);
            intent.putParcelableArrayListExtra("opt_items",
                    SAFE_OPT.get(position).safeOptItems);
            intent.putExtra("TTK_TYP", ttkTyp);
            intent.putExtra("type", "02");
            // Exactly one of notEdit or locked is set. notEdit applies only when the user handles
            // the current node and the status is "04"; every other case is locked.
            if (isTake && "04".equals(detailBean.getTTK_STA())) {
                intent.putExtra("notEdit", true);
            }
            else {
                intent.putExtra("locked", true);
            }

            startActivityForResult(intent, 21);

        }

    }

    /**
     * 跳转选择界面
     */
    @Override
    public void onClick(View v) {
        // For a saved ticket, detailBean stays null until the detail response arrives, so every
        // click is ignored until then, including the header's right-hand text.
        if (detailBean == null) return;
        // The intent defaults to the reference picker. Cases that need another screen change its
        // class, and the date cases never use it.
        Intent intent = new Intent(this, RefrenceSelectActivity.class);
        switch (v.getId()) {
            case R.id.PLABEG_DTM: //计划开始时间
                DateTimeChooseView.getInstance().pickDate(this, planBegText);
                break;
            case R.id.PLAEND_DTM: // 计划结束时间
                DateTimeChooseView.getInstance().pickDate(this, planEndText);
                break;
            // Members can be picked only once a unit and a crew are set, because the candidates
            // are the people of that unit and crew.
            case R.id.chose_per:
                if (TextUtils.isEmpty(detailBean.getPLA_NO())
                        || TextUtils.isEmpty(detailBean.getOTCRW_NO())) {
                    Toast.makeText(this, "当前登录人没有部门或专业信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the display names go to the member screen, and case 13 of onActivityResult
                // appends the names it returns.
                if (billRefrence != null) {
                    List<RefrenceBean> list = billRefrence.getTtkPeople(detailBean
                            .getPLA_NO(), detailBean.getOTCRW_NO());
                    ArrayList<String> names = new ArrayList<>();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            names.add(list.get(i).name);
                        }
                    }
                    intent.setClass(this, MemberSelectActivity.class);
                    intent.putStringArrayListExtra("names", names);
                    intent.putExtra("title", "选择工作成员");
                    startActivityForResult(intent, 13);
                }
                break;
            // Unit, crew and person in charge cascade: the crew list depends on the unit, and the
            // people depend on both. The results clear the dependent choices in onActivityResult.
            case R.id.PLA_NO://工作单位
                if (billRefrence != null) {
                    intent.putExtra("selectTyp", 3);
                    intent.putExtra("selTitle", "选择单位");
                    intent.putExtra("referenceList", (Serializable) billRefrence.getPlaInfos());
                    startActivityForResult(intent, 3);
                }
                break;
            // A crew can be picked only after a unit.
            case R.id.OTCRW_NO://工作班组
                if (TextUtils.isEmpty(detailBean.getPLA_NO())) {
                    Toast.makeText(this, "请先选择单位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (billRefrence != null) {
                    intent.putExtra("selectTyp", 4);
                    intent.putExtra("selTitle", "选择检修班组");
                    intent.putExtra("referenceList",
                            (Serializable) billRefrence.getCrwInfosByPla(detailBean.getPLA_NO()));
                    startActivityForResult(intent, 4);
                }
                break;
            // A person in charge can be picked only after a crew.
            case R.id.TTKPER_ID://工作负责人
                if (TextUtils.isEmpty(detailBean.getOTCRW_NO())) {
                    Toast.makeText(this, "请先选择检修班组", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (billRefrence != null) {
                    intent.putExtra("selectTyp", 11);
                    intent.putExtra("selTitle", "选择责任人");
                    intent.putExtra("referenceList",
                            (Serializable) billRefrence.getTtkPeople(detailBean.getPLA_NO(),
                                    detailBean.getOTCRW_NO()));
                    startActivityForResult(intent, 11);
                }
                break;
            // A ticket without a number is saved as a draft with no follow-up action. Otherwise
            // the command names are listed in the same order as cmds, so a popup index maps
            // straight to a command.
            case R.id.right_sure_text:
                if (TextUtils.isEmpty(ttkNo)) {
                    saveBillInfo(null);
                }
                else {
                    List<String> operNames = new ArrayList<>();
                    for (OperationCmd cmd : cmds) {
                        operNames.add(cmd.operName);
                    }
                    showOperPop(operNames);
                }
                break;
            // The screen receives the current danger points, if there are any. Its mode follows
            // whether the ticket is new ("01") or saved ("02"), and it is locked for non-drafts.
            case R.id.ll_bill_dangerous:
                intent.setClass(this, DangerPointActivity.class);
                if (DANGER_POINT != null && DANGER_POINT.size() > 0) {
                    intent.putParcelableArrayListExtra("danger_items", DANGER_POINT);
                }
                intent.putExtra("type", TextUtils.isEmpty(ttkNo) ? "01" : "02");
                intent.putExtra("locked", !isDraft);
                startActivityForResult(intent, 20);
                break;

            // Person pickers use request codes 22 to 31. onActivityResult takes the first returned
            // user id and name for each code.
            case R.id.SCRATCH_USR_ID:// 签发人
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择签发人");
                startActivityForResult(intent, 22);
                break;
            case R.id.SCRATCH_USR_DTM:// 签发时间
                // Date pickers write the shown text themselves. The callback copies the chosen
                // value, carried in the view's tag, into detailBean, because saving reads the bean
                // and not the text.
                DateTimeChooseView.getInstance().pickDate(this, signDtmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailBean.setSCRATCH_USR_DTM((String) v.getTag());
                    }
                });
                break;
            case R.id.RECDC_ID://工作票接收人
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择接收人");
                startActivityForResult(intent, 23);
                break;
            case R.id.REC_DAT://工作票接收时间
                DateTimeChooseView.getInstance().pickDate(this, recvDtmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.err.println("time is " + (String) v.getTag());
                        detailBean.setREC_DAT((String) v.getTag());
                    }
                });
                break;
            case R.id.AUDIT_DL_ID://工作许可人
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择值长");
                startActivityForResult(intent, 30);
                break;
            case R.id.CONFEND_DTM://告知许可时间
                DateTimeChooseView.getInstance().pickDate(this, annoOverDtmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailBean.setCONFEND_DTM((String) v.getTag());
                    }
                });
                break;
            case R.id.PERMBEG_DTM://约定允许工作时间
                DateTimeChooseView.getInstance().pickDate(this, allowWorkDtmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailBean.setPERMBEG_DTM((String) v.getTag());
                    }
                });
                break;
            case R.id.AGREE_USR_ID://工作人员签名
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择许可人");
                startActivityForResult(intent, 24);
                break;
            case R.id.AGREE_TTKPER_ID://工作负责人签名
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择负责人");
                startActivityForResult(intent, 25);
                break;
            case R.id.TTKEXT_DTM://延期许可签名时间
                DateTimeChooseView.getInstance().pickDate(this, delayDtmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailBean.setTTKEXT_DTM((String) v.getTag());
                    }
                });
                break;
            case R.id.EXTDL_ID://延期工作许可人
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择值长");
                startActivityForResult(intent, 26);
                break;
            case R.id.SCRATCH_IC_USR://延期工作人员签名
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择许可人");
                startActivityForResult(intent, 27);
                break;
            case R.id.EXT_TTKPER_ID://延期负责人签名
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择负责人");
                startActivityForResult(intent, 28);
                break;
            case R.id.ENDEND_DTM://办理终结终结工作票
                DateTimeChooseView.getInstance().pickDate(this, overDtmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailBean.setENDEND_DTM((String) v.getTag());
                    }
                });
                break;
            case R.id.END_AGREE_USR://办理终结总负责人
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择许可人");
                startActivityForResult(intent, 29);
                break;
            case R.id.END_IC_USR://办理终结终结签发人
                intent.setClass(this, SelectPersonActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择验收人");
                startActivityForResult(intent, 31);
                break;

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and empty results are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // value and name come from the reference picker; the user id and name lists come from
            // the person picker.
            String value = data.getStringExtra("value");
            String name = data.getStringExtra("name");
            String userid = "", username = "";

            // Only the first entry of each list is used. Both stay empty strings when a list is
            // missing or empty.
            Bundle bundle = data.getExtras();
            if(bundle!=null){
                ArrayList<String> userids = bundle.getStringArrayList("userids");
                ArrayList<String> usernames = bundle.getStringArrayList("usernames");
                // The user id and user name lists are read independently, so one can be present
                // without the other.
                if(userids!=null && userids.size()>0){
                    userid = userids.get(0);
                }
                if(usernames!=null && usernames.size()>0) {
                    username = usernames.get(0);
                }
            }

            switch (requestCode) {
                // A new unit clears the crew and the person in charge, in both the text and the
                // bean, because they belonged to the old unit.
                case 3:
                    detailBean.setPLA_NO(value);
                    dutPlaText.setText(name);
                    dutCrwText.setText("");
                    dutPerText.setText("");
                    detailBean.setOTCRW_NO("");
                    detailBean.setTTKPER_ID("");
                    break;
                // A new crew clears only the person in charge.
                case 4:
                    detailBean.setOTCRW_NO(value);
                    dutCrwText.setText(name);
                    dutPerText.setText("");
                    detailBean.setTTKPER_ID("");
                    break;
                case 11:
                    dutPerText.setText(name);
                    detailBean.setTTKPER_ID(value);
                    break;
                // Picked names are added to the existing text, separated by commas. For example,
                // "A" plus [B, C] builds "A,B,C," and the trailing comma is then cut, giving
                // "A,B,C".
                case 13:
                    ArrayList<String> tmpNames = data.getStringArrayListExtra("names");
                    StringBuilder sb = new StringBuilder(memberDscText.getText().toString());
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    for (String tmp : tmpNames) {
                        sb.append(tmp).append(",");
                    }

                    // The last character is always a comma when something was appended. When the
                    // text was empty and nothing was picked, the builder is empty and nothing is
                    // cut.
                    if (sb.length() > 0) {
                        sb = sb.deleteCharAt(sb.length() - 1);
                    }

                    memberDscText.setText(sb.toString());
                    break;
                case 20:
                    // The returned list replaces DANGER_POINT completely, and the draft save sends
                    // this list as it is.
                    DANGER_POINT = data.getParcelableArrayListExtra("dangers");
                    // The ids removed in the danger point screen are added to those of earlier
                    // visits and sent as deleteDgr with the next draft save.
                    String tmpDeleteDgr = data.getStringExtra("deleteDgr");
                    // A comma goes in only when both parts are non-empty. For example, "" then "5"
                    // gives "5", and "5" then "7" gives "5,7".
                    deleteDgr += (deleteDgr.length() > 0 && tmpDeleteDgr.length() > 0 ? "," : "") + tmpDeleteDgr;
                    dangerNumText.setText("(" + DANGER_POINT.size() + "项)");
                    break;
                // Only the category whose TTKTYP_NO matches the returned one gets the new items.
                // The first match wins.
                case 21:
                    ArrayList<SafeOptItem> tmpOpts = data.getParcelableArrayListExtra("options");
                    String TTKTYP_NO = data.getStringExtra("TTKTYP_NO");
                    // The ids removed in the safety measure screen are added to those of earlier
                    // visits and categories and sent as deleteSaf with the next draft save.
                    String tmpDeleteSaf = data.getStringExtra("deleteSaf");
                    deleteSaf += (deleteSaf.length() > 0 && tmpDeleteSaf.length() > 0 ? "," : "") + tmpDeleteSaf;
                    // The bean is shared with billRefrence.SAFE_OPT, so the new items show through
                    // both lists.
                    for (int i = 0; i < SAFE_OPT.size(); i++) {
                        if (SAFE_OPT.get(i).TTKTYP_NO.equals(TTKTYP_NO)) {
                            SAFE_OPT.get(i).safeOptItems = tmpOpts;
                            break;
                        }
                    }
                    safeOptAdapter.notifyDataSetChanged();

                    break;
                // Each person result updates both the displayed name and the matching id in
                // detailBean. saveTTKWithWorkFlow later reads that id by field name.
                case 22:
                    perSignedText.setText(username);//签发人
                    detailBean.setSCRATCH_USR_ID(userid);
                    break;
                case 23:
                    perRecvText.setText(username);//接收人
                    detailBean.setRECDC_ID(userid);
                    break;
                case 24:
                    perAllowText.setText(username);//许可人
                    detailBean.setAGREE_USR_ID(userid);
                    break;
                case 25:
                    perDutyText.setText(username);//负责人
                    detailBean.setAGREE_TTKPER_ID(userid);
                    break;
                case 26:
                    delayMonitorText.setText(username);//延期工作许可人
                    detailBean.setEXTDL_ID(userid);
                    break;
                case 27:
                    delayPerAllowText.setText(username);//延期工作人员
                    detailBean.setSCRATCH_IC_USR(userid);
                    break;
                case 28:
                    delayPerDutyText.setText(username);//延期负责人
                    detailBean.setEXT_TTKPER_ID(userid);
                    break;
                case 29:
                    overPerText.setText(username);//办理终结总负责人
                    detailBean.setEND_AGREE_USR(userid);
                    break;
                case 30:
                    monitorText.setText(username);//值长
                    detailBean.setAUDIT_DL_ID(userid);
                    break;
                case 31:
                    endUsrTxt.setText(username);//办理终结终结签发人
                    detailBean.setEND_IC_USR(userid);
                    break;
            }

        }

    }

    /**
     * 显示操作命令
     */
    private void showOperPop(List<String> operNames) {
        // The popup index i matches cmds because the names were built from cmds in the same order.
        new BottomPopupWindow().showPopupWindow(this, headerLayout, operNames, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // jumpListener is the step that runs after any needed save has succeeded.
                final OperationCmd cmd = cmds.get(i);
                SimpleListener jumpListener = new SimpleListener() {
                    @Override
                    public void done(Exception e) {
                        if ("12".equals(cmd.operTyp)) {
                            stopWorkflow("强制结束", cmd.operTyp);
                        }
                        else if ("95".equals(cmd.operTyp)) {
                            stopWorkflow("结束流程", cmd.operTyp);
                        }
                        else {
                            Intent intent = new Intent(WorkBillInfoActivity.this, ApprovalActivity.class);
                            intent.putExtra("pgmId", pgmId);
                            intent.putExtra("tblNam", "RMTTKMST");
                            intent.putExtra("pkValue", ttkNo);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("approveNode", "");
                            intent.putExtra("module", WorkBillListActivity.class.getName());
                            intent.putExtra("toDoListNo", todoNo);
                            startActivityForResult(intent, 0);
                        }
                    }
                };
                // A draft runs the full draft save, including validation, before the jump.
                if (isDraft) {
                    saveBillInfo(jumpListener);
                }
                else if("04".equals(cmd.operTyp)){
                    jumpListener.done(null);
                }
                else {
                    // Any other command first saves only the workflow-editable fields.
                    saveTTKWithWorkFlow(jumpListener);
                }
            }
        });
    }

    /**
     * 暂存状态 保存数据
     */
    private void saveBillInfo(final SimpleListener listener) {
        //判断数据有效性
        if (checkPrams()) {
            // Builds the full ticket record. Ids come from detailBean, and free text comes from
            // the views. When ttkNo is null, org.json leaves TTK_NO out, so the server treats the
            // record as new.
            JSONObject totalJson = new JSONObject();
            try {
                totalJson.put("TTK_NO", ttkNo);
                totalJson.put("TTK_TYP", billRefrence.TTK_TYPNO);
                totalJson.put("PLA_NO", detailBean.getPLA_NO());
                totalJson.put("OTCRW_NO", detailBean.getOTCRW_NO());
                totalJson.put("TTKPER_ID", detailBean.getTTKPER_ID());
                totalJson.put("ADR_DSC", workPlaceText.getText().toString());
                totalJson.put("TTK_ADR", workInfoText.getText().toString());
                totalJson.put("TTK_CON", workConText.getText().toString());
                totalJson.put("PLABEG_DTM", planBegText.getText().toString());
                totalJson.put("PLAEND_DTM", planEndText.getText().toString());
                totalJson.put("SAF_LIN", parseSafeOptToJSON());
                totalJson.put("DGR_LIN", parseDangerPointToJSON());
                totalJson.put("deleteSaf", deleteSaf);
                totalJson.put("deleteDgr", deleteDgr);
                totalJson.put("TTKPER_DSC", memberDscText.getText().toString());
                totalJson.put("PER_NUM", calculateMemberCount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.err.println("total json is " + totalJson.toString());
            showProgressDialog();
            // "01" is sent as the save type for every draft save in this class.
            new WorkbillReqUtil().saveOrUpdateWorkbill("01", totalJson.toString(), new ParseCallback<TtkRes>() {
                @Override
                public void complete(Exception e, TtkRes res) {
                    closeProgressDialog();
                    if (e == null) {
                        // Success depends on the string "true" in res.success; any other value
                        // shows the server's message.
                        if ("true".equals(res.success)) {
                            Utils.showCustomToast(WorkBillInfoActivity.this, "保存成功");
                            // On the first save the new number replaces the empty ttkNo, and list
                            // screens are told through EventBus. WorkFlowUtil then shows the
                            // commands and jumps for the new ticket.
                            if (TextUtils.isEmpty(ttkNo)) {//如果是新建的
                                EventBus.getDefault().post(new FlowSubmitEvent());
                                ttkNo = res.TTK_NO;
                                String clazz = WorkBillListActivity.class.getName();
                                WorkFlowUtil util = new WorkFlowUtil(WorkBillInfoActivity.this, headerLayout, pgmId,
                                        "RMTTKMST", ttkNo, clazz, nodeSht);
                                util.ShowCommandAndJump();
                            }
                            // New measures and danger points get their numbers from the server, so
                            // the detail is read again; a later save then updates them instead of
                            // adding them once more.
                            getBillDetail();
                            // The follow-up action runs only after a successful save, so a failed
                            // save never starts the workflow step.
                            if (listener != null) {
                                listener.done(null);
                            }
                        }
                        else {
                            Utils.showCustomToast(WorkBillInfoActivity.this, res.getMsg());
                        }
                    }
                    else {
                        Utils.showCustomToast(WorkBillInfoActivity.this, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Comma-separated ids removed in the safety and danger screens. They build up across visits
     * and go out with every draft save.
     */
    private String deleteSaf = "";
    private String deleteDgr = "";

    /**
     * 安全措施转为JSON
     */
    private JSONArray parseSafeOptToJSON() {
        // Per-type default text comes from SafeOptData.jsonSafeOpt. optString returns "" when the
        // type has no entry.
        String jsonOpt = SafeOptData.jsonSafeOpt.optString(ttkTyp, "");
        int index = 0;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < SAFE_OPT.size(); i++) {
            // An empty category still sends a single placeholder row with an empty SAF_NO.
            if (SAFE_OPT.get(i).safeOptItems == null || SAFE_OPT.get(i).safeOptItems.size() == 0) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("SAF_NO", "");
                    jsonObject.put("TKP_NO", billRefrence.TTK_TYPNO);
                    jsonObject.put("TTKTYP_NO", SAFE_OPT.get(i).TTKTYP_NO);
                    // The placeholder text depends on whether the category index, as text, appears
                    // anywhere in jsonOpt: "无补充" when it does not, "无" when it does. The check is
                    // a plain substring test.
                    if (!jsonOpt.contains(String.valueOf(i))) {
                        jsonObject.put("SAF_SHT", "无补充");
                    }
                    else {
                        jsonObject.put("SAF_SHT", "无");
                    }
                    jsonObject.put("TTK_NO", ttkNo);
                    // index counts every row across all categories, so the array stays dense.
                    jsonArray.put(index, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                index++;
            }
            else {
                // A non-empty category sends one row per item. Items that already have a SAF_NO
                // keep it, so the server can match them.
                for (SafeOptItem item : SAFE_OPT.get(i).safeOptItems) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("SAF_NO", item.getSaf_no());
                        jsonObject.put("TKP_NO", billRefrence.TTK_TYPNO);
                        jsonObject.put("TTKTYP_NO", item.getSaf_typ());
                        jsonObject.put("SAF_SHT", item.getSaf_dsc());
                        jsonObject.put("TTK_NO", ttkNo);
                        jsonArray.put(index, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    index++;
                }
            }
        }
        return jsonArray;
    }

    /**
     * 危险点转为JSON
     */
    private JSONArray parseDangerPointToJSON() {
        // An empty or null DANGER_POINT gives an empty array.
        int index = 0;
        JSONArray jsonArray = new JSONArray();
        if (DANGER_POINT != null) {
            for (DangerPointItem item : DANGER_POINT) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("DGR_NO", item.getDanger_no());
                    jsonObject.put("WJS_NO", "");
                    jsonObject.put("DANGER_SHT", item.getDanger_dsc());
                    jsonObject.put("DANGER_DSC", item.getDanger_opt());
                    jsonObject.put("TTK_NO", ttkNo);

                    // index advances only after a successful put, so a failed row leaves no gap.
                    jsonArray.put(index, jsonObject);
                    index++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    /**
     * 保存数据并与流程绑定
     */
    private void saveTTKWithWorkFlow(final SimpleListener jumpListener) {
        // With no editable fields there is nothing to save, and the follow-up action runs at once.
        if (flds == null || flds.size() == 0) {
            jumpListener.done(null);
            return;
        }
        JSONObject saveDateJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Each editable field becomes a name/value pair, and the request is built as
            // {"saveDate":[{"name":…,"value":…},…]}.
            for (OprFiled fld : flds) {
                String tag = fld.fldid;
                JSONObject jsonObject = new JSONObject();
                // Returns the view's current value and a hint that is non-empty when the field is
                // blank.
                String[] valHint = viewManager.getValueAndEmptyHint(fld);
                String value = valHint[0];
                // A blank field marked not_null "1" shows its hint and stops the save, and the
                // follow-up action does not run.
                if (!TextUtils.isEmpty(valHint[1]) && "1".equals(fld.not_null)) {
                    Utils.showCustomToast(this, valHint[1]);
                    return;
                }
                // Fields ending in NO, ID or USR are shown as names but saved as ids. Their value
                // is read from the field of WorkBillDetailBean with the same name, where
                // onActivityResult stored it. If the read fails, the exception is printed and the
                // view value is kept.
                if (tag.endsWith("NO") || tag.endsWith("ID") || tag.endsWith("USR")) {
                    try {
                        Field field = WorkBillDetailBean.class.getDeclaredField(tag);
                        field.setAccessible(true);
                        value = field.get(detailBean).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Blank values are left out entirely, so an empty object is never added.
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
        // If every field was blank, no request is sent and the follow-up action runs directly.
        if (jsonArray.length() == 0) {
            jumpListener.done(null);
            return;
        }

        showProgressDialog();
        // Sends the ticket number and the current status together with the field list. The
        // follow-up action runs only when res.success is "true".
        new WorkbillReqUtil().updateTtkWithinFlow(ttkNo, detailBean.getTTK_STA(),
                saveDateJson.toString(), new ParseCallback<TtkRes>() {
                    @Override
                    public void complete(Exception e, TtkRes res) {
                        closeProgressDialog();
                        if (e != null) {
                            Utils.showCustomToast(WorkBillInfoActivity.this, R.string.request_failed);
                        }
                        else {
                            if ("true".equals(res.success)) {
                                jumpListener.done(null);
                            }
                            else {
                                Utils.showCustomToast(WorkBillInfoActivity.this, res.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 强制结束或结束流程
     */
    private void stopWorkflow(final String oprName, final String oprTyp) {
        WorkflowImpl iWorkflowEngine = new WorkflowImpl();
        WorkflowReq workflowReq = new WorkflowReq();
        workflowReq.pgmId = pgmId;
        workflowReq.tblNam = "RMTTKMST";
        workflowReq.pkValue = ttkNo;
        workflowReq.operTyp = oprTyp;
        workflowReq.toDoListNo = todoNo;
        iWorkflowEngine.operateWorkflow(workflowReq, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String result) {
                progressDialog.dismiss();
                if (e == null) {
                    // The raw result text is checked for "true". On success, list screens are told
                    // through EventBus and the screen closes.
                    if (result.contains("true")) {
                        Utils.showCustomToast(WorkBillInfoActivity.this, oprName + "成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        finish();
                    }
                    else {
                        Utils.showCustomToast(WorkBillInfoActivity.this, oprName + "失败");
                    }
                }
                else {
                    Utils.showCustomToast(WorkBillInfoActivity.this, R.string.request_failed);
                }
            }
        });
    }

    /**
     * 计算成员个数
     */
    private int calculateMemberCount() {
        // The count is the number of non-blank names in the member text plus one. Empty text gives
        // 1.
        String desc = memberDscText.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            return 1;
        }
        int count = 0;
        int index = 0;
        // Names can be separated by ASCII or full-width commas and semicolons, or by spaces.
        Pattern pattern = Pattern.compile("[,; ，；]");
        Matcher matcher = pattern.matcher(desc);

        // For each separator, the text between the previous separator and this one is counted if
        // it is non-blank. For example, "A,,B" counts A, skips the empty piece, counts B from the
        // tail, and returns 3.
        while (matcher.find()) {
            String result = desc.substring(index, matcher.end() - 1);
            index = matcher.start() + 1;
            if (result.trim().length() != 0) {
                count++;
            }
        }
        String result = desc.substring(index);
        if (result.trim().length() != 0) {
            count++;
        }
        // The extra one is added to the count of names found in the text.
        return count + 1;
    }

    @Override
    public void onUserHandler(boolean isHandler) {
        // The approval fragment reports whether the current user handles this ticket's node.
        isTake = isHandler;
    }

    /**
     * 保存前校验
     */
    private boolean checkPrams() {
        // Checks run in display order, and only the first missing value is reported. All checks
        // read the shown text, not detailBean.
        if (TextUtils.isEmpty(dutPlaText.getText().toString())) {
            Utils.showCustomToast(this, "单位不能为空");
            return false;
        }
        else if (TextUtils.isEmpty(dutCrwText.getText().toString())) {
            Utils.showCustomToast(this, "班组不能为空");
            return false;
        }
        else if (TextUtils.isEmpty(dutPerText.getText().toString())) {
            Utils.showCustomToast(this, "工作负责人不能为空");
            return false;
        }
        else if (TextUtils.isEmpty(memberDscText.getText().toString())) {
            Utils.showCustomToast(this, "工作成员不能为空");
            return false;
        }
        else if (TextUtils.isEmpty(workPlaceText.getText().toString())) {
            Utils.showCustomToast(this, "工作地点不能为空");
            return false;
        }
        else if (TextUtils.isEmpty(workInfoText.getText().toString())) {
            Utils.showCustomToast(this, "工作内容不能为空");
            return false;
        }

        else if (TextUtils.isEmpty(planBegText.getText().toString())) {
            Utils.showCustomToast(this, "计划开始时间不能为空");
            return false;
        }
        else if (TextUtils.isEmpty(planEndText.getText().toString())) {
            Utils.showCustomToast(this, "计划结束时间不能为空");
            return false;
        }
        else if (planBegText.getText().toString()
                .compareTo(planEndText.getText().toString()) > 0) {
            // Reached when the start text sorts after the end text. The comparison is lexical, so
            // it matches time order only when both texts use the same zero-padded layout.
            Utils.showCustomToast(this, "开始时间不应晚于结束时间");
            return false;
        }
        return true;
    }
}
