/*
 * Sends an SMS invitation to a phone number typed on screen. onCreate sets up the progress dialog
 * and reads the logged-in user from the application object, and each button tap then posts the
 * phone number, a fixed "joinUs" template and a JSON extras string to the "sendSms" endpoint. The
 * extras hold the invitee name typed in, the sender's user name and organization, and a
 * registration link built from the app URL path and the organization id. Both request callbacks
 * dismiss the progress dialog and show the outcome as a toast.
 */
package net.telvonix.gdhbsz.ui.contact;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.LoginUser;
import net.telvonix.gdhbsz.entity.SortUser;
import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;
import net.telvonix.gdhbsz.ui.view.CustomProgressDialog;
import net.telvonix.gdhbsz.ui.view.HeaderLayout;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

import org.json.JSONObject;

public class ShareNewActivity extends BaseActivity {
    private HeaderLayout mHeaderLayout;
    private ArrayList<SortUser> AVUsers = new ArrayList<SortUser>();
    private List<SortUser> rows = new ArrayList<SortUser>();
    private List<SortUser> adapterrows = new ArrayList<SortUser>();
    private ShareAdapter mAdapter;
    private EditText sharegdhbsz_name;
    private EditText sharegdhbsz_iphone;
    private Button sharegdhbsz_btn;
    private App app;
    private LoginUser loginUser;
    /**
     * Holds only the network-failure toast, so the next tap can cancel it before starting a new
     * request; the success and failure toasts from onSuccess are not kept here.
     */
    private Toast myToast = null;
    /**
     * Created once in onCreate, shown before each request and dismissed in both onSuccess and
     * onFailure.
     */
    CustomProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharenew_activity);
        progressDialog = new CustomProgressDialog(this);
        app = (App) getApplication();
        // Read once here; getShareUrl and getextras both dereference loginUser when the button is
        // tapped.
        loginUser = app.getLoginUser();
        initHeaderView();
        initEditText();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("手机号码邀请");
        mHeaderLayout.showLeftBackButton();
    }

    private String getShareUrl() {
        // The URL path is joined as is, with no separator added; for example a path "P/" and orgId
        // 42 give "P/h5/regu?orgId=42".
        return app.getUrlPath() + "h5/regu?orgId=" + loginUser.getOrgId();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initEditText() {
        sharegdhbsz_name = (EditText) findViewById(R.id.sharegdhbsz_name);
        sharegdhbsz_iphone = (EditText) findViewById(R.id.sharegdhbsz_iphone);
        sharegdhbsz_btn = (Button) findViewById(R.id.sharegdhbsz_btn);
        sharegdhbsz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts its own request.
                getDataFromService();
            }
        });

    }


    private String getNumber(String str) {
        StringBuffer sb = new StringBuffer();
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(str);
        while (m.find()) {
            sb.append(m.group());
        }
        while (sb.length() > 11) {
            sb.deleteCharAt(0);
        }
        return sb == null ? "" : sb.toString();
    }

    private void getDataFromService() {
        // Clears any failure toast still on screen from an earlier attempt before the new request
        // is shown.
        if (myToast != null) {
            myToast.cancel();
        }
        progressDialog.show("正在邀请...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = app.getParams_2();
        // The phone number is sent exactly as typed, with no trimming or validation in this
        // method.
        params.addBodyParameter("phone", sharegdhbsz_iphone.getText().toString());
        params.addBodyParameter("template", "joinUs");
        params.addBodyParameter("extras", getextras());
        httpUtils.send(HttpRequest.HttpMethod.POST,
                app.getUrl("sendSms"),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        Log.e("result", responseInfo.result);
                        // Success is decided by a substring match on the raw response body, so any
                        // body containing "success" anywhere counts as an accepted invitation.
                        if (responseInfo.result.contains("success")) {
                            Toast.makeText(ShareNewActivity.this, "已邀请", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(ShareNewActivity.this, "邀请失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        // Kept in myToast so that the next call to getDataFromService can cancel
                        // it.
                        myToast = Toast.makeText(ShareNewActivity.this, R.string.netnotavaliable,
                                Toast.LENGTH_SHORT);
                        myToast.show();
                    }
                });


    }

    private String getextras() {
        JSONObject jsonObject = new JSONObject();

        // If any put throws, the remaining keys are skipped and the partly filled object is still
        // returned as a string.
        try {
            jsonObject.put("acceptUserName", sharegdhbsz_name.getText().toString());
            jsonObject.put("sendUserName", loginUser.getUserName());
            jsonObject.put("orgName", loginUser.getOrgName());
            jsonObject.put("regUserAddress", getShareUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Produces one JSON object string with the four keys acceptUserName, sendUserName, orgName
        // and regUserAddress, sent as the "extras" body parameter.
        return jsonObject.toString();
    }

}
