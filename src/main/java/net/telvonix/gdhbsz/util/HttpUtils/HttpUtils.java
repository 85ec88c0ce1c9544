/*
 * Wraps the xUtils HTTP client and, once credentials are registered, adds signing fields to each
 * request. The three-argument send appends them to the URL, and the four-argument send adds them
 * to the body params. The user name, password and orgVerNo are static, so registerSafeHttpUtils
 * and unregisterSafeHttpUtils turn signing on or off for every instance at once. The sign is the
 * MD5 hex of the secret key, the user id, MD5 of id plus password, and the current millisecond
 * timestamp.
 */
package net.telvonix.gdhbsz.util.HttpUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.telvonix.gdhbsz.base.App;

public class HttpUtils {

    private static final String APPKEYID = "YOUR_APP_KEY";//系统分配appkey
    private static final String SECRETKEY = "YOUR_SECRET_KEY";//系统分配安全码

    private static final String TIMESTAMP = "timestamp";//时间戳
    private static final String SUSRNAM = "susrnam";//当前用户
    private static final String APPKEY = "appkey";//系统分配appkey
    private static final String SIGN = "sign";//安全码
    private static final String TAG = "MyHttpUtils";//tag

    private static final String ORGVERNO = "orgVerNo";
    /**
     * Static and shared by every instance; set from the login user on registration and left
     * unchanged by unregisterSafeHttpUtils.
     */
    private static String orgVerNo="";
    
    
    private static String userId = "";
    private static String userPwd = "";

    com.lidroid.xutils.HttpUtils httpUtils;

    public HttpUtils() {
        httpUtils = new com.lidroid.xutils.HttpUtils();
    }

    /**
     * 设置超时时间
     */
    public HttpUtils(int connTimeout) {
        httpUtils = new com.lidroid.xutils.HttpUtils(connTimeout);
    }

    public <T> void send(HttpRequest.HttpMethod httpMethod, String url, RequestCallBack<T> callBack) {
        // Every HttpMethod takes this path, so the query fields are added even when the method is
        // not GET.
        if (getSafe()) url += setGetSafe(url);
        Log.e(TAG, url);
        httpUtils.send(httpMethod, url, callBack);
    }

    public <T> void send(HttpRequest.HttpMethod httpMethod, String url, RequestParams params, RequestCallBack<T> callBack) {
        // Signing fields go into params whatever the method; if params is null, nothing is added.
        if (getSafe()) setPostSafe(params);
        HttpRequestLog.e(TAG, url, params);
        httpUtils.send(httpMethod, url, params, callBack);
    }

    public static boolean getSafe() {
        // Signing is on only when both the stored name and password are non-empty;
        // unregisterSafeHttpUtils clears them to turn it off.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userPwd);
    }

    public static void registerSafeHttpUtils(Context context) {
        // Name and password default to empty, which leaves signing off. The application context
        // must be an App with a logged-in user, or the cast or getLoginUser call fails.
        SharedPreferences sp = context.getSharedPreferences("UesrInfo", Context.MODE_PRIVATE);
        userId = sp.getString("name", "");
        userPwd = sp.getString("password", "");
        orgVerNo = ((App) context.getApplicationContext()).getLoginUser().getOrgVerNo();
    }

    public static void unregisterSafeHttpUtils() {
        userId = "";
        userPwd = "";
    }

    public static void setPostSafe(RequestParams params) {
        if (params != null) {
            // The same timestamp string is both sent and hashed into the sign, so the two values
            // match.
            String ms = String.valueOf(System.currentTimeMillis());
            params.addBodyParameter(SUSRNAM, userId);
            params.addBodyParameter(TIMESTAMP, ms);
            params.addBodyParameter(APPKEY, APPKEYID);
            params.addBodyParameter(SIGN, getSign(ms));
            params.addBodyParameter(ORGVERNO,orgVerNo);
        }
    }

    public String setGetSafe(String url) {
        StringBuilder sb = new StringBuilder();
        String ms = String.valueOf(System.currentTimeMillis());
        // The separator is '&' when the URL already contains '?', otherwise '?'.
        sb.append(url.contains("?") ? "&" : "?").append(SUSRNAM).append("=").append(userId);
        sb.append("&").append(TIMESTAMP).append("=").append(ms);
        sb.append("&").append(APPKEY).append("=").append(APPKEYID);
        sb.append("&").append(SIGN).append("=").append(getSign(ms));
        sb.append("&").append(ORGVERNO).append("=").append(orgVerNo);
        return sb.toString();
    }

    private static String getSign(String ms) {
        // Hash order: secret key, then userId, then the 32-character hex of md5(userId + userPwd),
        // then the System.currentTimeMillis string.
        String dbPwd = md5(userId + userPwd);
        String sign = md5(SECRETKEY + userId + dbPwd + ms);
        return sign;
    }

    private static String md5(String string) {
        byte[] hash;
        try {
            hash = string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh,UTF-8 should be supported?", e);
        }
        return computeMD5(hash);
    }

    private static String computeMD5(byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input, 0, input.length);
            byte[] md5bytes = md.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < md5bytes.length; i++) {
                String hex = Integer.toHexString(0xff & md5bytes[i]);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
