/*
 * Shows a pull-to-refresh list of shipment records for one project, loaded from a server whose
 * host and port are read from the "address" shared preferences. On creation it first GETs the
 * project list, makes the first project current, and then POSTs for that project's shipments, so
 * the shipment request only runs after a successful project parse. The parsed projects stay in
 * entities and go to ProSelectActivity, and a changed index coming back switches proNo and reloads
 * the list. Both requests share one progress dialog, which the last step of each path dismisses.
 */
package net.telvonix.gdhbsz.ui.logistics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.entity.LogisticEntity;
import net.telvonix.gdhbsz.entity.ProEntity;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流跟踪
 */

public class LogisticsTraceActivity extends BaseActivity implements XListView.IXListViewListener{
    private HeaderLayout mHeaderLayout;
    private TextView proText;
    private XListView mListView;
    private CustomProgressDialog progressDialog;

    /**
     * Stays empty until the project list is parsed, then holds the ID sent as the proNo body
     * parameter of every shipment request.
     */
    private String proNo = "";
    /**
     * Index into entities of the current project; it starts at 0 to match parseProNos, which makes
     * the first project current.
     */
    private int selectedId = 0;
    /**
     * Appended to by parseProNos and never cleared, so picker positions line up with the server's
     * project order.
     */
    private List<ProEntity> entities = new ArrayList<ProEntity>();
    /**
     * The adapter is built over this exact list, so responses must clear and refill it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<LogisticEntity> logistics = new ArrayList<LogisticEntity>();
    private ArrayAdapter<LogisticEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_ship_activity);
        initTitle();
        initListView();
        // Starts the load chain: project list first, then shipments for the first project.
        getProNos();
    }
    private void initTitle() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle(R.string.logistics_trace);
        mHeaderLayout.showLeftBackButton();
        proText = (TextView) findViewById(R.id.pro_text);
        proText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LogisticsTraceActivity.this, ProSelectActivity.class);
                // Passes the current index and the whole project list; the picker marks that row
                // and sends back a position into the same list.
                intent.putExtra("SelectedId", selectedId);
                intent.putExtra("ProList", (Serializable) entities);
                // Request code 0 is the only code onActivityResult acts on.
                startActivityForResult(intent, 0);

            }
        });

    }
    private void initListView(){
        mListView = (XListView) findViewById(R.id.pc_list);
        // Only pull-to-refresh is enabled, which is why onLoadMore can stay empty.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        // text1 is passed as the field id, so super.getView inflates or reuses the two-line row
        // and fills text1 with toString(); getView then overwrites both lines with entity fields.
        mAdapter = new ArrayAdapter<LogisticEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1, logistics) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                LogisticEntity entity = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(entity.pcNo + "  " + entity.pcName);
                ((TextView) view.findViewById(android.R.id.text2)).setText(entity.shipNo + "  " + entity.shipDate + "  " + entity.staName);
                return view;
            }
        };
        mListView.setAdapter(mAdapter);
    }
    /**
     * Fetches the project list. On success the dialog stays open because parseProNos either chains
     * into getLogisticsList or dismisses it itself; on failure it is dismissed here.
     */
    private void getProNos(){
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, getUrl(true), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                parseProNos(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                Toast.makeText(LogisticsTraceActivity.this, R.string.request_failed,Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Expects a JSON object whose "msg" must equal "成功" before its "item" array is read; each
     * item's ID and NAME become a ProEntity. For items [{ID:"A",NAME:"X"},{ID:"B",NAME:"Y"}],
     * proNo becomes "A", the label shows "X", entities holds two entries, and shipments for "A"
     * are requested next.
     */
    private void parseProNos(String result){
        if (!TextUtils.isEmpty(result)){
            try {
                JSONObject obj = new JSONObject(result);
                String msg = obj.optString("msg");
                if ("成功".equals(msg)){
                    JSONArray array = obj.optJSONArray("item");
                    for (int i = 0;i < array.length();i++){
                        obj = array.optJSONObject(i);
                        ProEntity entity = new ProEntity();
                        // Only the first item sets the current project, keeping it aligned with
                        // selectedId's starting value of 0.
                        if (i == 0){
                            proNo = obj.optString("ID");
                            proText.setText(obj.optString("NAME"));
                        }
                        entity.proName = obj.optString("NAME");
                        entity.proNo = obj.optString("ID");
                        entities.add(entity);
                    }
                    // The dialog is still showing here; getLogisticsList calls show() again on the
                    // same instance and its callbacks close it.
                    getLogisticsList();

                }else {
                    // Any other msg ends the chain with the no_pici toast, and no shipment request
                    // is made.
                    progressDialog.dismiss();
                    Toast.makeText(LogisticsTraceActivity.this, R.string.no_pici,Toast.LENGTH_SHORT).show();
                }
            }catch (JSONException e){
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(LogisticsTraceActivity.this, R.string.request_failed,Toast.LENGTH_SHORT).show();
            }
        }else {
            progressDialog.dismiss();
            Toast.makeText(LogisticsTraceActivity.this, R.string.request_failed,Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Runs after the project list loads, on pull-to-refresh, and after a new project is picked; it
     * always uses the current proNo.
     */
    private void getLogisticsList(){
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // flowSta and xjSta are fixed values and both dates are sent empty; only proNo changes
        // between requests.
        params.addBodyParameter("flowSta","10");
        params.addBodyParameter("xjSta","12");
        params.addBodyParameter("beginDt","");
        params.addBodyParameter("endDt","");
        params.addBodyParameter("proNo",proNo);
        httpUtils.send(HttpRequest.HttpMethod.POST, getUrl(false), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both callbacks dismiss the dialog and stop the refresh header, so the screen
                // returns to idle whichever path started the request.
                progressDialog.dismiss();
                mListView.stopRefresh();
                parseLogistics(responseInfo.result);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                mListView.stopRefresh();
                Toast.makeText(LogisticsTraceActivity.this, R.string.request_failed,Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Replaces the shipment list with the response's "item" array. The list is cleared first, so a
     * missing array or JSON that fails to parse leaves it empty instead of showing stale rows.
     */
    private void parseLogistics(String result){
        logistics.clear();
        try {
            JSONArray array = new JSONObject(result).optJSONArray("item");
            // The null check on array makes a response without "item" give zero rows instead of an
            // exception.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                LogisticEntity entity = new LogisticEntity();
                entity.pcNo = obj.optString("PCNO");
                entity.pcName = obj.optString("PCNAM");
                entity.shipNo = obj.optString("SHIPNO");
                entity.shipDate = obj.optString("SHIPDT");
                entity.staName = obj.optString("STANAM");
                logistics.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on every path, including the error path, so the cleared list is always redrawn.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        getLogisticsList();
    }

    @Override
    public void onLoadMore() {

    }
    private String getUrl(boolean isPro){
        SharedPreferences sharedPreferences = getSharedPreferences("address",
                Context.MODE_PRIVATE);
        String tempIp = sharedPreferences.getString("ip", null);
        String tempPort = sharedPreferences.getString("port", null);
        String tempUrl = "";

        if (isPro) {
            tempUrl = "http://" + tempIp + ":" + tempPort + "/Liems/webservice/getProgramInfo";

        } else {
            tempUrl = "http://" + tempIp + ":" + tempPort + "/Liems/webservice/getPcjhAndXjInfoBySta";
        }
        return tempUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the project picker is handled; any other result leaves the
        // screen as it is.
        if (resultCode == RESULT_OK && requestCode == 0) {
            // A missing extra is read as index 0.
            int receiveId = data.getIntExtra("SelectedId", 0);
            // Picking the already-current project triggers no reload.
            if (selectedId != receiveId){
                selectedId = receiveId;
                // The index is used on entities directly, which works because the picker got this
                // same list in the same order.
                proText.setText(entities.get(selectedId).proName);
                proNo = entities.get(selectedId).proNo;
                getLogisticsList();
            }
        }
    }

}
