/*
 * Sends POST requests that carry the logged-in user's id and organisation number, then hands the
 * response text (or null on failure) to the subclass's rendView. post and postByUrl use the
 * LoginUser captured at construction and send through the project HttpUtils wrapper, which may add
 * signing fields. postServlet instead reads the ids from the LoginUser preferences and calls the
 * xUtils client directly with a one-minute timeout. Subclasses implement rendView and then call
 * one of the three post methods.
 */
package net.telvonix.gdhbsz.util.ActionUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.entity.LoginUser;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

public abstract class NetRequestUtil {

    /**
     * Captured once in the constructor, so post and postByUrl send the ids of whoever was logged
     * in when this object was created.
     */
    private LoginUser info;

    public NetRequestUtil() {
        info = App.ctx.getLoginUser();
    }

    public void post(String action, RequestParams params) {
        HttpUtils utils = new HttpUtils();
        if (params == null) {
            params = new RequestParams();
        }
        // Each id is added twice, under a camel-case name and a lower-case name.
        params.addBodyParameter("userId", info.getUserId());
        params.addBodyParameter("orgNo", info.getOrgNo());
        params.addBodyParameter("userid", info.getUserId());
        params.addBodyParameter("orgno", info.getOrgNo());
        utils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl(action), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        Toast.makeText(App.ctx, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        // Failure and success both end in rendView, so subclasses must handle a
                        // null result.
                        rendView(null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.e("NetRequestUtil", "result == " + arg0.result);
                        rendView(arg0.result);
                    }
                });
    }

    public void postByUrl(String url, RequestParams params) {
        HttpUtils utils = new HttpUtils();
        // With null params no user fields are added, and the wrapper's signing step also skips
        // null params, so the request goes out without either.
        if (params != null) {
            params.addBodyParameter("userId", info.getUserId());
            params.addBodyParameter("orgNo", info.getOrgNo());
        }
        utils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        rendView(null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        System.out.println("result == " + arg0.result);

                        rendView(arg0.result);
                    }
                });
    }

    /**
     * 请求Servlet接口
     **/
    public void postServlet(String action, RequestParams params, final boolean slience) {
        if (params == null) {
            params = new RequestParams();
        }
        SharedPreferences sharedPreferences = App.ctx.getSharedPreferences("LoginUser", Context.MODE_PRIVATE);
        params.addBodyParameter("orgno", sharedPreferences.getString("orgNo", ""));
        params.addBodyParameter("userid", sharedPreferences.getString("userId", ""));
        // Plain xUtils client with a 60 * 1000 = 60000 ms timeout; it bypasses the project
        // wrapper, so no signing fields are added.
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils(60 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrlPath() + action, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("result == " + responseInfo.result);
                rendView(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // When slience is true, a failure is reported only through rendView(null).
                if (!slience) Toast.makeText(App.ctx, "网络连接错误", Toast.LENGTH_SHORT).show();
                rendView(null);
            }
        });
    }

    /**
     * Receives the response body, or null after any failure; it is called from the HTTP callback.
     */
    public abstract void rendView(String result);

}
