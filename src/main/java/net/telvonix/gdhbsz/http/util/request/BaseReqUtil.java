/*
 * Shared base for the request helpers. Each subclass builds form fields in the params field and
 * sends them through its own HttpUtils, then reports through a ParseCallback. onRespCallback turns
 * a null result into a data-error exception, and onFailCallback reports a network error.
 */
package net.telvonix.gdhbsz.http.util.request;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;

import net.telvonix.gdhbsz.util.ActionUtil.ParseCallback;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.Utils;

/**
 * Description: 请求基类
 */
public class BaseReqUtil {
    private static final String NET_EXCEPTION = "网络异常";
    private static final String PARSE_EXCEPTION = "数据异常";

    protected RequestParams params;
    protected HttpUtils httpUtils;

    public BaseReqUtil() {
        httpUtils = new HttpUtils();
    }

    /**
     * Returns a new object on each call, filled with the logged-in user and organization, and
     * leaves the params field unchanged.
     */
    protected RequestParams getBaseParams() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", Utils.getUserId());
        params.addBodyParameter("orgNo", Utils.getOrgNo());
        return params;
    }

    protected void printLog(String msg) {
        Log.d(getClass().getSimpleName(), String.valueOf(msg));
    }

    /**
     * A non-null result goes to the callback with a null error. A null result, which the
     * subclasses produce when parsing fails, becomes an Exception carrying the data-error text.
     * With a null callback the outcome is dropped.
     */
    protected void onRespCallback(Object result, ParseCallback callback) {
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.complete(null, result);
        } else {
            callback.complete(new Exception(PARSE_EXCEPTION), null);
        }
    }

    protected void onFailCallback(ParseCallback callback) {
        if (callback != null) {
            callback.complete(new Exception(NET_EXCEPTION), null);
        }
    }
}
