/*
 * Collects and submits one workflow operation on a record, or on a batch of records, from a single
 * screen. onCreate reads the extras, and the operation type then chooses which sections show and
 * which service endpoint is used. The same step may start a request for the next nodes or for the
 * return nodes. Their responses fill the shared lists nextNodeEntities, notifyrows and
 * backnoderows, and build one picker view per next node. Person pickers return through
 * onActivityResult. The header button runs isValiable, then setApproval posts the form, and on
 * success returntoActivity broadcasts the event and leaves.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.NextNodeEntity;
import net.telvonix.gdhbsz.entity.SelectInfo;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.ExpandListView;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.SelectAdapter;
import net.telvonix.gdhbsz.ui.view.SelectPersonActivity;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.workflow.OperationCmd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批 Activity
 */

public class ApprovalActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult handles only the notify
     * code and the multi-node code.
     */
    private static final int REQUEST_CONTACT = 1;
    private static final int REQUEST_CONTACT_NOTIFY = 2;//抄送
    private static final int REQUEST_CONTACT_MULTI = 3;//多节点选人

    private App app;
    private LinearLayout approval_multinexthandler_lnr, approval_notify_lnr, approval_backnode_lnr;
    private ExpandListView approval_notify_listview,
            approval_backnode_listview;
    private ImageView approval_notify;
    private SelectAdapter notifyadapter,
            backnodeadapter;
    /**
     * Copy-to recipients shown in the notify list; they come from the server's noticeUserList and
     * from the person picker, and only rows whose check is "1" are submitted.
     */
    private List<SelectInfo> notifyrows = new ArrayList<>();
    /**
     * Return-node choices loaded by getGoBackNodeList; backnodeselect indexes into this list.
     */
    private List<SelectInfo> backnoderows = new ArrayList<>();
    /**
     * Index of the chosen return node, or -1 while none is chosen; isValiable refuses to submit a
     * return while it is -1.
     */
    private int backnodeselect = -1;
    TextView approval_operName;
    private EditText approval_comm;
    private View approval_comm_line;
    private CustomProgressDialog progressDialog;
    private CheckBox approval_rapid;//是否急件
    private String module = "";//通过next回跳的activity模块
    /**
     * Filled from the OperationCmd extra; if that extra is absent operTyp stays empty, which falls
     * into the default branch of getOperaterStat.
     */
    private String operTyp = "", operName = "", operIdx = "", isHascomm = "", approveNode = "";//流程需要
    private String pgmId = "", tblNam = "", pkValue = "", service = "";//流程需要

    private String toDoListNo = "";//todono

    /**
     * Section switches set by getOperaterStat; visibleView reads them for visibility, and
     * isValiable and setApproval read them to decide which checks run and which parameters are
     * sent.
     */
    private boolean commable = false, comm_required = false, rapidable = false,//是否填写意见/是否急件
            nexthandlerable = false, addnexthandlerable = false, notifyable = false, backnodeable = false, addsignable = false;//显示下节点/添加节点/抄送部分/回退部分/加签
    /**
     * One entry per next node, in server order; the child views of approval_multinexthandler_lnr
     * are added at the same indexes, so child i belongs to entry i.
     */
    private List<NextNodeEntity> nextNodeEntities = new ArrayList<>();
    /**
     * Index of the next node whose add button was pressed last; onActivityResult uses it to pick
     * both the entity and the child view to refresh.
     */
    private int multiType = 0;//当前选人的节点位置

    /**
     * Last toast this screen stored, kept so onPause can cancel it.
     */
    private Toast myToast = null;

    /**
     * Set when the next-node response holds no nodes; it then stops node views from being built
     * and skips the next-handler checks.
     */
    private boolean isover = false;

    /**
     * Extras must be read before the header and views are built, because getIntentData sets
     * operName, approveNode and the section switches that those steps use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_activity);
        app = (App) getApplicationContext();
        getIntentData();
        initHeaderView();
        initView();
    }

    @Override
    protected void onPause() {
        if (myToast != null) {
            myToast.cancel();
        }
        super.onPause();
    }

    /**
     * Copies the workflow keys out of the Intent, then calls getOperaterStat last, after pkValues
     * is set, so a batch call can switch the service.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        module = intent.getStringExtra("module");
        pgmId = intent.getStringExtra("pgmId");
        tblNam = intent.getStringExtra("tblNam");
        pkValue = intent.getStringExtra("pkValue");
        approveNode = intent.getStringExtra("approveNode");
        OperationCmd cmd = (OperationCmd) intent.getSerializableExtra("OperationCmd");
        if (cmd != null) {
            operName = cmd.operName;
            operTyp = cmd.operTyp;
            operIdx = cmd.operIdx;
            isHascomm = cmd.isHascomm;
            Log.d("abc", cmd.operName + "#" + cmd.operTyp + "#" + cmd.operIdx + "#" + cmd.isHascomm);
        }
        if (intent.hasExtra("toDoListNo")) {
            toDoListNo = intent.getStringExtra("toDoListNo");
        }
        pkValues = intent.getStringExtra("pkValues");
        toDoListNos = intent.getStringExtra("toDoListNos");
        getOperaterStat();
    }

    private String pkValues, toDoListNos;

    /**
     * The right-hand header text acts as the submit button; it goes through setApproval, which
     * validates first.
     */
    private void initHeaderView() {
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(operName);//标题
        mHeaderLayout.setRightText("确定");
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setApproval();
            }
        });
    }

    //初始化视图
    private void initView() {
        // approveNode may already have been replaced by getOperaterStat (the start operation sets
        // its own label), and changeMultiVisibleView can later overwrite this text with the first
        // node's name.
        approval_operName = (TextView) findViewById(R.id.approval_operName);
        approval_operName.setText(approveNode);
        approval_rapid = (CheckBox) findViewById(R.id.approval_rapid);
        approval_comm = (EditText) findViewById(R.id.approval_comm);
        approval_comm_line = findViewById(R.id.approval_comm_line);
        approval_multinexthandler_lnr = (LinearLayout) findViewById(R.id.approval_multinexthandler_lnr);
        approval_notify_lnr = (LinearLayout) findViewById(R.id.approval_notify_lnr);
        approval_notify = (ImageView) findViewById(R.id.approval_notify);
        approval_notify_listview = (ExpandListView) findViewById(R.id.approval_notify_listview);
        notifyadapter = new SelectAdapter(this);
        approval_notify_listview.setAdapter(notifyadapter);

        approval_backnode_lnr = (LinearLayout) findViewById(R.id.approval_backnode_lnr);
        approval_backnode_listview = (ExpandListView) findViewById(R.id.approval_backnode_listview);
        backnodeadapter = new SelectAdapter(this);
        approval_backnode_listview.setAdapter(backnodeadapter);
        setViewListener();
        visibleView();
    }

    /**
     * Wires the copy-to picker, the check toggles and long-press removal for copy-to rows, and the
     * single-choice list for return nodes.
     */
    private void setViewListener() {
        //点击选择抄送人员
        approval_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ApprovalActivity.this, SelectPersonActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", "请选择人员");
                startActivityForResult(intent, REQUEST_CONTACT_NOTIFY);
            }
        });

        //取消抄送人员的点击
        approval_notify_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap flips check between "0" and "1"; only unchecked rows go through the
                // duplicate test before being re-checked.
                if (notifyrows.get(position).check.equals("0") && hasused(notifyrows.get(position).no)) {
                    toast("人员不可重复选择");
                } else {
                    notifyrows.get(position).check = notifyrows.get(position).check.equals("0") ? "1" : "0";
                    notifyadapter.setList(notifyrows);
                }
            }
        });

        //删除抄送人员的长按
        approval_notify_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press deletes the row outright rather than unchecking it, so it is no
                // longer sent in noticeUserList.
                Toast.makeText(ApprovalActivity.this, "移除" + notifyrows.get(position).name + "成功", Toast.LENGTH_SHORT).show();
                notifyrows.remove(position);
                notifyadapter.notifyDataSetChanged();
                return false;
            }
        });

        //如果有，点击回退的点击
        approval_backnode_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Single selection: the previous choice is reset to "0" before the new position is
                // marked "1". For example, tapping 2 and then 0 leaves only row 0 checked and
                // backnodeselect at 0.
                if (backnodeselect != -1) {
                    backnoderows.get(backnodeselect).check = "0";
                }
                backnodeselect = position;
                backnoderows.get(backnodeselect).check = "1";
                backnodeadapter.setList(backnoderows);
            }
        });
    }

    /**
     * Picker results arrive as three parallel string lists, userids, usernames and positions.
     * Copy-to results are appended to notifyrows. Multi-node results go to the node at multiType,
     * and its list view is re-bound with a new adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CONTACT_NOTIFY == requestCode && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            ArrayList<String> userids = bundle.getStringArrayList("userids");
            ArrayList<String> usernames = bundle.getStringArrayList("usernames");
            ArrayList<String> positions = bundle.getStringArrayList("positions");
            notifyrows.addAll(revertSelectInfo(userids, usernames, positions, 0));
            notifyadapter.setList(notifyrows);
        } else if (REQUEST_CONTACT_MULTI == requestCode && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            ArrayList<String> userids = bundle.getStringArrayList("userids");
            ArrayList<String> usernames = bundle.getStringArrayList("usernames");
            ArrayList<String> positions = bundle.getStringArrayList("positions");
            // For add-sign the new pick replaces the node's users instead of adding to them.
            if (addsignable) {
                nextNodeEntities.get(multiType).userlist.clear();
            }
            nextNodeEntities.get(multiType).userlist.addAll(revertSelectInfo(userids, usernames, positions, 1));
            //对动态多选人做处理,即先删除后添加
            SelectAdapter adapter = new SelectAdapter(this);
            adapter.setList(nextNodeEntities.get(multiType).userlist);
            // The child view's tag holds its list view, as set in getMultiNextHandlerView; this
            // lookup assumes the child index still matches multiType.
            View view = approval_multinexthandler_lnr.getChildAt(multiType);
            ExpandListView listView = (ExpandListView) view.getTag();
            listView.setAdapter(adapter);
            view.setTag(listView);
        }
    }

    /**
     * Builds checked rows for picked ids not already present. Type 0 compares against notifyrows
     * and type 1 against the current node's userlist. Ids repeated inside one pick are not
     * compared with each other. For example, picking u1 and u2 when notifyrows already holds u1
     * yields only u2.
     */
    private List<SelectInfo> revertSelectInfo(ArrayList<String> userids, ArrayList<String> usernames, ArrayList<String> positions, int type) {
        List<SelectInfo> result = new ArrayList<>();
        for (int i = 0; i < userids.size(); i++) {
            boolean has = false;
            if (type == 0) {
                for (SelectInfo temp : notifyrows) {
                    has = userids.get(i).equals(temp.no);
                    if (has) {
                        break;
                    }
                }
            }
            if (type == 1) {
                for (SelectInfo temp : nextNodeEntities.get(multiType).userlist) {
                    has = userids.get(i).equals(temp.no);
                    if (has) {
                        break;
                    }
                }
            }
            if (!has) {
                SelectInfo selectInfo = new SelectInfo();
                selectInfo.no = userids.get(i);
                selectInfo.name = usernames.get(i);
                selectInfo.position = positions.get(i);
                selectInfo.check = "1";
                result.add(selectInfo);
            }
        }
        return result;
    }

    private boolean hasused(String id) {
        return false;
    }

    private void getNextMultiNode() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        params.addBodyParameter("operTyp", operTyp);
        params.addBodyParameter("operIdx", operIdx);
        toDoListNo = TextUtils.isEmpty(toDoListNo) ? "-1" : toDoListNo;
        params.addBodyParameter("todoNo", toDoListNo);

        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getNextNodes"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result", "getNextNodes  --  " + responseInfo.result);
                        parseNextMultiNode(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        myToast = Toast.makeText(ApprovalActivity.this, R.string.request_failed, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                }
        );
    }

    //解析动态多选人
    private void parseNextMultiNode(String result) {
        System.out.println("leave detail result is: " + result);
        try {
            // Each node's user list starts fully checked when isCheckAll is "true" or the node has
            // exactly one user, and unchecked otherwise. Any JSON error is caught and printed. If
            // noticeUserList is missing, the exception comes after the nodes are stored, so
            // changeMultiVisibleView does not run.
            JSONObject object = new JSONObject(result);
            JSONArray array = object.getJSONArray("nodes");
            for (int pos = 0; pos < array.length(); pos++) {
                NextNodeEntity nextNodeEntity = new NextNodeEntity();
                JSONObject jsonObject = array.getJSONObject(pos);
                nextNodeEntity.nextObjectNo = jsonObject.optString("nextObjectNo");
                nextNodeEntity.nextObjectSht = jsonObject.optString("nextObjectSht", "");
                nextNodeEntity.nodeNo = jsonObject.optString("nodeNo");
                nextNodeEntity.nodeSht = jsonObject.optString("nodeSht", "");
                String isCanConfig = jsonObject.optString("isCanConfig", "");
                // The add button for a node appears only when isCanConfig is exactly "true"; the
                // selection checkbox shows only when isObjConfig is "true".
                if (isCanConfig.equals("true")) {
                    nextNodeEntity.addnexthandlerable = true;
                }
                String isObjConfig = jsonObject.optString("isObjConfig", "false");
                nextNodeEntity.showSelect = isObjConfig.equals("true");
                // Every parsed node starts selected, so existSelected passes unless the user
                // unticks every node.
                nextNodeEntity.selected = true;
                String isCheckAll = jsonObject.optString("isCheckAll", "");
                JSONArray jsonArray = jsonObject.getJSONArray("userlist");
                if (isCheckAll.equals("true") || jsonArray.length() == 1) {
                    isCheckAll = "1";
                } else {
                    isCheckAll = "0";
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object1 = jsonArray.getJSONObject(i);
                    SelectInfo entity = new SelectInfo();
                    entity.no = object1.optString("userId", "");
                    entity.name = object1.optString("userNam", "");
                    entity.mopno = object1.optString("mopno", "");
                    entity.position = object1.optString("userPos", "");
                    // Positions longer than three characters lose their first three; for example
                    // "ABCDE" becomes "DE", and values of three or fewer characters are kept
                    // whole.
                    if (entity.position != null && entity.position.length() > 3) {
                        entity.position = entity.position.substring(3);
                    }
                    entity.check = isCheckAll;
                    nextNodeEntity.userlist.add(entity);
                }
                // A new SelectInfo serves as the comparator for ordering each node's users.
                Collections.sort(nextNodeEntity.userlist, new SelectInfo());//排序
                nextNodeEntities.add(nextNodeEntity);
            }
            if (nextNodeEntities.size() == 0) {
                isover = true;
            }
            // Server-provided copy-to users are added checked; unlike picker results, they are not
            // compared against existing rows.
            JSONArray noticejsonArray = object.getJSONArray("noticeUserList");
            for (int i = 0; i < noticejsonArray.length(); i++) {
                JSONObject object1 = noticejsonArray.getJSONObject(i);
                SelectInfo entity = new SelectInfo();
                entity.no = object1.optString("userId", "");
                entity.name = object1.optString("userNam", "");
                entity.check = "1";
                notifyrows.add(entity);
            }
            notifyadapter.setList(notifyrows);
            changeMultiVisibleView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True as soon as any next node is selected; false for an empty list.
     */
    private boolean existSelected() {
        boolean result = false;
        for (NextNodeEntity nextNodeEntity : nextNodeEntities) {
            if (nextNodeEntity.selected) {
                return true;
            }
        }
        return result;
    }

    private void getGoBackNodeList() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("pgmId", pgmId);
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        toDoListNo = TextUtils.isEmpty(toDoListNo) ? "-1" : toDoListNo;
        params.addBodyParameter("todoNo", toDoListNo);
        params.addBodyParameter("langId", "CHZ");

        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getGoBackNodeList"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result", "getGoBackNodeList  --  " + responseInfo.result);
                        parseGoBackNodeList(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        myToast = Toast.makeText(ApprovalActivity.this, R.string.request_failed, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                }

        );
    }

    /**
     * Expects a top-level JSON array of nodes; nodeNo becomes the row id that setApproval sends as
     * backObjectNo. A parse error leaves whatever rows were already added.
     */
    private void parseGoBackNodeList(String result) {
        System.out.println("leave detail result is: " + result);
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object1 = jsonArray.getJSONObject(i);
                SelectInfo entity = new SelectInfo();
                entity.no = object1.optString("nodeNo", "");
                entity.name = object1.optString("nodeSht", "");
                backnoderows.add(entity);
            }
            backnodeadapter.setList(backnoderows);
        } catch (Exception e) {
            System.out.println("parse error " + e.getMessage());
        }
    }

    /**
     * Maps operTyp to the section switches and the service name. Only the start, return, branch
     * codes "00" to "03" and the default branch start a network request. Codes "07", "14" and
     * add-sign "16" get their single editable node from visibleView instead. Whatever the type, a
     * non-empty pkValues overrides the service with the batch endpoint.
     */
    private void getOperaterStat() {
        if (operTyp.equals("10")) {
            commable = false;
            rapidable = true;
            nexthandlerable = true;
            notifyable = true;
            backnodeable = false;
            service = "startWorkFlow";
            // The start operation replaces the node label passed in the Intent.
            approveNode = "开始";
            getNextMultiNode();//获取下一审批节点信息
        } else if (operTyp.equals("04")) {
            commable = true;
            comm_required = true;
            rapidable = true;
            nexthandlerable = false;
            notifyable = true;
            backnodeable = true;
            service = "backWorkFlow";
            getGoBackNodeList();//回退节点列表

        } else if (operTyp.equals("00") || operTyp.equals("01") || operTyp.equals("02") || operTyp.equals("03")) {
            commable = true;
            rapidable = true;
            nexthandlerable = true;
            notifyable = true;
            backnodeable = false;
            service = "executeWorkFlowBranch";
            getNextMultiNode();
        } else if (operTyp.equals("16")) {//加签
            commable = true;
            comm_required = true;
            rapidable = true;
            nexthandlerable = true;
            notifyable = true;
            backnodeable = false;
            addsignable = true;
            service = "addSignWorkFlow";
        } else if (operTyp.equals("11")) {//退回初始
            commable = true;
            comm_required = true;
            rapidable = true;
            nexthandlerable = false;
            notifyable = false;
            backnodeable = false;
            service = "backWorkFlowToFirst";
        } else if (operTyp.equals("15")) { //仅查看
            commable = true;
            rapidable = false;
            nexthandlerable = false;
            notifyable = false;
            backnodeable = false;
            service = "readWorkFlow";
        } else if ("07".equals(operTyp)){
            commable= true;
            rapidable = true;
            nexthandlerable = true;
            notifyable = false;
            backnodeable = false;
            service = "cooperateWorkFlow";
        } else if ("08".equals(operTyp)){
            commable= true;
            rapidable = false;
            nexthandlerable = false;
            notifyable = false;
            backnodeable = false;
            service = "cooperateTodoWorkFlow";
        } else if ("14".equals(operTyp)){
            commable= true;
            rapidable = true;
            nexthandlerable = true;
            notifyable = false;
            backnodeable = false;
            service = "notifyWorkFlow";
        } else {
            commable = true;
            rapidable = true;
            nexthandlerable = true;
            notifyable = true;
            backnodeable = false;
            service = "executeWorkFlow";
            getNextMultiNode();
        }
        if (!TextUtils.isEmpty(pkValues)) {
            service = "batchExecuteWorkFlow";
        }
    }

    /**
     * Runs after getOperaterStat, so the switches are final here. For add-sign and operation types
     * "07" and "14", it feeds parseNextMultiNode a built-in node with no users and isCanConfig set
     * to "true". That node shows an add button, so the user picks the handlers.
     */
    private void visibleView() {
        approval_comm.setVisibility(commable ? View.VISIBLE : View.GONE);
        approval_comm_line.setVisibility(commable ? View.VISIBLE : View.GONE);
        approval_rapid.setVisibility(rapidable ? View.VISIBLE : View.GONE);
        approval_notify_lnr.setVisibility(notifyable ? View.VISIBLE : View.GONE);
        approval_backnode_lnr.setVisibility(backnodeable ? View.VISIBLE : View.GONE);
        if ("1".equals(isHascomm)) {
            approval_comm.setHint("请输入处理意见(必填)");
        }
        if (addsignable || "07".equals(operTyp) || "14".equals(operTyp)) {//人工造单动态选人
            parseNextMultiNode(" {\"nodes\":[{\"userlist\":[],\"isCheckAll\":\"false\",\"nextObjectNo\":\"\",\"isCanConfig\":\"true\",\"nextObjectSht\":\"处理人\"}],\"noticeUserList\":[]}");
        }

    }

    /**
     * When no node label came in the Intent, the first node's nodeSht is shown. Node views are
     * inserted at the same index as their entity.
     */
    private void changeMultiVisibleView() {
        if (TextUtils.isEmpty(approveNode) && nextNodeEntities.size() > 0) {
            approval_operName.setText(nextNodeEntities.get(0).nodeSht);
        }
        if (!isover) {
            for (int i = 0; i < nextNodeEntities.size(); i++) {
                approval_multinexthandler_lnr.addView(getMultiNextHandlerView(i), i);
            }
        }

    }

    //动态生成下节点的选人视图
    private View getMultiNextHandlerView(final int postion) {
        // Builds one next-node block. The checkbox drives the entity's selected flag and hides or
        // shows the user list. The add button forces selection, records the position in multiType
        // and opens the picker: type 1 for add-sign, 2 otherwise. Taps on users flip their check
        // flag.
        View view = LayoutInflater.from(this).inflate(R.layout.approval_multinext_item, null);
        final CheckBox multinext_selected = (CheckBox) view.findViewById(R.id.approval_multinext_selected);
        TextView multinext_operName = (TextView) view.findViewById(R.id.approval_multinext_operName);

        ImageView multinext_add = (ImageView) view.findViewById(R.id.approval_multinext_add);
        final ExpandListView multinext_listview = (ExpandListView) view.findViewById(R.id.approval_multinext_listview);

        final NextNodeEntity nextNodeEntity = nextNodeEntities.get(postion);
        multinext_operName.setText(nextNodeEntity.nextObjectSht);
        multinext_selected.setChecked(nextNodeEntity.selected);
        multinext_selected.setVisibility(nextNodeEntity.showSelect ? View.VISIBLE : View.GONE);
        multinext_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextNodeEntity.selected = isChecked;
                multinext_listview.setVisibility(nextNodeEntity.selected ? View.VISIBLE : View.GONE);
            }
        });
        multinext_add.setVisibility(nextNodeEntity.addnexthandlerable ? View.VISIBLE : View.GONE);
        multinext_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextNodeEntity.selected = true;
                multinext_listview.setVisibility(View.VISIBLE);
                multinext_selected.setChecked(nextNodeEntity.selected);
                multiType = postion;
                Intent intent = new Intent();
                intent.setClass(ApprovalActivity.this, SelectPersonActivity.class);
                intent.putExtra("type", addsignable ? 1 : 2);
                intent.putExtra("title", "请选择人员");
                startActivityForResult(intent, REQUEST_CONTACT_MULTI);
            }
        });
        SelectAdapter adapter = new SelectAdapter(this);
        adapter.setList(nextNodeEntity.userlist);
        multinext_listview.setAdapter(adapter);

        multinext_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (nextNodeEntity.userlist.get(position).check.equals("0") && hasused(nextNodeEntity.userlist.get(position).no)) {
                    toast("人员不可重复选择");
                } else {
                    nextNodeEntity.userlist.get(position).check = nextNodeEntity.userlist.get(position).check.equals("0") ? "1" : "0";
                    ((BaseAdapter) multinext_listview.getAdapter()).notifyDataSetChanged();
                }

            }
        });
        // The list view is stored as the tag so onActivityResult can find it from the child view
        // alone.
        view.setTag(multinext_listview);
        return view;
    }

    /**
     * Checks are applied in order and stop at the first failure, with a toast. First comes the
     * required comment, then at least one selected next node, each with one or more checked users,
     * then a chosen return node. The next-handler checks are skipped when nexthandlerable is false
     * or isover is set.
     */
    private boolean isValiable() {
        boolean result = false;
        // A comment is required either when the command flags it with "1" and the comment box is
        // shown, or when the operation type itself requires one.
        if (("1".equals(isHascomm) && commable) || comm_required) {
            if (TextUtils.isEmpty(this.approval_comm.getText().toString())) {
                myToast = Toast.makeText(ApprovalActivity.this, "请填写处理意见", Toast.LENGTH_SHORT);
                myToast.show();
                return result;
            }
        }

        if (nexthandlerable && !isover) {
            if (!existSelected()) {
                myToast = Toast.makeText(ApprovalActivity.this, "请选择（或添加）后续处理人", Toast.LENGTH_SHORT);
                myToast.show();
                return result;
            }
            for (NextNodeEntity entity : nextNodeEntities) {
                if (entity.selected && TextUtils.isEmpty(getPersonParam(entity.userlist))) {
                    myToast = Toast.makeText(ApprovalActivity.this, "请选择（或添加）" + entity.nextObjectSht + "后续处理人", Toast.LENGTH_SHORT);
                    myToast.show();
                    return result;
                }
            }
        }

        if (backnodeable && backnodeselect == -1) {
            myToast = Toast.makeText(ApprovalActivity.this, "请选择回退节点", Toast.LENGTH_SHORT);
            myToast.show();
            return result;
        }

        result = true;
        return result;
    }


    private void setApproval() {
        if (isValiable()) {
            toDoListNo = TextUtils.isEmpty(toDoListNo) ? "-1" : toDoListNo;
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(this);
            }
            progressDialog.show("正在提交...");

            HttpUtils httpUtils = new HttpUtils(120000);
            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", app.getUserId_2());
            params.addBodyParameter("pgmId", pgmId);
            params.addBodyParameter("tblNam", tblNam);
            params.addBodyParameter("pkValue", pkValue);
            params.addBodyParameter("todoNo", toDoListNo);
            params.addBodyParameter("operIdx", operIdx);
            params.addBodyParameter("operTyp", operTyp);
            if (!TextUtils.isEmpty(pkValues)) {
                params.addBodyParameter("pkValues", pkValues);
                params.addBodyParameter("todoNos", this.toDoListNos);
            }

            if (rapidable) {
                params.addBodyParameter("rapid", (this.approval_rapid.isChecked() ? "1" : "0"));
            }
            if (commable) {
                params.addBodyParameter("comm", this.approval_comm.getText().toString());
            }
            if (nexthandlerable) {
                if (nextNodeEntities.size() > 0) {
                    params.addBodyParameter("todoUser", getPersonParam(nextNodeEntities.get(0).userlist));
                } else {
                    params.addBodyParameter("todoUser", "");
                }

                params.addBodyParameter("commitNodeJson", getMultiPersonParam()); //自定义传参，非通用
            }
            if (backnodeable) {
                params.addBodyParameter("backObjectNo", backnoderows.get(backnodeselect).no);
            }
            if (notifyable) {
                params.addBodyParameter("noticeUserList", getPersonParam(notifyrows));
            }
            httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl(service), params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("result", responseInfo.result);
                            progressDialog.dismiss();
                            // A single-record call counts as successful when the response body
                            // contains the text "true" anywhere; only then does the screen leave.
                            if (TextUtils.isEmpty(pkValues)) {
                                if (responseInfo.result.contains("true")) {
                                    myToast = Toast.makeText(ApprovalActivity.this, operName + "成功", Toast.LENGTH_SHORT);
                                    myToast.show();
                                    returntoActivity();
                                } else {
                                    myToast = Toast.makeText(ApprovalActivity.this, operName + "失败", Toast.LENGTH_SHORT);
                                    myToast.show();
                                }
                            } else {
                                try {
                                    JSONObject result = new JSONObject(responseInfo.result);
                                    JSONArray jsonArray = result.optJSONArray("result");
                                    if (jsonArray == null) {
                                        myToast = Toast.makeText(ApprovalActivity.this, "服务错误", Toast.LENGTH_SHORT);
                                        myToast.show();
                                    } else {
                                        // In batch mode the "result" array lists the failures. For
                                        // example, pkValues "a;b;c" with one entry in the array
                                        // reports two succeeded and one failed, and the screen
                                        // stays open; only zero failures leads to
                                        // returntoActivity.
                                        int allCount = pkValues.split(";").length;
                                        int failCount = jsonArray.length();
                                        if (failCount == 0) {
                                            myToast = Toast.makeText(ApprovalActivity.this, "批量处理成功", Toast.LENGTH_SHORT);
                                            myToast.show();
                                            returntoActivity();
                                        } else {
                                            myToast = Toast.makeText(ApprovalActivity.this, "批量处理成功" + (allCount - failCount) + "个，失败" + failCount + "个", Toast.LENGTH_SHORT);
                                            myToast.show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    myToast = Toast.makeText(ApprovalActivity.this, "服务错误", Toast.LENGTH_SHORT);
                                    myToast.show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            progressDialog.dismiss();
                            myToast = Toast.makeText(ApprovalActivity.this, R.string.request_failed, Toast.LENGTH_SHORT);
                            myToast.show();
                        }
                    }

            );
        }

    }

    /**
     * Posts FlowSubmitEvent on the default EventBus first, then either opens the activity class
     * named by module with FLAG_ACTIVITY_CLEAR_TOP, or returns RESULT_OK to the caller. If the
     * class cannot be loaded, the exception is printed and the screen stays open.
     */
    private void returntoActivity() {
        EventBus.getDefault().post(new FlowSubmitEvent());
        if (!TextUtils.isEmpty(module)) {
            try {
                Class mClass = getClassLoader().loadClass(module);
                Intent mIntent = new Intent();
                mIntent.setClass(ApprovalActivity.this, mClass);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent mIntent = new Intent();
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }


    /**
     * Builds one object per selected node with its nextObjectNo and the ids of its checked users,
     * for example [{"objNo":"N1","users":["u1","u2"]}]. Unselected nodes are left out, and no
     * selected nodes gives "[]".
     */
    private String getMultiPersonParam() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (NextNodeEntity entity : nextNodeEntities) {
                if (entity.selected) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("objNo", entity.nextObjectNo);
                    JSONArray itemArray = new JSONArray();
                    for (int i = 0; i < entity.userlist.size(); i++) {
                        if (entity.userlist.get(i).check.equals("1")) {
                            itemArray.put(entity.userlist.get(i).no);
                        }
                    }
                    jsonObject.put("users", itemArray);
                    jsonArray.put(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("000", jsonArray.toString());
        return jsonArray.toString();
    }

    //拼接selectinfo的用户
    private String getPersonParam(List<SelectInfo> list) {
        // Joins the ids of rows whose check is "1" with ";"; for example, rows a, b and c checked
        // "1", "0" and "1" give "a;c". No checked rows gives an empty string, which isValiable
        // treats as nobody chosen.
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).check.equals("1")) {
                if (TextUtils.isEmpty(result)) {
                    result = list.get(i).no;
                } else {
                    result = result + ";" + list.get(i).no;
                }
            }
        }
        return result;
    }


}
