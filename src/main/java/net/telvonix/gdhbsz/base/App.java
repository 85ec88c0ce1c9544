/*
 * Application object that is the app-wide access point. onCreate stores the instance in the static
 * ctx, then starts image loading, LeancloudUtil and push setup. Server addresses come from the
 * address preferences and user data from the LoginUser preferences. Both are read fresh on each
 * call, so changes to either store take effect on the next request.
 */
package net.telvonix.gdhbsz.base;

import android.app.Application;
import android.content.SharedPreferences;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.entity.Company;
import net.telvonix.gdhbsz.entity.LoginUser;
import net.telvonix.gdhbsz.push.PushManager;
import net.telvonix.gdhbsz.util.LeancloudUtil;

public class App extends Application {

    /**
     * Null until onCreate runs, so any code that reaches App.ctx earlier gets a null reference.
     */
    public static App ctx;

    public static boolean firstLogin;

    private List<Company> companies = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        LeancloudUtil.initLeancloud(this);
        PushManager.getInstance(this).init();
    }

    private SharedPreferences loginPrefs() {
        return getSharedPreferences("LoginUser", MODE_PRIVATE);
    }

    /**
     * Joins the scheme, the stored ip and port, and the fixed context path into the base that
     * getUrl and the update check build on.
     */
    public String getUrlPath() {
        SharedPreferences sp = getSharedPreferences("address", MODE_PRIVATE);
        return "http://" + sp.getString("ip", null) + ":" + sp.getString("port", null) + "/Liems/";
    }

    /**
     * Adds the webservice segment and the action name: getUrl("getAppVersion") is the base path
     * followed by webservice/getAppVersion.
     */
    public String getUrl(String action) {
        return getUrlPath() + "webservice/" + action;
    }

    public String getUserId_2() {
        return loginPrefs().getString("userId", "");
    }

    public String getOrgNo() {
        return loginPrefs().getString("orgNo", "");
    }

    /**
     * Builds new parameters on every call, with userid and orgno read from the login preferences
     * and "" when absent.
     */
    public RequestParams getParams_2() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", getUserId_2());
        params.addBodyParameter("orgno", getOrgNo());
        return params;
    }

    public boolean getLoginState() {
        return loginPrefs().getBoolean("login", false);
    }

    /**
     * Returns a new LoginUser on each call, filled from the login preferences with "" for any
     * missing key; editing it does not update the store.
     */
    public LoginUser getLoginUser() {
        SharedPreferences sp = loginPrefs();
        LoginUser user = new LoginUser();
        user.setOrgNo(sp.getString("orgNo", ""));
        user.setOrgId(sp.getString("orgId", ""));
        user.setOrgVerNo(sp.getString("orgVerNo", ""));
        user.setOrgName(sp.getString("orgName", ""));
        user.setUserId(sp.getString("userId", ""));
        user.setPositionNo(sp.getString("positionNo", ""));
        user.setUserName(sp.getString("userName", ""));
        user.setDeptNo(sp.getString("deptNo", ""));
        user.setDeptName(sp.getString("deptName", ""));
        user.setResult(sp.getString("result", ""));
        user.setPosition(sp.getString("position", ""));
        user.setPhoto(sp.getString("photo", ""));
        return user;
    }

    public List<Company> getCompanies() {
        return companies;
    }

    /**
     * Stores the given list itself, not a copy, and getCompanies returns that same list.
     */
    public void setCompanies(List<Company> companies) {
        this.companies = companies;
    }
}
