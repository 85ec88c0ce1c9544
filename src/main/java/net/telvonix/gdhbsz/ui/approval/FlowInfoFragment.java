/*
 * Shows a record's workflow history in a list: current nodes first, then past nodes, with the list
 * hidden until there is something to show. Loading starts when a FlowInfoEvent posted on the
 * default EventBus arrives, carrying a table name and primary key. The fragment then borrows its
 * host activity's progress dialog by reflection, posts both values to the getWorkFlowHistoryList
 * endpoint and parses the reply. The rows list is shared with ApprovalDetailSPAdpter and refilled
 * in place on each response.
 */
package net.telvonix.gdhbsz.ui.approval;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.ApprovalNode;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 流程信息Fragment
 *
 */
public class FlowInfoFragment extends Fragment{
    private View rootView;
    private ListView lv;
    private ApprovalDetailSPAdpter adapter;
    /**
     * Same list instance that onCreateView hands to the adapter; parseResponse clears and refills
     * it.
     */
    private ArrayList<ApprovalNode> rows = new ArrayList<ApprovalNode>();
    /**
     * Taken from the host activity in onEvent; it stays null if that lookup fails, and loading
     * then runs without a dialog.
     */
    public CustomProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.approvaldetail_sp_fragment, null);
        lv = (ListView) rootView.findViewById(R.id.approvaldetail_sp_listview);
        adapter = new ApprovalDetailSPAdpter(getActivity());
        adapter.setList(rows);
        lv.setAdapter(adapter);
        // Guarded so that a recreated view doesn't register the same fragment twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Hidden until a response with at least one node arrives.
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus接收事件
     * @param spEvent
     */
    public void onEvent(FlowInfoEvent spEvent) {
        //上级activity中有progressDialog，子fragment中获取父类中的ProgressDialog
        try {
            // getDeclaredField looks only at the activity's own class, not its superclasses, so
            // the field must be declared there; any failure is logged and the previous dialog
            // value is kept.
            Field f = getActivity().getClass().getDeclaredField("progressDialog");
            f.setAccessible(true);
            progressDialog = (CustomProgressDialog) f.get(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadData(spEvent.tblNam, spEvent.pkValue);
    }

    /**
     * 加载流程数据
     * @param tblName
     * @param pkValue
     */
    private void loadData(String tblName, String pkValue) {
        if (progressDialog != null) {
            progressDialog.show("正在获取数据...");
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("tblNam", tblName);
        params.addBodyParameter("pkValue", pkValue);
        // The request runs asynchronously; both callbacks dismiss the dialog shown above before
        // handling the result.
        http.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getWorkFlowHistoryList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                parseResponse(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A failed request hides the whole panel, and rows are left unchanged.
                rootView.setVisibility(View.GONE);
            }
        });
    }

    public void parseResponse(String response) {
        // Cleared first so that each response replaces the shown nodes instead of adding to them.
        rows.clear();
        JSONObject json;
        try {
            json = new JSONObject(response);
            // currentNodes is required: if it is missing, getJSONArray throws, the catch skips the
            // rest, and the adapter gets the emptied list.
            JSONArray current_node = json.getJSONArray("currentNodes");
            if (current_node != null && current_node.length() != 0) {
                for (int i = 0; i < current_node.length(); i++) {
                    JSONObject json_item = current_node.optJSONObject(i);
                    ApprovalNode an = new ApprovalNode();
                    an.approvenode = json_item.optString("nodeSht", "");
                    an.handler = json_item.optString("operUsrNam", "");
                    an.handlerid = json_item.optString("operUsr", "");
                    an.handletime = json_item.optString("operDtm", "");
                    an.handleway = json_item.optString("operNam", "");
                    an.handlemessage = json_item.optString("operContent", "");
                    // Only current nodes are flagged current, and isNotify is true only when
                    // isaviso equals "1".
                    an.current = true;
                    an.isNotify= "1".equals(json_item.optString("isaviso"));
                    rows.add(an);
                }
            }
            System.err.println("rows size is " + rows.size());
            ArrayList<ApprovalNode> historyrows = new ArrayList<ApprovalNode>();
            // historyNodes is optional; when it is absent or empty it adds nothing.
            JSONArray history_node = json.optJSONArray("historyNodes");
            if (history_node != null && history_node.length() > 0) {
                // Walked from the last entry back to the first, so entries h0, h1, h2 end up after
                // the current nodes as h2, h1, h0.
                for (int i = history_node.length() - 1; i > -1; i--) {
                    JSONObject json_item = history_node.optJSONObject(i);
                    ApprovalNode an = new ApprovalNode();
                    an.approvenode = json_item.optString("nodeSht", "");
                    an.handler = json_item.optString("operUsrNam", "");
                    an.handlerid = json_item.optString("operUsr", "");
                    an.handletime = json_item.optString("operDtm", "");
                    an.handleway = json_item.optString("operNam", "");
                    an.handlemessage = json_item.optString("operContent", "");
                    // Only history nodes carry wfAchNo; optString without a default gives an empty
                    // string when the key is missing.
                    an.wfAchNo = json_item.optString("wfAchNo");
                    historyrows.add(an);
                }
            }
            rows.addAll(historyrows);
            // Hidden when neither array yielded a node.
            rootView.setVisibility(rows.size() == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the adapter is always handed the current rows list.
        adapter.setList(rows);
    }

}
