/*
 * Drives the attendance screen: it fetches today's sign nodes, labels the button with the first
 * node not yet signed, and on a tap gets a location fix. It then hands the node, address, time and
 * coordinates to LocationChooseActivity. When that screen returns RESULT_OK, the history fragment
 * is replaced by a new instance and today's nodes are fetched again, so the button moves on to the
 * next node. signno and signnam carry the chosen node from getTodaySigns to locate.
 */
package net.telvonix.gdhbsz.ui.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.DateFormatUtil;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.LocationManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 考勤管理：当天下一个考勤节点的签到/签退，以及考勤日历和统计
 */
public class SignHomeActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to know the result comes from the sign screen
     * started in locate().
     */
    private static final int REQUEST_SIGN = 1;

    private TextView signBtn;
    /**
     * The first node of today whose sign time is empty. signno stays null until an answer arrives
     * and also when every node is signed; a null signno keeps the button disabled.
     */
    private String signno, signnam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_home);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("考勤管理");
        signBtn = (TextView) findViewById(R.id.sign_btn);
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locate();
            }
        });
        // The history fragment is set up here and again in onActivityResult with a fresh instance,
        // so it reloads its data after each sign.
        getSupportFragmentManager().beginTransaction().replace(R.id.sign_history_container, new SignHistoryFragment()).commit();
        getTodaySigns();
    }

    private void getTodaySigns() {
        // Cleared and disabled first so that, until the answer arrives, a tap cannot start a sign
        // for a stale node. After a failed request or a parse error the button stays disabled.
        signno = null;
        signBtn.setEnabled(false);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("date", DateFormatUtil.format.format(new Date()));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getSingleDaySigns"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONArray rows = new JSONObject(responseInfo.result).optJSONArray("rows");
                    // Stops at the first row whose signdtm is empty, and optString gives "" for a
                    // missing key. For example, rows 08:55/node 1 and empty/node 2 pick node 2 and
                    // show its signnam. A response without rows throws here and ends in the catch.
                    for (int i = 0; i < rows.length() && signno == null; i++) {
                        if (rows.optJSONObject(i).optString("signdtm").isEmpty()) {
                            signno = rows.optJSONObject(i).optString("signno");
                            signnam = rows.optJSONObject(i).optString("signnam");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(R.string.request_failed);
                    return;
                }
                signBtn.setText(signno == null ? "今日考勤已完成" : signnam);
                signBtn.setEnabled(signno != null);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                toast(R.string.request_failed);
            }
        });
    }

    private void locate() {
        showProgressDialog("正在定位...");
        LocationManager.getmInstance().initLocation(this, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Location is stopped on the first callback, so only one fix is used for the sign.
                LocationManager.getmInstance().stopLocation();
                closeProgressDialog();
                Intent intent = new Intent(SignHomeActivity.this, LocationChooseActivity.class);
                intent.putExtra("signno", signno);
                intent.putExtra("place", location.getAddrStr());
                // The time passed on is the phone's clock when the fix arrives, as HH:mm, e.g.
                // 08:57.
                intent.putExtra("time", new SimpleDateFormat("HH:mm").format(new Date()));
                intent.putExtra("title", signnam);
                intent.putExtra("latitude", location.getLatitude());
                intent.putExtra("longitude", location.getLongitude());
                startActivityForResult(intent, REQUEST_SIGN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled sign, leaves the button and the history as
        // they were.
        if (requestCode == REQUEST_SIGN && resultCode == RESULT_OK) {
            getSupportFragmentManager().beginTransaction().replace(R.id.sign_history_container, new SignHistoryFragment()).commit();
            getTodaySigns();
        }
    }

    @Override
    protected void onDestroy() {
        // 停止定位
        if (LocationManager.getmInstance().isActive()) {
            // Covers the case where the activity closes before a fix arrived, because the listener
            // in locate() stops location itself once it gets one.
            LocationManager.getmInstance().stopLocation();
        }
        super.onDestroy();
    }
}
