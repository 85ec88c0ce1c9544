/*
 * Shows the signed-in organisation's list of bound phone devices, lets the user filter it by user
 * name, open a device's details, or unbind a device. Each fetch posts the search box text and the
 * user's organisation to the server and rebuilds the shared rows list that the adapter renders
 * directly. Tapping a row's button sends an unbind request for that row and marks it unbound
 * locally when the reply reports success. Both requests share one progress dialog and one toast
 * slot.
 */
package net.telvonix.gdhbsz.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.ClearEditText;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.ListEmptyFiller;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机设备管理
 */
public class DeviceActivity extends BaseActivity implements XListView.IXListViewListener{

    private static final String TAG = "DeviceActivity";
    private XListView listview;
    private DeviceAdapter mAdapter;
    /**
     * The adapter is handed this same list object, so changes made here, such as an item's status,
     * appear once the adapter is notified.
     */
    private List<DeviceItem> rows = new ArrayList<>();
    private HeaderLayout mHeaderLayout;
    /**
     * Created on the first request and reused by both the list fetch and the unbind request.
     */
    private CustomProgressDialog progressDialog;

    private App app;
    /**
     * Holds the last error toast so that a new request or leaving the screen can cancel it before
     * it lingers.
     */
    private Toast myToast = null;
    /**
     * Only page 1 is checked, in parseResponse: it means the next reply replaces the list instead
     * of adding to it.
     */
    private int page = 1, limit = 15;

    /**设置查询条件*/
    private ClearEditText foreign_content;
    private ImageView foreign_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        app = (App) getApplication();
        initHeaderView();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from the first page, so an unbind done elsewhere or a
        // changed filter is picked up.
        page = 1;
        rows.clear();
        getDataFromService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A toast still showing would outlive the screen.
        if (null != myToast)
            myToast.cancel();
    }

    /**
     * 初始化HeaderView
     */
    private void initHeaderView(){
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("手机设备管理");

    }

    private void initListView() {
        /**设置查询功能*/
        foreign_content = (ClearEditText) findViewById(R.id.foreign_content);
        foreign_search = (ImageView) findViewById(R.id.foreign_search);
        foreign_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onRefresh();
            }
        });

        listview = (XListView) findViewById(R.id.device_list);
        listview.setPullRefreshEnable(true);
        // Only pull-to-refresh is offered; onLoadMore is reached only if loading more is turned
        // on.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);

        mAdapter = new DeviceAdapter(this, new DeviceAdapter.DeviceClickListener() {
            @Override
            public void onclick(int position) {
                // The adapter reports the data index without the header offset, so it can index
                // rows directly.
                removeDevBding(position);
            }
        });
        listview.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, listview, "无数据");

        // 设置单条设备点击事件，position从1开始（列表头占位）
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.e("ItemClick","ItemClick");
                Intent intent = new Intent(DeviceActivity.this, DeviceDetailActivity.class);
                // The cast needs DeviceItem to be Parcelable, and the "DeviceItem" key must match
                // the one DeviceDetailActivity reads.
                intent.putExtra("DeviceItem", (Parcelable) rows.get(position-1));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the reply replace the current rows; the search button also
        // comes here, so a new filter never mixes with old results.
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // Keeps the current page, so the reply is appended to rows instead of replacing them.
        getDataFromService();
    }
    private void getDataFromService() {
        if (null != myToast)
            myToast.cancel();
        if (null == progressDialog)
            progressDialog = new CustomProgressDialog(this);
        // The dialog is dismissed in both callbacks, so each request shows exactly one dialog.
        progressDialog.show("正在加载数据...");

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = app.getParams_2();
        // An empty search box sends an empty user name.
        params.addBodyParameter("username",foreign_content.getText().toString());
        params.addBodyParameter("orgverno", App.ctx.getLoginUser().getOrgVerNo());
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("getUsrDeviceList"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                Log.e(TAG,"result = "+responseInfo.result);

                // The list is parsed before the pull header is stopped, so the refreshed rows are
                // in place when the refresh indicator goes away.
                parseResponse(responseInfo.result);
                listview.stopLoadMore();
                listview.stopRefresh();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The list already shown is left as it was; only the indicators, the dialog and a
                // network error toast change.
                listview.stopLoadMore();
                listview.stopRefresh();
                progressDialog.dismiss();
                myToast = Toast.makeText(DeviceActivity.this,R.string.netnotavaliable, Toast.LENGTH_SHORT);
                myToast.show();
            }
        });

    }

    private void parseResponse(String response){
        if(!TextUtils.isEmpty(response)){
            try{
                // Clearing here, only once a non-empty reply has arrived, keeps the old rows
                // visible while a request is pending.
                if(page == 1)
                    rows.clear();
                JSONObject json = new JSONObject(response);
                // If "rows" is missing, jsonArray is null and length() throws. The catch tells the
                // user, and the already cleared list is shown empty. Items parsed before a malformed
                // entry are kept.
                JSONArray jsonArray = json.optJSONArray("rows");
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    DeviceItem infoBean = new DeviceItem();
                    // optString gives an empty string for a missing key, so every field of a
                    // parsed item is non-null text.
                    infoBean.mbno = itemObject.optString("mbno");
                    infoBean.usrname = itemObject.optString("usrname");
                    infoBean.orgname = itemObject.optString("orgname");
                    infoBean.deviceid = itemObject.optString("deviceid");
                    infoBean.status = itemObject.optString("status");
                    infoBean.logintime = itemObject.optString("logintime");
                    infoBean.loginnum = itemObject.optString("loginnum");
                    infoBean.bdnum = itemObject.optString("bdnum");
                    infoBean.platform = itemObject.optString("platform");
                    rows.add(infoBean);
                }

            }catch (Exception e){
                e.printStackTrace();
                toast("数据加载失败！");
            }
            // Runs after a parse error too, so the adapter shows whatever was parsed; an empty
            // reply skips this and the list stays unchanged.
            mAdapter.setList(rows);
        }
    }

    /**
     * description:解绑设备
     * @param position 设备在列表中的位置
     * */
    private void removeDevBding(final int position){
        if (null != myToast)
            myToast.cancel();
        if (null == progressDialog)
            progressDialog = new CustomProgressDialog(this);
        progressDialog.show("正在加载数据...");

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = app.getParams_2();
        // The item is captured before the request, so the reply updates this object even if the
        // list changes meanwhile.
        final DeviceItem item = rows.get(position);
        params.addBodyParameter("mbno",item.mbno);
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("removeDevBding"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                Log.e(TAG,"result = "+responseInfo.result);
                // Any reply containing the word "success" counts as unbound; any other reply
                // leaves the row unchanged.
                if(responseInfo.result.contains("success")){
                    toast("解绑成功！");
                    // "0" lacks a "1", so the adapter now draws this row's button as already
                    // unbound without reloading the list.
                    item.status = "0";
                    mAdapter.notifyDataSetChanged();
                }else{
                    toast("解绑失败！");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressDialog.dismiss();
                myToast = Toast.makeText(DeviceActivity.this,R.string.netnotavaliable, Toast.LENGTH_SHORT);
                myToast.show();
            }
        });

    }

}
