/*
 * Bridge object exposed to JavaScript in WebViewActivity. The page passes a JSON string whose
 * "flag" chooses the action: closing the activity, or opening an attachment in FileCheck.
 */
package net.telvonix.gdhbsz.util;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import net.telvonix.gdhbsz.ui.webview.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js调用javametho类
 */
public class JsCallJava {

    WebViewActivity activity;

    public JsCallJava(WebViewActivity mContxt) {
        activity = mContxt;
    }

    /**
     * js可以调用到的方法android
     */
    @JavascriptInterface
    public void funFromAndroid(final String jsonStr) {

        try {

            //将json 字符串转换为json对象并且获取 flag 字段值

            JSONObject json = new JSONObject(jsonStr);
            // A missing "flag" throws a JSONException, which is caught and printed, so the call
            // does nothing. Flags other than "close" and "attach" are ignored.
            String val = json.get("flag").toString();

            // Ends the hosting WebViewActivity.
            if (val.equals("close")) {
                activity.finish();
            } else if (val.equals("attach")) {
                String name = json.get("name").toString();
                String url = json.get("url").toString();
                Intent intent = new Intent(activity,FileCheck.class);
                // FileCheck builds the local path from "filename" and downloads from "url" when
                // that value is non-empty.
                intent.putExtra("filename", name);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
