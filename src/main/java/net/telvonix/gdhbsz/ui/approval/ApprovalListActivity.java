package net.telvonix.gdhbsz.ui.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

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
import net.telvonix.gdhbsz.entity.ApprovalItem;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ListEmptyFiller;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.workflow.OperationCmd;

/**
 * 流程审批列表
 */
public class ApprovalListActivity extends BaseActivity implements EditModeListener, XListView.IXListViewListener, View.OnClickListener {
    /**
     * Page size. It is sent as "rows" and also used to decide whether more pages exist.
     */
    private static final int limit = 20;

    protected HeaderLayout mHeaderLayout;
    protected XListView listView;
    protected ApprovalListAdapter adapter;
    protected boolean todo = true;
    /**
     * Sent to the server exactly as given. It stays empty unless the starter supplied
     * "searchParams".
     */
    private String searchParams = "";
    /**
     * Next page to request, counting from 1. onRefresh resets it, and it moves forward only after
     * a successful response.
     */
    private int page = 1;
    /**
     * All pages loaded so far, in order. A page-one answer replaces it with a new list.
     */
    private ArrayList<ApprovalItem> rows = new ArrayList<>();
    private View batchBar;
    private CheckBox checkAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approvallist_activity);
        todo = getIntent().getBooleanExtra("todo", true);
        if (getIntent().hasExtra("searchParams")) {
            searchParams = getIntent().getStringExtra("searchParams");
        }
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        String title = getIntent().getStringExtra("pgmName");
        mHeaderLayout.showTitle(TextUtils.isEmpty(title) ? "流程审批" : title);
        listView = (XListView) findViewById(R.id.approval_listview);
        listView.setPullRefreshEnable(true);
        // Load-more starts off. A response turns it on only when total is larger than the rows
        // fetched so far.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new ApprovalListAdapter(this, this, todo);
        listView.setAdapter(adapter);
        ListEmptyFiller.fill(this, listView, "暂无数据");
        batchBar = findViewById(R.id.approval_batch_bar);
        checkAll = (CheckBox) findViewById(R.id.approval_checkall);
        checkAll.setOnClickListener(this);
        findViewById(R.id.approval_batch).setOnClickListener(this);
        findViewById(R.id.approval_batch_cancel).setOnClickListener(this);
        // Registering lets onEventMainThread receive FlowSubmitEvent. onDestroy unregisters so the
        // bus stops holding this activity.
        EventBus.getDefault().register(this);
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread when a flow is submitted. It clears any selection and
     * reloads from page one.
     */
    public void onEventMainThread(FlowSubmitEvent event) {
        adapter.exitEditMode();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        getDataFromService();
    }

    protected void getDataFromService() {
        App app = (App) getApplication();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", app.getUserId_2());
        params.addBodyParameter("todo", todo ? "1" : "0");
        params.addBodyParameter("searchParams", searchParams);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", limit + "");
        final boolean forTodo = todo;
        final int sentPage = page;
        new HttpUtils().send(HttpRequest.HttpMethod.POST, app.getUrl("getApprovalList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                listView.stopRefresh();
                listView.stopLoadMore();
                // A response for a tab that is no longer shown is dropped after the spinners stop,
                // so it cannot overwrite the other tab's rows.
                if (forTodo != todo) {
                    return;
                }
                try {
                    JSONObject object = JSON.parseObject(responseInfo.result);
                    // A page-one answer throws away earlier pages. This is how a refresh or a tab
                    // switch starts over.
                    if (sentPage == 1) {
                        rows = new ArrayList<>();
                    }
                    rows.addAll(JSON.parseArray(object.getString("rows"), ApprovalItem.class));
                    // More pages exist while (pages fetched × limit) is below total. With total
                    // 45, page 2 gives 40 < 45 and load-more stays on; page 3 gives 60 and turns
                    // it off.
                    listView.setPullLoadEnable(sentPage * limit < object.getIntValue("total"));
                    // page is set from sentPage instead of being incremented, so the next
                    // load-more asks for the page after the one that actually arrived.
                    page = sentPage + 1;
                    adapter.setList(rows, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(R.string.request_failed);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                listView.stopRefresh();
                listView.stopLoadMore();
                toast(R.string.netnotavaliable);
            }
        });
    }

    @Override
    public void isShowEditMode(View v, boolean isShow) {
        batchBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemCheckChange(View v, boolean isCheckAll) {
        checkAll.setChecked(isCheckAll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approval_checkall:
                // The box has already toggled when the click arrives, so its new state is applied
                // to every item.
                adapter.checkAll(checkAll.isChecked());
                break;
            case R.id.approval_batch_cancel:
                adapter.exitEditMode();
                break;
            case R.id.approval_batch:
                batchProcess();
                break;
        }
    }

    private void batchProcess() {
        ApprovalItem first = null;
        String pkValues = "", toDoListNos = "";
        for (ApprovalItem item : adapter.getDataList()) {
            if (item.isChecked) {
                first = first == null ? item : first;
                pkValues += (pkValues.isEmpty() ? "" : ";") + item.pkValue;
                toDoListNos += (toDoListNos.isEmpty() ? "" : ";") + item.toDoListNo;
            }
        }
        // If nothing is checked, it shows a warning and opens nothing.
        if (first == null) {
            toast("请选择要处理的流程");
            return;
        }
        // Fixed name, type and index of the batch approval command passed to ApprovalActivity.
        OperationCmd cmd = new OperationCmd();
        cmd.operName = "批量审批";
        cmd.operTyp = "01";
        cmd.operIdx = "1";
        Intent intent = new Intent(this, ApprovalActivity.class);
        intent.putExtra("module", "");
        intent.putExtra("pgmId", first.pgmId);
        intent.putExtra("tblNam", first.tblName);
        intent.putExtra("pkValue", first.pkValue);
        intent.putExtra("toDoListNo", first.toDoListNo);
        intent.putExtra("approveNode", first.nodeSht);
        intent.putExtra("OperationCmd", cmd);
        intent.putExtra("pkValues", pkValues);
        intent.putExtra("toDoListNos", toDoListNos);
        startActivity(intent);
    }
}
