/*
 * Drives the login screen. It prefills saved credentials and lets the user pick the inner or outer
 * server address. When multi-company mode is on, it also offers an organisation list fetched for
 * the typed user name. It then posts the credentials and, on success, stores the profile and opens
 * MainActivity. Server host and port live in the "address" preferences, which saveDefaultAddress
 * seeds during onCreate and which getUrl and getOrgUrl reread on every request. The company popup
 * and its two parallel lists are rebuilt from each organisation reply, and the chosen company's id
 * overrides the server's orgNo when the profile is saved.
 */
package net.telvonix.gdhbsz.ui.entry;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.appupdate.AppUpdate;
import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.config.AppConfig;
import net.telvonix.gdhbsz.config.IpConfig;
import net.telvonix.gdhbsz.entity.Company;
import net.telvonix.gdhbsz.entity.LoginUser;
import net.telvonix.gdhbsz.entity.SpinnerSelectedInfo;
import net.telvonix.gdhbsz.ui.MainActivity;
import net.telvonix.gdhbsz.ui.view.ClearEditText;
import net.telvonix.gdhbsz.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.gdhbsz.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.SpinnerValue;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class EntryLoginActivity extends EntryBaseActivity {
    /**
     * Name of the preferences file holding the current ip/port, the ip_out/port_out and
     * ip_inner/port_inner pairs and the outnet flag; EntrySplashActivity opens the same "address"
     * file.
     */
    private static final String ADDRESS = "address";
    @InjectView(R.id.user_name_et)
    public ClearEditText userNameView;
    @InjectView(R.id.pass_word_et)
    public ClearEditText passwordView;
    @InjectView(R.id.regBtn)
    public TextView regBtn;
    @InjectView(R.id.regBtn2)
    public TextView regBtn2;
    @InjectView(R.id.forget_pw)
    public TextView forget_pw;
    @InjectView(R.id.company_choose_layout)
    public RelativeLayout company_choose_layout;
    @InjectView(R.id.company_choose)
    public EditText company_choose;

    @InjectView(R.id.inoutnet_choose_layout)
    public RelativeLayout inoutnet_choose_layout;
    @InjectView(R.id.inoutnet_choose)
    public EditText inoutnet_choose;

    @InjectView(R.id.set_ip)
    ImageView setIp;
    private SpinerPopWindow company_chooseSpinerPopWindow = null;
    /**
     * Company names from the last organisation reply; index i here pairs with index i in
     * company_choose_No, so the two lists are filled and cleared together.
     */
    private ArrayList<String> company_choose_List = new ArrayList<String>();
    private ArrayList<String> company_choose_No = new ArrayList<String>();
    /**
     * Id of the chosen company; empty means none chosen, and saveLoginUser then falls back to the
     * orgNo sent by the server.
     */
    private String company_choose_Selectno = "";
    private List<Company> companyList = new ArrayList<Company>();

    private String currNo = "16";
    private String level = "3";
    private LoginUser loginUser = new LoginUser();
    App app;
    private ProgressDialog progressDialog;

    /**
     * ButterKnife.inject must run before any step that touches the view fields. readUser may start
     * an organisation request whose reply builds the company popup later, which is why initView's
     * click handler checks for a null popup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        config();
        app = (App) getApplicationContext();
        initSinnerData();
        saveDefaultAddress();
        setIpView();
        setRegBtnView();
        setRegBtn2View();
        setForget_pwView();
        readUser();
        initProgress();

        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // AppUpdate.update runs on every resume, including returns from SetIpActivity, not only at
        // first creation.
        HttpUtils.unregisterSafeHttpUtils();
        AppUpdate appUpdate = new AppUpdate(this, true);
        appUpdate.update();
    }


    /**
     * Callers pass the typed login name, which is sent uppercased to match how saveUser stores
     * names. The reply rebuilds the company popup. Nothing happens unless AppConfig.multiCompany
     * is set.
     */
    private void readCompany(String userid) {
        if (!AppConfig.multiCompany) {
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", userid.toUpperCase());

        httpUtils.send(HttpRequest.HttpMethod.POST, getOrgUrl(), params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("result", responseInfo.result);
                String result = responseInfo.result;

                // parseJsonToCom clears the old lists first, so the popup built next holds only
                // this reply's companies; a malformed reply leaves it empty.
                parseJsonToCom(result);
                initSpinnerdata();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the previous companies are dropped and an empty popup is
                // built, so a selection made for another user name does not survive.
                resetCompany();
                initSpinnerdata();
                Utils.toast(R.string.netnotavaliable);
            }
        });
    }

    /**
     * Builds a fresh popup over the current list and preselects its first entry. For names
     * ["A","B"] with ids ["10","20"], the field shows A and company_choose_Selectno becomes "10".
     * With an empty list the field and selection stay as resetCompany left them.
     */
    private void initSpinnerdata() {
        company_chooseSpinerPopWindow = new SpinerPopWindow(EntryLoginActivity.this);
        company_chooseSpinerPopWindow.refreshData(company_choose_List, 0);
        company_chooseSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(View v, final int pos) {
                // Copies both the name and its matching id so the visible text and the stored id
                // stay in step.
                if (pos >= 0 && pos <= company_choose_List.size()) {
                    company_choose.setText(company_choose_List.get(pos));
                    company_choose_Selectno = company_choose_No.get(pos);

                }
            }
        });
        if (company_choose_List.size() > 0) {
            company_choose.setText(company_choose_List.get(0));
            company_choose_Selectno = company_choose_No.get(0);
        }
    }

    private void initView() {
        company_choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("onClick", "Click");
                // The popup exists only after the first organisation reply or failure, so earlier
                // taps do nothing; its width is set to the layout's so the dropdown lines up
                // beneath it.
                if (company_chooseSpinerPopWindow != null) {
                    company_chooseSpinerPopWindow.setWidth(company_choose_layout
                            .getWidth());
                    company_chooseSpinerPopWindow
                            .showAsDropDown(company_choose_layout);
                }

            }
        });

    }

    /**
     * No cancel listener is set, so back or an outside touch only hides the dialog and the pending
     * request's callbacks still run.
     */
    private void initProgress() {
        progressDialog = new ProgressDialog(EntryLoginActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage("正在登录...");
    }

    @OnClick(R.id.login_btn)
    public void onLoginClick(View v) {
        login();
    }

    /**
     * Both fields are trimmed first, so input of only spaces counts as empty. The name is checked
     * before the password, so one tap shows at most one message. The dialog is shown before
     * netIdentify so it covers the whole request.
     */
    private void login() {
        //先获取用户输入的用户名和密码
        String name = userNameView.getText().toString().trim();

        String password = passwordView.getText().toString().trim();   //去除首尾的空格
        //如果为空就提示用户名或者密码不能为空
        if (TextUtils.isEmpty(name)) {

            Utils.toast(R.string.username_cannot_null);
        } else if (TextUtils.isEmpty(password)) {
            Utils.toast(R.string.password_can_not_null);
        } else {
            //用户名和密码都不为空，将其传递到服务器端验证身份
            if (Utils.isNetAvailable(this)) {
                progressDialog.show();
                netIdentify(name, password);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage("暂时无法连接到网络，请检查网络")
                        .setPositiveButton("确定", null)
                        .show();
            }
        }
    }

    private void netIdentify(String tempName, String tempPassword) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter(
                "userName", tempName);
        params.addBodyParameter("password", tempPassword);
        Log.e("url", getUrl());
        httpUtils.send(
                HttpRequest.HttpMethod.POST, getUrl(), params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        String result = responseInfo.result;
                        Log.e("result", result);
                        loginUser = LoginIdentify.parseJsonToUser(result);

                        DialogInterface.OnClickListener listener = null;
                        // The profile and credentials are committed before MainActivity is
                        // launched. saveUser receives the typed name for later prefilling and the
                        // server's userId.
                        if ("success".equals(loginUser.getResult())) {
                            saveLoginUser();
                            saveUser(tempName, loginUser.getUserId(), tempPassword);
                            MainActivity.gonMainActivity(EntryLoginActivity.this);

                        } else {
                            String msg;
                            // "error" means rejected credentials and its dialog offers no retry.
                            // Any other value, including the empty string that optString yields
                            // for a missing result, gets a confirm button that calls login again,
                            // rereading the current fields.
                            if ("error".equals(loginUser.getResult())) {
                                msg = "用户名或密码错误";
                            } else {
                                msg = "登录失败，请重试";
                                listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        login();
                                    }
                                };
                            }
                            new AlertDialog.Builder(EntryLoginActivity.this)
                                    .setMessage(msg)
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", listener)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        new AlertDialog.Builder(EntryLoginActivity.this)
                                .setMessage(R.string.netnotavaliable)
                                .setPositiveButton("确定", null)
                                .show();
                    }
                }
        );
    }

    /**
     * Seeds each address pair only when its ip key is absent, so saved addresses are kept; ip/port
     * are written only alongside a freshly seeded pair for the selected side. outnet defaults to
     * true. On a fresh install both pairs come from IpConfig, ip/port take the outer values, and
     * the field reads 外网 (outer network).
     */
    private void saveDefaultAddress() {
        SharedPreferences sharedPreferences = getSharedPreferences(ADDRESS, EntryLoginActivity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean outnet = sharedPreferences.getBoolean("outnet", true);

        String tempIp_out = sharedPreferences.getString("ip_out", null);
        if (tempIp_out == null) {
            editor.putString("ip_out", IpConfig.ipStr_out);
            editor.putString("port_out", IpConfig.portStr_out);
            if (outnet) {
                inoutnet_choose.setText("外网");
                editor.putString("ip", IpConfig.ipStr_out);
                editor.putString("port", IpConfig.portStr_out);
            }
            editor.commit();
        } else {
            if (outnet) {
                inoutnet_choose.setText("外网");
            }

        }
        String tempIp_inner = sharedPreferences.getString("ip_inner", null);
        if (tempIp_inner == null) {
            editor.putString("ip_inner", IpConfig.ipStr_inner);
            editor.putString("port_inner", IpConfig.portStr_inner);
            if (!outnet) {
                Log.e("tempIp_inner", outnet + "");
                inoutnet_choose.setText("内网");
                editor.putString("ip", IpConfig.ipStr_inner);
                editor.putString("port", IpConfig.portStr_inner);
            }
            editor.commit();
        } else {
            if (!outnet) {
                inoutnet_choose.setText("内网");
            }
        }

    }

    /**
     * Wires two listeners: losing focus on the name field reloads companies for whatever was
     * typed, and tapping setIp opens SetIpActivity.
     */
    private void setIpView() {
        userNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Passing the event on keeps userNameView's own onFocusChange handling running
                // alongside the company reload.
                userNameView.onFocusChange(v, hasFocus);
                if (!hasFocus) {
                    readCompany(userNameView.getText().toString());
                }
            }

        });
        setIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntryLoginActivity.this, SetIpActivity.class);
                startActivity(intent);
            }
        });
    }


    private void setRegBtnView() {
    }

    private void setRegBtn2View() {
    }

    private void setForget_pwView() {
    }

    /**
     * Stores the typed name uppercased under name_default, which readUser prefills; the server
     * userId uppercased under name; and the password as entered. The file name UesrInfo must match
     * readUser's.
     */
    private void saveUser(String name_default, String name, String password) {
        SharedPreferences sharedPreferences = getSharedPreferences("UesrInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("name_default", name_default.toUpperCase());
        editor.putString("name", name.toUpperCase());
        editor.putString("password", password);
        editor.commit();
    }

    /**
     * Prefills only when both name and password were saved, then loads that user's companies at
     * once instead of waiting for a focus change.
     */
    private void readUser() {
        SharedPreferences sharedPreferences = getSharedPreferences("UesrInfo",
                Context.MODE_PRIVATE);
        String tempname = sharedPreferences.getString("name_default", null);
        String temppassword = sharedPreferences.getString("password", null);
        if (tempname != null && temppassword != null) {
            userNameView.setText(tempname);
            passwordView.setText(temppassword);
            readCompany(userNameView.getText().toString());

        }
    }

    /**
     * Reads ip and port fresh on each call, so switching between inner and outer networks applies
     * to the very next login request.
     */
    private String getUrl() {
        SharedPreferences sharedPreferences = getSharedPreferences(ADDRESS,
                Context.MODE_PRIVATE);
        String tempIp = sharedPreferences.getString("ip", null);
        String tempPort = sharedPreferences.getString("port", null);
        String tempUrl = "http://" + tempIp + ":" + tempPort
                + "/Liems/webservice/login";
        return tempUrl;
    }

    /**
     * Writes the logged-in profile and sets login to true. orgNo is company_choose_Selectno when
     * that is non-empty, else the server's orgNo.
     */
    private void saveLoginUser() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("orgNo", TextUtils.isEmpty(company_choose_Selectno) ? loginUser.getOrgNo() : company_choose_Selectno);
        editor.putString("orgId", loginUser.getOrgId());
        editor.putString("orgVerNo", loginUser.getOrgVerNo());
        editor.putString("orgName", loginUser.getOrgName());
        editor.putString("userId", loginUser.getUserId());
        editor.putString("positionNo", loginUser.getPositionNo());
        editor.putString("userName", loginUser.getUserName());
        editor.putString("deptNo", loginUser.getDeptNo());
        editor.putString("deptName", loginUser.getDeptName());
        editor.putString("result", loginUser.getResult());
        editor.putString("position", loginUser.getPosition());
        editor.putString("photo", loginUser.getPhoto());
        editor.putBoolean("login", true);
        editor.commit();
    }

    private String getOrgUrl() {
        SharedPreferences sharedPreferences = getSharedPreferences(ADDRESS, Context.MODE_PRIVATE);
        String tempIp = sharedPreferences.getString("ip", null);
        String tempPort = sharedPreferences.getString("port", null);
        return "http://" + tempIp + ":" + tempPort + "/Liems/webservice/orginfo";
    }

    /**
     * Expects a JSON array of objects with orgNam and orgId. For example,
     * [{"orgNam":"A","orgId":"7"}] yields names ["A"] and ids ["7"]. Clearing first stops repeated
     * replies from piling up.
     */
    public void parseJsonToCom(String jsonStr) {
        try {
            resetCompany();
            JSONArray array = new JSONArray(jsonStr);
            JSONObject object;
            for (int i = 0; i < array.length(); i++) {
                object = array.getJSONObject(i);
                company_choose_List.add(object.getString("orgNam"));
                company_choose_No.add(object.getString("orgId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resetCompany();
        }
    }

    /**
     * Clears the lists, the selected id and the field text together so no stale company id
     * outlives its name.
     */
    private void resetCompany() {
        company_choose_List.clear();
        company_choose_No.clear();
        company_choose_Selectno = "";
        company_choose.setText("");
    }

    /**
     * Binds inoutnet_choose to a single popup offering values "0" and "1" with labels 内网 (inner)
     * and 外网 (outer); a choice is stored through saveInoutNet.
     */
    private void initSinnerData() {
        SpinerPopWindow projecttypeSpinerPopWindow = new SpinerPopWindow(this);
        ArrayList<SpinerPopWindow> spinnerlist = new ArrayList<>();
        spinnerlist.add(projecttypeSpinerPopWindow);
        ArrayList<SpinnerSelectedInfo> spinnerSelectList = new ArrayList<>();
        spinnerSelectList.add(new SpinnerSelectedInfo("projecttype", inoutnet_choose, new String[]{"0", "1"}, new String[]{"内网", "外网"}));
        net.telvonix.gdhbsz.util.SpinnerValue spinnerValue = new net.telvonix.gdhbsz.util.SpinnerValue(this, spinnerlist, spinnerSelectList);
        spinnerValue.setCallBack(new net.telvonix.gdhbsz.util.SpinnerValue.ValueCallBack() {
            //初始化默认选择
            @Override
            public void handlerDefaultData() {
            }

            @Override
            public void onSelect(int position, int select) {

                // Position 0 is the only entry registered above; select 1 matches the 外网 label, so
                // it stores the outer address.
                if (position == 0) {
                    saveInoutNet(select == 1);
                }

            }
        });
        spinnerValue.initSpinnerdata();
    }

    /**
     * Copies the chosen side's stored pair into ip and port, which getUrl and getOrgUrl read. It
     * records the choice in outnet so saveDefaultAddress labels the field to match next time. It
     * relies on the pairs seeded by saveDefaultAddress earlier in onCreate.
     */
    private void saveInoutNet(boolean outnet) {
        SharedPreferences sharedPreferences = getSharedPreferences(ADDRESS, Context.MODE_PRIVATE);
        String mIp_out = sharedPreferences.getString("ip_out", null);
        String mPort_out = sharedPreferences.getString("port_out", null);
        String mIp_inner = sharedPreferences.getString("ip_inner", null);
        String mPort_inner = sharedPreferences.getString("port_inner", null);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (outnet) {
            editor.putString("ip", mIp_out);
            editor.putString("port", mPort_out);
        } else {
            editor.putString("ip", mIp_inner);
            editor.putString("port", mPort_inner);
        }
        editor.putBoolean("outnet", outnet);
        editor.commit();
    }

    /**
     * GONE hides the network chooser and removes it from the layout when AppConfig.inoutnet is
     * off.
     */
    private void config() {
        inoutnet_choose_layout.setVisibility(AppConfig.inoutnet ? View.VISIBLE : View.GONE);
    }


}
