/*
 * Loads the approval records of one business record, identified by table name and primary key, and
 * lists them through ApprovalDetailSPAdpter. Arguments from newInstance are read in onCreate, and
 * onAttach captures the context, the App and an optional host callback. onCreateView binds the
 * shared rows list to the adapter and calls getFiles, which POSTs the request and passes the reply
 * to parseResponse. parseResponse rebuilds rows with current nodes first, then history nodes, and
 * tells the host when the logged-in user handles a current node. Tapping a history row opens
 * HistoryOpinionListActivity for that row's wfAchNo.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.ApprovalNode;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.ExpandListView;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示审批人员列表的Fragment
 */
public class ApprovalDetailSPFragment extends Fragment {

    private static final String Tag = "ApprovalDetail";

    private ApprovalDetailSPAdpter adapter;
    private ExpandListView listView;
    private Context context;
    private App app;

    private Toast myToast = null;
    /**
     * The same list instance is shared with the adapter for the fragment's lifetime; parseResponse
     * clears and refills it in place.
     */
    private ArrayList<ApprovalNode> rows = new ArrayList<>();
    /**
     * Set only after a successful reply has been parsed.
     */
    boolean isDataReceived = false;
    private RelativeLayout lvHeaderLayout;

    /**
     * Stays null when the host activity does not implement OnCompleteCallback, because the cast
     * failure in onAttach is swallowed.
     */
    private OnCompleteCallback callback;

    public interface OnCompleteCallback {
        void onUserHandler(boolean isUserHandler);
    }

    /**
     * These default to empty, and getFiles sends nothing while tblNam or pkValue is empty.
     */
    public String tblNam = "";
    public String pgmId = "";
    public String pkValue = "";
    private boolean isShowDialog = true;
    /**
     * Read from an optional "action" argument that newInstance does not set; getFiles falls back
     * to getWorkFlowHistoryList.
     */
    private String action;

    public static ApprovalDetailSPFragment newInstance(String tblNam, String pgmId, String pkValue, boolean isShowDialog) {
        ApprovalDetailSPFragment spFragment = new ApprovalDetailSPFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tblNam", tblNam);
        bundle.putString("pgmId", pgmId);
        bundle.putString("pkValue", pkValue);
        bundle.putBoolean("isShowDialog", isShowDialog);
        spFragment.setArguments(bundle);
        return spFragment;
    }

    /**
     * A missing isShowDialog key defaults to true, and missing string keys come back null, which
     * TextUtils.isEmpty treats as empty.
     */
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tblNam = bundle.getString("tblNam");
            pgmId = bundle.getString("pgmId");
            pkValue = bundle.getString("pkValue");
            isShowDialog = bundle.getBoolean("isShowDialog", true);
            action = bundle.getString("action");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approvaldetail_sp_fragment, null);
        lvHeaderLayout = (RelativeLayout) view.findViewById(R.id.list_header);
        listView = (ExpandListView) view
                .findViewById(R.id.approvaldetail_sp_listview);
        listView.setFocusable(false);
        // Click positions index straight into rows; current nodes carry no wfAchNo, so only
        // history rows open the opinion list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (!rows.get(position).current) {
                    Intent intent = new Intent(context, HistoryOpinionListActivity.class);
                    intent.putExtra("wfAchNo", rows.get(position).wfAchNo);
                    startActivity(intent);
                }
            }
        });

        // context comes from onAttach, which runs before onCreateView.
        adapter = new ApprovalDetailSPAdpter(context);
        adapter.setList(rows);
        listView.setAdapter(adapter);

        // Runs on every onCreateView, so a recreated view fetches the records again.
        getFiles();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        app = (App) context.getApplicationContext();
        try {
            callback = (OnCompleteCallback) activity;
        } catch (Exception ignored) {
        }
    }

    /***************************************************************************
     * 从网络上获得数据
     **************************************************************************/
    public CustomProgressDialog progressDialog;

    /**
     * Bails out before any dialog or request when the record key is incomplete.
     */
    private void getFiles() {
        if (TextUtils.isEmpty(tblNam) || TextUtils.isEmpty(pkValue)) {
            return;
        }

        // The dialog object is reused across requests, so any one still showing is dismissed
        // before a new request begins.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        //设置并发送POST请求
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("tblNam", tblNam);
        params.addBodyParameter("pkValue", pkValue);
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        // The dialog is only shown when isShowDialog is true, but both callbacks dismiss it either
        // way.
        if (isShowDialog) {
            progressDialog.show("正在获取数据...");
        }
        if (TextUtils.isEmpty(action)) {
            action = "getWorkFlowHistoryList";
        }
        // The endpoint is resolved by App from the action name; the body carries tblNam and
        // pkValue.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                app.getUrl(action),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        Log.e(Tag, "result = " + responseInfo.result);
                        parseResponse(responseInfo.result);
                        isDataReceived = true;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progressDialog.dismiss();
                        // Any request failure ends with the netnotavaliable message and leaves
                        // rows unchanged.
                        myToast = Toast.makeText(context, R.string.netnotavaliable, Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });
    }

    public void parseResponse(String result) {

        // Clearing first means a JSONException leaves rows holding only the nodes parsed before
        // the error; the header and adapter are still updated after the catch.
        rows.clear();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getJSONArray throws when the key is absent, which skips straight to the catch and
            // also loses the history nodes.
            JSONArray currentNodesArray = jsonObject.getJSONArray("currentNodes");
            if (currentNodesArray != null && currentNodesArray.length() != 0) {
                for (int i = 0; i < currentNodesArray.length(); i++) {
                    JSONObject object = currentNodesArray.optJSONObject(i);
                    ApprovalNode node = new ApprovalNode();
                    node.approvenode = object.optString("nodeSht", "");
                    node.handler = object.optString("operUsrNam", "");
                    node.handlerid = object.optString("operUsr", "");
                    node.handletime = object.optString("operDtm", "");
                    node.handleway = object.optString("operNam", "");
                    node.handlemessage = object.optString("operContent", "");
                    node.current = true;
                    // Only the string "1" in isaviso marks a notify node.
                    node.isNotify = "1".equals(object.optString("isaviso"));
                    rows.add(node);
                    // Fires once for each current node the user handles and only ever passes true;
                    // nothing here reports false.
                    if (Utils.getUserId().equals(node.handlerid) && callback != null) {
                        callback.onUserHandler(true);
                    }
                }
            }

            ArrayList<ApprovalNode> historyrows = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("historyNodes");
            // Walks the array backwards, so history entries A, B, C are appended as C, B, A after
            // all current nodes.
            for (int i = jsonArray.length() - 1; i > -1; i--) {
                JSONObject object = jsonArray.optJSONObject(i);
                ApprovalNode node = new ApprovalNode();
                node.approvenode = object.optString("nodeSht", "");
                node.handler = object.optString("operUsrNam", "");
                node.handlerid = object.optString("operUsr", "");
                node.handletime = object.optString("operDtm", "");
                node.handleway = object.optString("operNam", "");
                node.handlemessage = object.optString("operContent", "");
                // wfAchNo is read only for history nodes and is what the row click passes on.
                node.wfAchNo = object.optString("wfAchNo");
                historyrows.add(node);
            }
            rows.addAll(historyrows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The header is shown only when at least one node was parsed.
        lvHeaderLayout.setVisibility(rows.size() > 0 ? View.VISIBLE : View.GONE);
        // Passing the same instance again is what triggers notifyDataSetChanged.
        adapter.setList(rows);
    }
}
