/*
 * Binds this device to one push channel, chosen from Build.MANUFACTURER: MiPush for Xiaomi, the
 * HMS push client for makers whose name contains "huawei", and JPush for everything else. init
 * starts the chosen SDK, sign_in binds the current user, sign_out undoes that binding, and
 * setShort reports the device and platform to the app server. JPush alias and tag calls go through
 * a main-looper Handler, and their callbacks retry timeouts after one minute. The Huawei client,
 * its token and the shortcut flag are static, so the whole process shares them.
 */
package net.telvonix.gdhbsz.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Set;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.config.AppConfig;
import net.telvonix.gdhbsz.push.AvPush.AvPushManager;
import net.telvonix.gdhbsz.util.HttpUtils.HttpUtils;
import net.telvonix.gdhbsz.util.Utils;

/**
 * 推送统一管理器
 */

public class PushManager {
    /**
     * Context given at construction; every SDK call and the SharedPreferences read use it.
     */
    private Context context;
    /**
     * Huawei push token; sign_out deletes it only when it is non-empty and a client exists.
     */
    public static String huaweiToken;
    private static PushManager instance = null;
    /**
     * Assigned in sign_in before connect(), then read by onConnected, onConnectionSuspended and
     * sign_out.
     */
    public static HuaweiApiClient huaweiPushApiClient = null;//华为推送的客户端
    public static boolean default_push = false;
    /**
     * Set by setShort() on Huawei devices; onConnected asks for a push token only while this is
     * true.
     */
    public static boolean huawei_shortcut=false;

    public PushManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls build one instance. The context from that first
     * call is kept, and contexts passed in later calls are ignored.
     */
    public static synchronized PushManager getInstance(Context context) {
        if (instance == null)
            instance = new PushManager(context);
        return instance;
    }

    public void init() {
        // Every SDK call in init, sign_in and sign_out is skipped when AppConfig.pushable is
        // false.
        if (AppConfig.pushable) {
            // AvPushManager starts only when the leancloud flag is off, whichever device channel
            // is picked below.
            if (!AppConfig.leancloud) {
                AvPushManager.init();
            }
            // Xiaomi is checked first with an exact case-insensitive match. The Huawei check is a
            // substring match on the lowercased maker name, and any other maker falls through to
            // JPush. The same order is used in every method here.
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                Log.e("push init", "xiaomi");
                //小米推送初始化
                MiPushClient.registerPush(context, "YOUR_MI_APP_ID",
                        "YOUR_MI_APP_KEY");
            } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                Log.e("push init", "huawei");
                //华为推送初始化
                HuaweiIdSignInOptions signInOptions = new HuaweiIdSignInOptions.Builder(
                        HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
                new HuaweiApiClient.Builder(
                        context).addApi(HuaweiId.SIGN_IN_API, signInOptions)
                        .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                        .addConnectionCallbacks(connectionCallbacks)
                        .addOnConnectionFailedListener(onConnectionFailedListener)
                        .build();
            } else {
                Log.e("push init", "jpush");
                JPushInterface.init(context);
            }
        }
    }

    public void sign_in() {
        if (AppConfig.pushable) {
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                Log.e("push sign_in", "xiaomi" + " userid: " + App.ctx.getUserId_2());
                // The alias is the user id, and the user account is that id with "1" appended, so
                // user id "abc" becomes account "abc1".
                MiPushClient.setAlias(context, App.ctx.getUserId_2(), null);
                MiPushClient.setUserAccount(context, App.ctx.getUserId_2() + "1", null);
            } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                Log.e("push sign_in", "huawei");
                //华为推送连接
                huaweiPushApiClient = new HuaweiApiClient.Builder(context)
                        .addApi(HuaweiPush.PUSH_API)
                        .addConnectionCallbacks(connectionCallbacks)
                        .addOnConnectionFailedListener(onConnectionFailedListener)
                        .build();
                huaweiPushApiClient.connect();
            } else {
                Log.e("push sign_in", "jpush");
                // The alias is set through the handler, not called directly, so the first attempt
                // and any timeout retry both run on the main looper by the same path.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, App.ctx.getUserId_2()));
            }
        }
    }

    public void sign_out() {
        if (AppConfig.pushable) {
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                MiPushClient.unsetAlias(context, App.ctx.getUserId_2(), null);
            } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                //华为取消设置推送
                if (TextUtils.isEmpty(huaweiToken) || huaweiPushApiClient == null) {
                    Log.w("PushManager", "delete token's params is invalid.");
                } else {
                    HuaweiPush.HuaweiPushApi.deleteToken(huaweiPushApiClient, huaweiToken);
                }
            } else {
                // In JPush an empty alias clears the bound alias, while null tags leave the tags
                // unchanged.
                JPushInterface.setAliasAndTags(context, "", null, mAliasCallback);
            }
        }
    }
    /**
     * On Huawei the report needs a token, so only the flag is set and the next onConnected asks
     * for one. Other devices report right away with an empty token.
     */
    public void setShort(){
        if(Build.MANUFACTURER.toLowerCase().contains("huawei")){
            Log.e("setShort", "huawei");
        huawei_shortcut = true;
        } else {
            Log.e("setShort", "other");
            setShort("");
        }
    }
    public void setShort(String devicetoken) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        SharedPreferences pref = context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE);
        // The user id comes from the LoginUser preferences and is sent as an empty string if none
        // is stored.
        params.addBodyParameter("usrId", pref.getString("userId", ""));
        params.addBodyParameter("iosDeviceToken", devicetoken);
        // The platform code follows the same maker order as init: M for Xiaomi, H for Huawei, A
        // for every other device.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            params.addBodyParameter("platform", "M");
        } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            params.addBodyParameter("platform", "H");
        } else {
            params.addBodyParameter("platform", "A");
        }
        // Asynchronous POST to the pushnoandtype endpoint; the server reply is only logged.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("pushnoandtype"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("result", responseInfo.result);

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    // 设置标签和取消设置标签回调接口
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        // Code 0 is success. Code 6002 is a timeout, retried with the same tags after a delay if
        // the network is up. Any other code is only logged.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("PushManager", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("PushManager", logs);
                    // 延迟60秒来调用Handler设置标签
                    if (Utils.isNetAvailable(context)) {
                        // 1000 * 60 = 60000 ms. The message comes back to handleMessage as
                        // MSG_SET_TAGS with the tag set as obj.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags),
                                1000 * 60);
                    } else {
                        Log.i("PushManager", "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("PushManager", logs);
            }
        }
    };

    // 设置标签和取消设置标签handler
    private final static int MSG_SET_TAGS = 1002;

    /**
     * Bound to the main looper, so delayed retries run on the UI thread no matter which thread
     * posted them. msg.obj holds a String alias for MSG_SET_ALIAS or a Set of tags for
     * MSG_SET_TAGS, which matches the casts below.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Both message constants are declared further down, but they are compile-time
                // constants, so the switch can use them here.
                case MSG_SET_ALIAS:
                    Log.d("PushManager", "Set alias in handler.");
                    JPushInterface
                            .setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    Log.d("PushManager", "Set tags in handler.");
                    // A null alias leaves the alias as it is, while the given tags are applied.
                    JPushInterface.setAliasAndTags(context, null, (Set<String>) msg.obj,
                            mTagsCallback);
                    break;
                default:
                    Log.i("PushManager", "Unhandled msg - " + msg.what);
            }
        }
    };
    // 设置别名回调接口
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        // Uses the same codes as the tag callback. A timeout reposts MSG_SET_ALIAS with the alias
        // from the result, so retries repeat until the call succeeds, another code comes back, or
        // no network is found.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("PushManager", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("PushManager", logs);
                    // 延迟60秒来调用Handler设置别名
                    if (Utils.isNetAvailable(context)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias),
                                1000 * 60);
                    } else {
                        Log.i("PushManager", "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("PushManager", logs);
            }
        }
    };

    // 设置别名handler
    private final static int MSG_SET_ALIAS = 1001;

    //华为推送 回调
    private HuaweiApiClient.ConnectionCallbacks connectionCallbacks = new HuaweiApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected() {
            // Reads the static client that sign_in assigned before connecting.
            Log.i("PushManager", "onConnected, IsConnected: "
                    + huaweiPushApiClient.isConnected());
            // A token is requested only after setShort() has raised the flag; the result callback
            // only writes a log entry.
            if(huawei_shortcut){
                PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(huaweiPushApiClient);

                tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
                    @Override
                    public void onResult(TokenResult result) {
                        Log.e("PushManager", "TokenResult : " + huaweiToken);

                    }
                });
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            // A suspension is only logged; nothing here tries to reconnect.
            Log.i("PushManager", "onConnectionSuspended, cause: "
                    + cause + ", IsConnected: "
                    + huaweiPushApiClient.isConnected());
        }
    };

    //华为推送 连接失败
    private HuaweiApiClient.OnConnectionFailedListener onConnectionFailedListener = new HuaweiApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // A failed connection is only logged with its error code.
            Log.i("PushManager", "onConnectionFailed, ErrorCode: "
                    + result.getErrorCode());

        }
    };
}
