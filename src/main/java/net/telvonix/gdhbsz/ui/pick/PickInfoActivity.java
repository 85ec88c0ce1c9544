/*
 * Shows and edits a material pick form: a header of selectable codes plus a list of goods rows,
 * which it saves and then moves through an approval workflow. onCreate reads the intent extras and
 * builds the views, then starts three independent async loads: the dropdown options, the form
 * itself (or a blank bean for a new form), and the workflow commands. The shared infoBean holds
 * the selected codes, which showSelectPopup and onActivityResult fill while the text views show
 * the names; getTotalJson merges infoBean, text-view contents and adapter rows into the save
 * request. Editing is allowed only when there is no pickno or flowSta is "00"; otherwise the
 * header views are blocked and the rows are read-only. Goods picked elsewhere arrive through a
 * SelectFinishEvent on the EventBus.
 */
package net.telvonix.gdhbsz.ui.pick;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.approval.ApprovalActivity;
import net.telvonix.gdhbsz.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.gdhbsz.ui.approval.FlowSubmitEvent;
import net.telvonix.gdhbsz.ui.approval.WorkFlowUtil;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.pick.adapter.GoodFormAdapter;
import net.telvonix.gdhbsz.ui.pick.bean.BudgetProBean;
import net.telvonix.gdhbsz.ui.pick.bean.GoodFormBean;
import net.telvonix.gdhbsz.ui.pick.bean.GoodItemBean;
import net.telvonix.gdhbsz.ui.pick.bean.PickInfoBean;
import net.telvonix.gdhbsz.ui.pick.bean.SelectFinishEvent;
import net.telvonix.gdhbsz.ui.view.BottomPopupItemClickListener;
import net.telvonix.gdhbsz.ui.view.BottomPopupWindow;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.ui.workbill.util.ViewManager;
import net.telvonix.gdhbsz.util.ActionUtil.ActionRequestUtil;
import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.Utils;
import net.telvonix.gdhbsz.util.responseBean.FieldOptionBean;
import net.telvonix.gdhbsz.util.responseBean.NameValueBean;
import net.telvonix.gdhbsz.workflow.OperationCmd;
import net.telvonix.gdhbsz.workflow.WorkflowImpl;
import net.telvonix.gdhbsz.workflow.WorkflowOprRes;
import net.telvonix.gdhbsz.workflow.WorkflowParseCallback;
import net.telvonix.gdhbsz.workflow.WorkflowReq;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：领料单详情页
 */
public class PickInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to BudgetProjectActivity and matched in onActivityResult; any other request code,
     * such as the 0 used when launching ApprovalActivity, falls to the default branch.
     */
    private static final int BUDGET_PROJECT_ID = 1;//预算项目选择请求码

    /**
     * Read from the intent and only forwarded as the "module" extra to ApprovalActivity.
     */
    String clazz;           //调用的模块

    XListView xListView;
    GoodFormAdapter formAdapter;

    /**
     * Empty or null means a new form; this test decides the save label, the hidden ID row,
     * editability and whether workflow commands are fetched.
     */
    String pickno;              //领料单编号
    /**
     * Compared with "00" both to allow editing and to decide whether a command first saves the
     * form.
     */
    String flowSta;             //流程状态
    /**
     * Only passed on to WorkFlowUtil after the first save of a new form.
     */
    String flowStaNam;          //流程状态名

    /**
     * Shows 保存 for a new form; once commands load it reads 操作 and is hidden when the command list
     * is empty.
     */
    TextView operateTxt;         //操作按钮，与流程相关

    /**
     * For an existing form this stays null until getPickDetail returns and replaces it.
     */
    PickInfoBean infoBean;                                   //领料单基本信息bean
    /**
     * The option lists start empty and are replaced by the getInitValues response; showSelectPopup
     * ignores an empty list, so taps before the response do nothing.
     */
    List<NameValueBean> pickTypList = new ArrayList<>();         //领料类型
    List<NameValueBean> planTypList = new ArrayList<>();         //计划类型
    List<NameValueBean> businessDeptList = new ArrayList<>();         //业务部门
    List<NameValueBean> proIdList = new ArrayList<>();           //项目编号
    List<NameValueBean> costProList = new ArrayList<>();         //成本项目编码
    List<NameValueBean> costSysList = new ArrayList<>();         //成本系统编号
    List<NameValueBean> plantList = new ArrayList<>();             //工厂

    TextView pickIdTxt;         //领料单ID
    TextView pickUserTxt;           //创建人
    TextView pickDeptTxt;           //部门单位
    TextView pickTypTxt;            //领料类型
    TextView planTypTxt;            //计划类型
    TextView businessDeptTxt;       //业务部门
    TextView proIdTxt;              //项目编号
    TextView budgetProTxt;          //预算项目
    TextView leftMoneyTxt;          //剩余可执行金额
    TextView checkMoneyTxt;         //本次领料金额
    TextView pickDescTxt;               //领料描述


    /**
     * Filled by updateCmdView and read by showOperPop, which maps a popup position straight back
     * into this list.
     */
    List<OperationCmd> cmds = new ArrayList<>();    //操作命令


    /**
     * Its presence shows the flow image; it is also sent with every workflow query and operation.
     */
    String todono;          //待办编号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_info);

        initData();
        initView();

        getInitValues();
        getPickInfo();

        getFlowCommands();
    }

    /**
     * Undoes the EventBus registration made in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus when goods selection finishes; appends the chosen goods as new rows.
     */
    public void onEvent(SelectFinishEvent event) {
        initGoodForm();
    }

    /**
     * Registers with EventBus here, so onDestroy must unregister. For a new form it seeds infoBean
     * with the current user and cost-centre values from Utils and a check money of "0"; an
     * existing form leaves infoBean null for getPickInfo to fill.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        clazz = getIntent().getStringExtra("clazz");
        pickno = getIntent().getStringExtra("pickno");
        flowSta = getIntent().getStringExtra("flowSta");
        flowStaNam = getIntent().getStringExtra("flowStaNam");
        todono = getIntent().getStringExtra("todono");

        if (TextUtils.isEmpty(pickno)) {       //新增领料单
            infoBean = new PickInfoBean();
            infoBean.pickno = "";
            infoBean.userid = Utils.getUserId();
            infoBean.usernam = Utils.getUserName();
            infoBean.pickdeptno = Utils.getCstNo();
            infoBean.pickdeptnam = Utils.getCstName();
            infoBean.checkmoney = "0";
        }

    }

    private void initView() {
        boolean canEdit;
        // Example: no pickno is editable; pickno with flowSta "00" is editable; pickno with any
        // other flowSta is read-only.
        if (TextUtils.isEmpty(pickno) || "00".equals(flowSta)) {
            canEdit = true;
        } else {
            canEdit = false;
        }
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("领料单");
        headerLayout.showLeftBackButton();

        // Inflated with attachToRoot true, so the returned view is the header's right container
        // and the lookups below search inside it.
        View rightView = getLayoutInflater().inflate(R.layout.pick_info_right_view, headerLayout.getRightContainer(), true);
        ImageView flowImage = (ImageView) rightView.findViewById(R.id.pick_flow_image);    //查看流程
        operateTxt = (TextView) rightView.findViewById(R.id.pick_operate_text);            //操作按钮
        if (TextUtils.isEmpty(pickno)) {       //新增领料单
            operateTxt.setText("保存");
        }
        // The flow image opens the approval detail and is shown only when a pending-item number
        // came in.
        flowImage.setVisibility(TextUtils.isEmpty(todono) ? View.GONE : View.VISIBLE);

        flowImage.setOnClickListener(this);
        operateTxt.setOnClickListener(this);

        xListView = (XListView) findViewById(R.id.good_form_listview);
        // Pull-to-refresh is off; the list only shows the form rows below the header.
        xListView.setPullRefreshEnable(false);
        View headerView = initListHeader();
        xListView.addHeaderView(headerView);

        formAdapter = new GoodFormAdapter(this, canEdit);
        // The adapter reports the recomputed total whenever a row's demand changes; getTotalJson
        // later sends this text as checkmoney.
        formAdapter.setDemandChangedListener(new GoodFormAdapter.OnDemandChangedListener() {
            @Override
            public void onCheckMoneyChanged(float money) {
                checkMoneyTxt.setText(String.valueOf(money));
            }
        });
        xListView.setAdapter(formAdapter);

        View addPickFormLayout = findViewById(R.id.add_pick_form_layout);
        // The add-row entry is offered only when the form is editable.
        addPickFormLayout.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        addPickFormLayout.setOnClickListener(this);

        // Only the header views are blocked here; row editability comes from the canEdit flag
        // given to the adapter.
        if (!canEdit) {   //不可编辑则禁用所有控件
            ViewManager viewManager = new ViewManager(headerView);
            viewManager.blockAllChildView((ViewGroup) headerView);
        }
    }

    //初始化领料单头部信息
    private View initListHeader() {
        // Inflated with a null parent because it is added to the list as a header view.
        View headerView = getLayoutInflater().inflate(R.layout.pick_info_header_layout, null);

        View pickIdLayout = headerView.findViewById(R.id.pick_id_layout);
        // A new form has no ID yet, so its row is hidden.
        pickIdLayout.setVisibility(TextUtils.isEmpty(pickno) ? View.GONE : View.VISIBLE);
        pickIdTxt = (TextView) headerView.findViewById(R.id.pick_info_id_text);
        pickUserTxt = (TextView) headerView.findViewById(R.id.pick_info_user_text);
        pickDeptTxt = (TextView) headerView.findViewById(R.id.pick_info_dept_text);
        pickTypTxt = (TextView) headerView.findViewById(R.id.pick_info_type_text);
        planTypTxt = (TextView) headerView.findViewById(R.id.pick_info_plan_text);
        businessDeptTxt = (TextView) headerView.findViewById(R.id.pick_info_business_text);
        proIdTxt = (TextView) headerView.findViewById(R.id.pick_info_proid_text);
        budgetProTxt = (TextView) headerView.findViewById(R.id.pick_info_budgetpro_text);
        leftMoneyTxt = (TextView) headerView.findViewById(R.id.pick_info_leftmoney_text);
        checkMoneyTxt = (TextView) headerView.findViewById(R.id.pick_info_chekmoney_text);
        pickDescTxt = (TextView) headerView.findViewById(R.id.pick_info_desc_text);

        // These five open pickers through onClick; the description is read straight from its view
        // at save time.
        pickTypTxt.setOnClickListener(this);
        planTypTxt.setOnClickListener(this);
        businessDeptTxt.setOnClickListener(this);
        proIdTxt.setOnClickListener(this);
        budgetProTxt.setOnClickListener(this);

        return headerView;
    }

    /**
     * Each good held by GoodSelectManager becomes a new GoodFormBean appended to the existing
     * rows, so repeated selections add rather than replace. The manager is cleared afterwards so
     * the same goods are not appended again on the next event. A new form starts with rows null,
     * hence it is created on demand.
     */
    private void initGoodForm() {
        List<GoodItemBean> items = GoodSelectManager.getAllGoods(this);
        if (infoBean.rows == null) {
            infoBean.rows = new ArrayList<>();
        }
        if (items.size() > 0) {
            for (GoodItemBean good : items) {
                GoodFormBean form = new GoodFormBean();
                form.copyFromGoodItem(good);
                infoBean.rows.add(form);
            }
        }
        formAdapter.setObjects(infoBean.rows);
        GoodSelectManager.clearGoods(this);     //清空之前选择的物品
    }

    //获取下拉单
    private void getInitValues() {
        // list and field are paired by index and the response fields come back in that order; the
        // assignments below depend on it. Example: the seventh pair, WORECMST with CHANG_ID, lands
        // in fields[6] and becomes businessDeptList.
        String[] list = "WORECMST,WORECMST,WORECMST,WORECLIN,WORECLIN,WORECLIN,WORECMST".split(",");
        String[] field = {"CMD_ID", "CHG_TYP", "PRO_ID", "CBXM_ID", "CBXFXT_ID", "CHANG_NO", "CHANG_ID"};

        ActionRequestUtil.getFieldOption(list, field, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                if (e == null) {
                    pickTypList = fieldOptionBean.fields[0];
                    planTypList = fieldOptionBean.fields[1];
                    proIdList = fieldOptionBean.fields[2];
                    costProList = fieldOptionBean.fields[3];
                    costSysList = fieldOptionBean.fields[4];
                    plantList = fieldOptionBean.fields[5];
                    businessDeptList = fieldOptionBean.fields[6];

                    // Only the three row-level lists go to the adapter for per-row pickers; the
                    // other four stay here for the header popups.
                    formAdapter.setSelections(costProList, costSysList, plantList);
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

    //获取领料单基本信息
    private void getPickInfo() {
        // A new form already has its locally seeded bean, so it is shown without a request.
        if (TextUtils.isEmpty(pickno)) {   //新增
            updateView();
        } else {
            showProgressDialog("");
            HttpUtils http = new HttpUtils();
            RequestParams param = new RequestParams();
            param.addBodyParameter("userid", Utils.getUserId());
            param.addBodyParameter("orgno", Utils.getOrgNo());
            param.addBodyParameter("pickno", pickno);

            http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPickDetail"), param, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("abc", responseInfo.result);
                    closeProgressDialog();
                    try {
                        JSONObject responseJson = new JSONObject(responseInfo.result);
                        // The whole response replaces infoBean. A parse error is logged and the
                        // page is closed, since there is no bean to show.
                        infoBean = JSON.parseObject(responseJson.toString(), PickInfoBean.class);
                        updateView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast(R.string.request_failed);
                        finish();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    closeProgressDialog();
                    // Both failure paths close the page because there is no form to show.
                    toast(R.string.request_failed);
                    finish();
                }
            });
        }
    }

    private void updateView() {
        // Text views show names while infoBean keeps the matching codes; for a new form rows is
        // still null at this point.
        pickIdTxt.setText(infoBean.pickid);
        pickUserTxt.setText(infoBean.usernam);
        pickDeptTxt.setText(infoBean.pickdeptnam);
        pickTypTxt.setText(infoBean.picktypnam);
        planTypTxt.setText(infoBean.plantypnam);
        businessDeptTxt.setText(infoBean.businessdeptnam);
        proIdTxt.setText(infoBean.projectnam);
        budgetProTxt.setText(infoBean.budgetpronam);
        leftMoneyTxt.setText(infoBean.budget);
        checkMoneyTxt.setText(infoBean.checkmoney);
        pickDescTxt.setText(infoBean.pickdesc);
        formAdapter.setObjects(infoBean.rows);
    }

    //保存或更新，并显示流程启动界面
    private void saveOrUpdate(final SimpleListener jumpListener) {
        // A failed check shows its own message and stops before any request.
        if (!checkParams()) {
            return;
        }

        showProgressDialog("");
        HttpUtils http = new HttpUtils();
        RequestParams param = new RequestParams();
        param.addBodyParameter("userid", Utils.getUserId());
        param.addBodyParameter("orgno", Utils.getOrgNo());
        // The whole form, header and rows, goes as a single JSON string.
        param.addBodyParameter("totaljson", getTotalJson());

        http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("saveOrUpdatePick"), param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgressDialog();
                try {
                    JSONObject responseJson = new JSONObject(responseInfo.result);
                    String result = responseJson.optString("result");
                    if ("success".equals(result)) {
                        toast("保存成功");
                        // Only a new form takes this branch: the server-assigned number is stored
                        // on infoBean (the activity's pickno field is not changed),
                        // FlowSubmitEvent is posted, and the workflow command chooser is opened.
                        if (TextUtils.isEmpty(pickno)) {  //新增，回传领料单编号
                            infoBean.pickno = responseJson.optString("pickno");
                            EventBus.getDefault().post(new FlowSubmitEvent());
                            //新增领料单,显示流程命令选择框
                            String nodeId = PickHomeActivity.class.getName();
                            WorkFlowUtil workFlow = new WorkFlowUtil(
                                    mActivity, pickIdTxt, "YZWOM04010", "WORECMST",
                                    infoBean.pickno, nodeId, flowStaNam
                            );
                            workFlow.ShowCommandAndJump();
                        }
                        // Null when saving from the operate button; from the command popup it
                        // carries the chosen command's action, which runs only after a successful
                        // save.
                        if (jumpListener != null) {//执行 传递的 回调方法
                            jumpListener.done(null);
                        }
                    } else {
                        // A server-side rejection shows the server's message and does not run the
                        // callback.
                        toast(responseJson.optString("message"));
                    }
                } catch (Exception e) {
                    // A malformed response is only printed; no toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeProgressDialog();
                toast(R.string.request_failed);
            }
        });
    }

    //获取表体和表身的json串
    private String getTotalJson() {
        // Codes come from infoBean, while checkmoney and pickdesc are read from the views, so what
        // is on screen is what gets sent.
        JSONObject total = new JSONObject();
        try {
            total.put("pickno", infoBean.pickno);
            total.put("userid", infoBean.userid);
            total.put("pickdeptno", infoBean.pickdeptno);
            total.put("picktypno", infoBean.picktypno);
            total.put("plantypno", infoBean.plantypno);
            // businessdeptno is not required by checkParams and may never have been chosen, so it
            // goes through getSafeString.
            total.put("businessdeptno", Utils.getSafeString(infoBean.businessdeptno));
            total.put("projectno", infoBean.projectno);
            total.put("budgetprono", infoBean.budgetprono);
            total.put("budget", infoBean.budget);
            total.put("checkmoney", checkMoneyTxt.getText().toString());
            total.put("pickdesc", pickDescTxt.getText().toString());
            // The row numbers the adapter recorded as deleted are sent alongside the remaining
            // rows.
            total.put("deletemxnos", formAdapter.getDeletedMxs());
            total.put("rows", getFormArray());

        } catch (JSONException ex) {
            // A failed put is only printed; the partly built object is still returned.
            ex.printStackTrace();
        }
        Log.i("abc", "getTotalJson: " + total.toString());
        return total.toString();
    }

    //获取表单数据的JsonArray
    private JSONArray getFormArray() {
        // One object per adapter row; if a put fails the row is printed and left out of the array,
        // since formArray.put is skipped.
        JSONArray formArray = new JSONArray();
        for (GoodFormBean form : formAdapter.getObjects()) {
            JSONObject formJson = new JSONObject();
            try {
                formJson.put("mxno", form.mxno);
                formJson.put("goodsno", form.goodsno);
                formJson.put("goodsspec", form.goodsspec);
                formJson.put("unitprice", form.unitprice);
                formJson.put("unitno", form.unitno);
                formJson.put("costprono", form.costprono);
                formJson.put("costsysno", form.costsysno);
                formJson.put("demand", form.demand);
                formJson.put("houseno", form.houseno);
                formJson.put("binno", form.binno);
                formJson.put("plantno", Utils.getSafeString(form.plantno));
                formArray.put(formJson);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return formArray;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_pick_form_layout:
                // Results come back through GoodSelectManager and the SelectFinishEvent, not
                // through onActivityResult.
                GoodSelectActivity.gotoGoodSelect(this, "", "");
                break;
            case R.id.pick_info_type_text:
                showSelectPopup((TextView) v, pickTypList);
                break;
            case R.id.pick_info_plan_text:
                showSelectPopup((TextView) v, planTypList);
                break;
            case R.id.pick_info_business_text:
                showSelectPopup((TextView) v, businessDeptList);
                break;
            case R.id.pick_info_proid_text:
                showSelectPopup((TextView) v, proIdList);
                break;
            case R.id.pick_info_budgetpro_text:
                // Started for a result; onActivityResult fills the budget fields.
                BudgetProjectActivity.gotoBudgetProject(this, "", BUDGET_PROJECT_ID);
                break;
            case R.id.pick_flow_image:
                // Opens the approval detail for this form, keyed by program, table and pickno.
                Intent intent = new Intent(this, ApprovalDetailSPActivity.class);
                intent.putExtra("pgmId", "YZWOM04010");
                intent.putExtra("tblNam", "WORECMST");
                intent.putExtra("pkValue", pickno);
                startActivity(intent);
                break;
            case R.id.pick_operate_text:
                // With no pickno the button saves directly; otherwise it lists workflow commands,
                // each of which may save first.
                if (TextUtils.isEmpty(pickno)) {
                    saveOrUpdate(null);
                } else {
                    showOperPop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case BUDGET_PROJECT_ID:
                    // The cast relies on the picker returning a BudgetProBean under this key.
                    BudgetProBean budgetProBean = (BudgetProBean) data.getSerializableExtra("BudgetProBean");
                    budgetProTxt.setText(budgetProBean.budgetpronam);
                    leftMoneyTxt.setText(budgetProBean.budget);
                    // Both display and infoBean are updated because getTotalJson reads the codes
                    // from infoBean.
                    infoBean.budgetprono = budgetProBean.budgetprono;
                    infoBean.budget = budgetProBean.budget;
                    break;
                default:
                    break;
            }
        }
    }

    //显示底部选择弹窗
    private void showSelectPopup(final TextView view, final List<NameValueBean> selectItemList) {
        // Empty or not-yet-loaded option lists show no popup.
        if (selectItemList == null || selectItemList.size() == 0) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (NameValueBean selectItem : selectItemList) {
            list.add(selectItem.name);
        }
        BottomPopupWindow popupWindow = new BottomPopupWindow();
        popupWindow.showPopupWindow(this, view, list, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions map one-to-one to selectItemList because the labels were built from it
                // in order.
                NameValueBean selectItem = selectItemList.get(position);
                view.setText(selectItem.name);
                // The view's ID picks which code field receives the value; the name is kept only
                // in the text view.
                switch (view.getId()) {
                    case R.id.pick_info_type_text:
                        infoBean.picktypno = selectItem.value;
                        break;
                    case R.id.pick_info_plan_text:
                        infoBean.plantypno = selectItem.value;
                        break;
                    case R.id.pick_info_business_text:
                        infoBean.businessdeptno = selectItem.value;
                        break;
                    case R.id.pick_info_proid_text:
                        infoBean.projectno = selectItem.value;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //获取命令
    private void getFlowCommands() {
        // A new form has no workflow yet, so commands are fetched only for an existing pickno; an
        // error or null response leaves the button unchanged.
        if (!TextUtils.isEmpty(pickno)) {
            WorkflowImpl impl = new WorkflowImpl();
            WorkflowReq req = new WorkflowReq();
            req.pgmId = "YZWOM04010";
            req.tblNam = "WORECMST";
            req.pkValue = pickno;
            req.toDoListNo = todono;

            impl.getWorkflowOperations(req, new WorkflowParseCallback<WorkflowOprRes>() {
                @Override
                public void onComplete(Exception e, WorkflowOprRes workflowOprRes) {
                    if (e == null && workflowOprRes != null) {
                        updateCmdView(workflowOprRes);
                    }
                }
            });
        }
    }

    //更新命令按钮
    private void updateCmdView(WorkflowOprRes opr) {
        // The list is rebuilt from the response; a null or empty command array leaves it empty and
        // hides the button.
        cmds.clear();
        List<OperationCmd> data = opr.arys;
        if (data != null && data.size() > 0) {
            OperationCmd save = new OperationCmd();
            save.operName = "保存";
            save.operTyp = "-1";
            cmds.addAll(data);
        }
        operateTxt.setText("操作");
        operateTxt.setVisibility((cmds.size() > 0) ? View.VISIBLE : View.GONE);
    }

    private void showOperPop() {
        if (cmds == null || cmds.size() == 0) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (OperationCmd cmd : cmds) {
            list.add(cmd.operName);
        }
        BottomPopupWindow popupWindow = new BottomPopupWindow();
        popupWindow.showPopupWindow(this, operateTxt, list, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // The chosen command's action is wrapped in a listener so it can run either after
                // a save or straight away.
                final OperationCmd cmd = cmds.get(position);

                SimpleListener simpleListener = new SimpleListener() {
                    @Override
                    public void done(Exception e) {
                        if ("12".equals(cmd.operTyp)) {   //强制结束流程
                            stopWorkflow("强制结束", cmd.operTyp);
                        } else if ("95".equals(cmd.operTyp)) {
                            stopWorkflow("结束流程", cmd.operTyp);
                        } else {
                            // Any other command type opens ApprovalActivity with the form's keys,
                            // the command itself and the pending-item number.
                            Intent intent = new Intent(mActivity, ApprovalActivity.class);
                            intent.putExtra("pgmId", "YZWOM04010");
                            intent.putExtra("tblNam", "WORECMST");
                            intent.putExtra("pkValue", pickno);
                            intent.putExtra("OperationCmd", cmd);
                            intent.putExtra("approveNode", "");
                            intent.putExtra("module", clazz);
                            intent.putExtra("toDoListNo", todono);
                            startActivityForResult(intent, 0);
                        }
                    }
                };

                if (TextUtils.isEmpty(pickno) || "00".equals(flowSta)) { //没有pickno或为00 才能保存
                    saveOrUpdate(simpleListener);
                } else {    //非草稿状态不保存，直接执行操作
                    simpleListener.done(null);
                }
            }
        });
    }

    //结束流程
    private void stopWorkflow(final String oprName, String oprTyp) {
        // Sends the chosen operation type for this form's workflow; success is recognised by the
        // result text containing "true", after which FlowSubmitEvent is posted and the page
        // closes.
        WorkflowImpl impl = new WorkflowImpl();
        WorkflowReq req = new WorkflowReq();
        req.pgmId = "YZWOM04010";
        req.tblNam = "WORECMST";
        req.pkValue = pickno;
        req.operTyp = oprTyp;
        req.toDoListNo = todono;
        impl.operateWorkflow(req, new WorkflowParseCallback<String>() {
            @Override
            public void onComplete(Exception e, String result) {
                if (e == null) {
                    if (result.contains("true")) {
                        toast(oprName + "成功");
                        EventBus.getDefault().post(new FlowSubmitEvent());
                        finish();
                    } else {
                        toast(oprName + "失败");
                    }
                } else {
                    toast(R.string.request_failed);
                }
            }
        });
    }

    //检查领料单所有参数是否合法
    private boolean checkParams() {
        // Checks stop at the first missing header field, toast its message and return false; only
        // when all are set does the row check decide the result.
        if (TextUtils.isEmpty(infoBean.picktypno)) {
            toast("请选择领用类型！");
        } else if (TextUtils.isEmpty(infoBean.plantypno)) {
            toast("请选择计划类型！");
        } else if (TextUtils.isEmpty(infoBean.projectno)) {
            toast("请选择项目编号！");
        } else if (TextUtils.isEmpty(infoBean.budgetprono)) {
            toast("请选择预算项目！");
        } else if (TextUtils.isEmpty(pickDescTxt.getText().toString())) {
            toast("请填写领料描述！");
        } else {
            return checkForm();   //检查表单数据
        }
        return false;
    }

    //检查表单参数是否合法
    private boolean checkForm() {
        // An empty row list passes, so a form with no goods can be saved.
        List<GoodFormBean> list = formAdapter.getObjects();
        if (list == null || list.size() <= 0) {
            return true;
        }
        for (int i = 0; i < list.size(); i++) {
            GoodFormBean formBean = list.get(i);
            // Rows are numbered from one in messages; for example the third row is named 领料单明细(3).
            String formName = "领料单明细(" + (i + 1) + ")";
            if (TextUtils.isEmpty(formBean.costprono)) {
                toast("请选择" + formName + "的成本项目编号！");
                return false;
            } else if (TextUtils.isEmpty(formBean.costsysno)) {
                toast("请选择" + formName + "的成本细分系统！");
                return false;
            } else if (TextUtils.isEmpty(formBean.demand)) {
                toast("请填写" + formName + "的请领数量！");
                return false;
            } else if (TextUtils.isEmpty(formBean.houseno)) {
                toast("请选择" + formName + "的仓库！");
                return false;
            } else if (TextUtils.isEmpty(formBean.binno)) {
                toast("请选择" + formName + "的库位！");
                return false;
            } else if (!formBean.checkDemand()) {
                toast(formName + "的请领数量不能超过库存数量！");
                return false;
            }
        }
        return true;
    }
}
