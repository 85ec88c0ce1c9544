/*
 * Lets the user pick a sign-in location on a Baidu map and then submits the sign-in. It searches
 * for places near the coordinates passed in the intent and keeps only those within the search
 * radius. It also fetches the reference point from the server and measures the distance from the
 * chosen spot to that point. On confirm, it posts signCheck, and the server's checktyp reply
 * decides the next step: finish, hand off to OuterSignActivity, or ask for confirmation and then
 * post userSign. The fields choosed, placeNam and distance carry the current choice through all of
 * these requests.
 */
package net.telvonix.gdhbsz.ui.sign;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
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
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.ui.view.xlist.XListView;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONObject;

public class LocationChooseActivity extends BaseActivity implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * The reference location returned by getStandardPlace; it is null until that request succeeds.
     */
    private LatLng standard = null;
    /**
     * The point that will be submitted. It starts at the intent's coordinates and changes when the
     * user taps a list row.
     */
    private LatLng choosed = null;
    private GeoCoder mSearch = null;
    private HeaderLayout headerLayout;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private XListView locListView;
    private NearbyLocAdapter locAdapter;
    /**
     * The search radius in meters. It is used both for the Baidu nearby search and for the local
     * filter in sortPoiInfos.
     */
    private int radius = 500;
    /**
     * The zero-based page number for the nearby search. It is reset to 0 for a new keyword and
     * incremented by onLoadMore.
     */
    private int loadIndex = 0;
    private int loadCap = 20;

    /**
     * A fixed origin for every nearby search and distance filter. Unlike choosed, it never changes
     * after initData.
     */
    private LatLng center = null;

    private PoiSearch mPoiSearch = null;
    private String keyWord = "公司";

    /**
     * Set in onConfirmClick, then reused by signConfirm and redirect, so those two always send the
     * distance from the last confirm.
     */
    private String distance = "";
    private CustomProgressDialog progressDialog;
    /**
     * A row built from the intent's place and coordinates, handed to the list adapter when it is
     * created.
     */
    private PoiInfo info = new PoiInfo();

    private EditText keyWordView;

    private String signno;//签到序号
    private String placeNam;

    private String timeTag;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_choose);
        initBDClient();
        initData();
        initView();
        getStandardPlace();

        searchNearByReact();

    }

    private void initData() {
        signno = getIntent().getStringExtra("signno");
        placeNam = getIntent().getStringExtra("place");

        timeTag = getIntent().getStringExtra("time");
        title = getIntent().getStringExtra("title");

        // A missing latitude or longitude extra defaults to 0, which puts the search center at
        // 0,0.
        double lat = getIntent().getDoubleExtra("latitude", 0);
        double lon = getIntent().getDoubleExtra("longitude", 0);
        center = new LatLng(lat, lon);
        choosed = new LatLng(lat, lon);

        info.name = placeNam;
        info.address = placeNam;
        info.location = new LatLng(lat,lon);
    }

    private void initView() {
        progressDialog = new CustomProgressDialog(this);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("位置选择");
        headerLayout.setLeftText("取消");
        headerLayout.setRightText("确定");
        headerLayout.isShowLeftText(true);
        headerLayout.isShowRightText(true);
        headerLayout.setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });

        keyWordView = (EditText) findViewById(R.id.loc_search_text);
        mMapView = (MapView) findViewById(R.id.loc_bdmapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        // Starts a reverse geocode of the starting point; its result draws the first marker in
        // onGetReverseGeoCodeResult.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(choosed));

        locListView = (XListView) findViewById(R.id.location_listview);
        // Pull-to-refresh stays off. Load-more is off until onGetPoiResult finds that more pages
        // exist.
        locListView.setPullRefreshEnable(false);
        locListView.setPullLoadEnable(false);
        locListView.setXListViewListener(this);
        locAdapter = new NearbyLocAdapter(info);
        locListView.setAdapter(locAdapter);
        locListView.setOnItemClickListener(this);

        keyWordView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // react once per Enter press, not on both down and up
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A new search empties the current rows and restarts at page 0. Empty input
                    // falls back to the default keyword, so a search always runs. Returning false
                    // lets the EditText handle the key as well.
                    hideSoftInputView();
                    locAdapter.clearPoiInfos();
                    if (TextUtils.isEmpty(keyWordView.getText().toString())) {
                        keyWord = "公司";
                    } else {
                        keyWord = keyWordView.getText().toString();
                    }
                    loadIndex = 0;
                    searchNearByReact();
                }
                return false;
            }
        });

    }

    private void initBDClient() {
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    private void searchNearByReact() {
        // Asks for results sorted from near to far; sortPoiInfos relies on this order when it cuts
        // off results outside the radius.
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption()
                .keyword(keyWord)
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(center)
                .radius(radius)
                .pageNum(loadIndex)
                .pageCapacity(loadCap);
        mPoiSearch.searchNearby(nearbySearchOption);
    }

    private void getStandardPlace() {
        // Failure, a non-success reply and a parse error all leave standard null, and
        // onConfirmClick then refuses to continue.
        progressDialog.show();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("signno", signno);
        utils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getStandardPlace"), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dismissDialog();
                Utils.showCustomToast(getApplicationContext(), R.string.request_failed);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDialog();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if ("success".equals(obj.optString("result"))) {
                        // standard stays null until this succeeds. onConfirmClick measures the
                        // distance from choosed to standard, so it refuses to confirm before this
                        // reply.
                        standard = new LatLng(obj.optDouble("latitude"), obj.optDouble("longitude"));
                    } else {
                        // For a non-success reply, the server's msginfo text is shown as the
                        // toast.
                        Utils.showCustomToast(getApplicationContext(), obj.optString("msginfo"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the current choice to signCheck. The reply's checktyp picks the path: 0 finishes with
     * RESULT_OK, 1 opens the field sign-in screen, and 2 asks the user to confirm. Any other value
     * only closes the progress dialog and leaves the screen open.
     */
    private void onConfirmClick() {

        if (standard == null) {
            Utils.showCustomToast(getApplicationContext(), R.string.request_failed);
            return;
        }
        // The distance is measured in meters and stored as a string using Java's default double
        // format, so for example 123.45 becomes "123.45".
        distance = "" + Math.abs(DistanceUtil.getDistance(choosed, standard));

        progressDialog.show();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("signno", signno);
        params.addBodyParameter("latitude", "" + choosed.latitude);
        params.addBodyParameter("longitude", "" + choosed.longitude);
        params.addBodyParameter("placenam", placeNam);
        params.addBodyParameter("distance", distance);
        utils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("signCheck"), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dismissDialog();
                Utils.showCustomToast(getApplicationContext(), R.string.request_failed);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDialog();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if ("success".equals(obj.optString("result"))) {
                        // getInt throws if checktyp is missing; the catch below then only logs it,
                        // and nothing else happens.
                        int checkTyp = obj.getInt("checktyp");
                        if (checkTyp == 0) {//在办公区域内签到
                            Utils.showCustomToast(getApplicationContext(), "已" + title);
                            setResult(RESULT_OK);
                            finish();
                        } else if (checkTyp == 1) {//外勤签到
                            redirect();
                        } else if (checkTyp == 2) {//在办公区域内签退且早退
                            // If the server sends no msg, a built-in prompt text is used instead.
                            showComfirmDialog(obj.optString("msg", "您现在下班签退属于早退，是否继续？"));
                        }
                    } else {
                        Utils.showCustomToast(getApplicationContext(), obj.optString("msginfo"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void showComfirmDialog(String msg) {
        // Only the positive button goes on to signConfirm; the negative button just closes the
        // dialog.
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                signConfirm();
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * Sends the same fields as signCheck, plus isout set to "0", to userSign. The values are the
     * ones stored when confirm was last pressed.
     */
    private void signConfirm() {

        progressDialog.show();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("signno", signno);
        params.addBodyParameter("latitude", "" + choosed.latitude);
        params.addBodyParameter("longitude", "" + choosed.longitude);
        params.addBodyParameter("placenam", placeNam);
        params.addBodyParameter("distance", distance);
        params.addBodyParameter("isout", "0");//内勤

        utils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("userSign"), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dismissDialog();
                Utils.showCustomToast(getApplicationContext(), R.string.request_failed);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDialog();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if ("success".equals(obj.optString("result"))) {
                        Utils.showCustomToast(getApplicationContext(), "已" + title);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Utils.showCustomToast(getApplicationContext(), title + "失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void redirect() {

        Intent intent = new Intent(this, OuterSignActivity.class);

        intent.putExtra("signno", signno);
        intent.putExtra("place", placeNam);
        // The coordinates are passed as strings, not doubles, so the receiving screen must read
        // them as string extras.
        intent.putExtra("latitude", "" + choosed.latitude);
        intent.putExtra("longitude", "" + choosed.longitude);
        intent.putExtra("distance", distance);
        intent.putExtra("time", timeTag);
        intent.putExtra("title", title);
        // Request code 0 is the one onActivityResult checks, so a RESULT_OK from OuterSignActivity
        // also closes this screen with RESULT_OK.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onPause() {
        // The MapView has to be told about pause, resume and destroy events, so these calls pass
        // each event on.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Releases the geocoder and the POI search, which both still hold this activity as their
        // result listener.
        mSearch.destroy();
        mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Fetches the next page with the current keyword. The results are appended by
        // onGetPoiResult.
        loadIndex++;
        searchNearByReact();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Adapter indices are one less than list positions here, so position 1 maps to adapter
        // item 0. A null item is skipped.
        locAdapter.setIndex(position - 1);
        PoiInfo info = (PoiInfo) locAdapter.getItem(position - 1);
        if (info != null) {
            choosed = info.location;
            // The row's address, not its name, becomes placeNam, and that is the value later sent
            // as placenam.
            placeNam = info.address;
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(info.location));
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (mBaiduMap != null && result != null && result.getLocation() != null) {
            // Clearing first keeps exactly one marker and one address label on the map. The map
            // then centers on that point.
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
            mBaiduMap.addOverlay(new TextOptions().position(result.getLocation()).text(result.getAddress()).fontSize(24));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Ends the list's loading state whatever the outcome, so a failed page does not leave it
        // stuck.
        locListView.stopLoadMore();
        // When nothing is found, further paging is switched off. Errors other than not-found and
        // no-error skip both branches and only refresh the list.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Utils.showCustomToast(getApplicationContext(), "未找到结果");
            locListView.setPullLoadEnable(false);
        } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> list = poiResult.getAllPoi();
            List<PoiInfo> infos = sortPoiInfos(list);
            if (infos.size() == 0) {
                Utils.showCustomToast(getApplicationContext(), "搜索的地点超出了允许范围");
            } else {
                locAdapter.addPoiInfos(infos);
            }
            // More pages are allowed only when the server has another page and this page stayed
            // fully within the radius. For example, with a page cap of 20, page 0 of 3 with all 20
            // rows in range allows more. If only 15 are in range, paging stops, because later
            // pages are farther away.
            locListView.setPullLoadEnable((poiResult.getCurrentPageNum() + 1 < poiResult.getTotalPageNum() && infos.size() >= loadCap));
        }
        dismissDialog();
        locAdapter.notifyDataSetChanged();

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    // results are sorted near to far, so stop at the first one outside the radius
    private List<PoiInfo> sortPoiInfos(List<PoiInfo> allPoi) {
        // The method filters rather than sorts. For example, rows at 100, 300, 520 and 200 meters
        // keep only the first two, because the loop stops at 520 and never reaches the 200 row.
        List<PoiInfo> infos = new ArrayList<>();
        for (PoiInfo info : allPoi) {
            if (DistanceUtil.getDistance(center, info.location) <= radius) {
                infos.add(info);
            } else {
                break;
            }
        }

        return infos;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used by redirect; any other result leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
