/*
 * Sends a POST with a group id to the "noticeEventChange" service address that App supplies. It
 * uses App's shared request parameters, so the calling Context must belong to the App application.
 * The call returns at once, and the reply is handled only in the callback, where it is logged.
 */
package net.telvonix.gdhbsz.util;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;

public class EventDateChange {

    public static void noticeEventChange(final Context mContext,String groupid){
        final App app = (App) mContext.getApplicationContext();
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=app.getParams_2();
        params.addBodyParameter("groupid",groupid);

        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl("noticeEventChange"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.e("result",result);
                if (result.contains("success")) {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
