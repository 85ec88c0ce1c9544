/*
 * Adapts xUtils' RequestCallBack to two string-only methods: a failure passes just the message,
 * and a success passes just the response body.
 */
package net.telvonix.gdhbsz.util.HttpUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class CustomCallBack extends RequestCallBack<String>{

    @Override
    public void onFailure(HttpException error, String msg) {
        // The HttpException is dropped; only its message string reaches the subclass.
        onFailure(msg);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        onSuccess(responseInfo.result);
    }

    public abstract void onFailure(String msg);

    public abstract void onSuccess(String result);
}
