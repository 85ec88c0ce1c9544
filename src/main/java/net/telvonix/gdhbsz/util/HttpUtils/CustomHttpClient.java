/*
 * Builds and sends one signed GET or POST to a fixed URL. Callers set the user id and password,
 * add body parameters, then call excuteGet or excutePost. When isSafe is true, which is the
 * default, the client attaches susrnam, timestamp, appkey and sign. The sign is an MD5 hash over
 * the secret key, the user id, a hash of id plus password, and the timestamp. Requests go through
 * the project HttpUtils wrapper, which may attach its own signing fields as well.
 */
package net.telvonix.gdhbsz.util.HttpUtils;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CustomHttpClient {

    private static final String APPKEYID = "YOUR_APP_KEY";//系统分配appkey
    private static final String SECRETKEY = "YOUR_SECRET_KEY";//系统分配安全码

    private static final String TIMESTAMP = "timestamp";//时间戳
    private static final String SUSRNAM = "susrnam";//当前用户
    private static final String APPKEY = "appkey";//系统分配appkey
    private static final String SIGN = "sign";//安全码
    private static final String TAG = "CustomHttpClient";//tag
    /**
     * Collects values from addParams and setPostSafe for the life of this client; only excutePost
     * sends it, excuteGet does not.
     */
    private RequestParams params = new RequestParams();
    private HttpUtils httpUtils;
    private String url;
    private boolean isSafe = true;
    private String userId;
    private String userPwd;

    public CustomHttpClient(String url){
        this.url = url;
        initParam();
    }

    private void initParam(){
        httpUtils = new HttpUtils();
    }

    public void setSafe(boolean isSafe) {
        this.isSafe = isSafe;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    /**
     * Calling excutePost twice on one client appends a second set of these four fields to the same
     * params.
     */
    private void setPostSafe() {
        String ms = String.valueOf(System.currentTimeMillis());
        params.addBodyParameter(SUSRNAM, userId);
        params.addBodyParameter(TIMESTAMP, ms);
        params.addBodyParameter(APPKEY, APPKEYID);
        params.addBodyParameter(SIGN, getSign(ms));
    }

    private String setGetSafe() {
        StringBuilder sb = new StringBuilder();

        String ms = String.valueOf(System.currentTimeMillis());
        // Starts with '?' when the URL has no '?' yet, otherwise '&'; for example /list becomes
        // /list?susrnam=u&timestamp=..., while /list?page=1 gets &susrnam=u&....
        sb.append(url.indexOf('?') < 0 ? "?" : "&").append(SUSRNAM).append("=").append(userId);
        sb.append("&").append(TIMESTAMP).append("=").append(ms);
        sb.append("&").append(APPKEY).append("=").append(APPKEYID);
        sb.append("&").append(SIGN).append("=").append(getSign(ms));
        return sb.toString();
    }

    public void addParams(String name,String value){
        params.addBodyParameter(name,value);
    }

    public void addParams(String name,File file){
        params.addBodyParameter(name,file);
    }

    public void excuteGet(CustomCallBack callBack) {
        String requestUrl = isSafe ? url + setGetSafe() : url;
        Log.i(TAG,"request url is "+requestUrl);
        httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, callBack);
    }

    public void excutePost(CustomCallBack callBack) {
        if (isSafe) setPostSafe();
        HttpRequestLog.e("Http POST", url, params);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    //计算签名
    private String getSign( String ms) {
        // userId and userPwd must be set first; if either is still null, string concatenation puts
        // the text null into the hashed input.
        String dbPwd = md5(userId + userPwd);
        String sign = md5(SECRETKEY + userId + dbPwd + ms);
        return sign;
    }

    private String md5(String string) {
        byte[] hash;
        try {
            hash = string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh,UTF-8 should be supported?", e);
        }
        return computeMD5(hash);
    }

    private String computeMD5(byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input, 0, input.length);
            byte[] md5bytes = md.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < md5bytes.length; i++) {
                // Masking with 0xff maps a negative byte into 0..255, so byte -1 gives ff; a
                // single digit such as a for 10 is padded to 0a, which keeps the result at 32 hex
                // characters.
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
