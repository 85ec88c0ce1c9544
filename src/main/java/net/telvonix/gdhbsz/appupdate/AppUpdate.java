/*
 * Checks the server for a newer app version and offers to download it. update posts the platform
 * code to the getAppVersion action. The callback compares the returned versionCode with the
 * installed one, then either calls offer or, unless quiet is set, shows a toast. Parse errors
 * reuse onFailure, so quiet silences them too.
 */
package net.telvonix.gdhbsz.appupdate;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.util.FileDownLoad;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.Utils;

import org.json.JSONObject;

/**
 * 检查新版本，有新版本时提示下载安装；quiet为true时（登录页自动检查）没有新版本不提示
 */
public class AppUpdate {

    private Activity activity;
    private boolean quiet;

    public AppUpdate(Activity activity, boolean quiet) {
        this.activity = activity;
        this.quiet = quiet;
    }

    public void update() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("platform", "A");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getAppVersion"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    // Only a strictly greater code offers an update: server 12 against installed
                    // 11 opens the dialog, while 11 against 11 does not.
                    if (json.getInt("versionCode") > current) {
                        // optString turns a missing desc into an empty message, and the url is
                        // appended to the base path from App.
                        offer(json.getString("versionName"), json.optString("desc"), App.ctx.getUrlPath() + json.getString("url"));
                    } else if (!quiet) {
                        Utils.toast("当前已是最新版本");
                    }
                } catch (Exception e) {
                    // Bad JSON, missing keys or a failed package lookup all end here, with a null
                    // exception.
                    onFailure(null, e.toString());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (!quiet) {
                    Utils.toast("检查更新失败");
                }
            }
        });
    }

    private void offer(String versionName, String desc, final String url) {
        // The response can arrive after the screen has started closing, and a dialog needs a live
        // window.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + versionName)
                .setMessage(desc)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String path = Environment.getExternalStorageDirectory() + "/fhdl/gdhb.apk";
                        // Creates the target's parent folder before the download; mkdirs does no
                        // harm if the folder already exists.
                        new File(path).getParentFile().mkdirs();
                        new FileDownLoad(activity, url, path).download();
                    }
                }).show();
    }
}
