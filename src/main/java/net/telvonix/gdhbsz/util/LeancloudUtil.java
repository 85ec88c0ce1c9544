/*
 * Static helpers that pass LeanCloud chat-kit setup, connection checks, login and logout to the
 * KitUtil singleton. Each one is gated by the AppConfig.leancloud switch. initLeancloud registers
 * the app credentials and the notification jump handler, so it belongs before login.
 * loginLeancloud opens a session under the current LoginUser's id. Login and logout report the SDK
 * callback through LoginListener, where a non-null exception means failure.
 */
package net.telvonix.gdhbsz.util;

import android.content.Context;

import cn.leancloud.chatkit.kit.KitUtil;
import cn.leancloud.chatkit.kit.SimpleListener;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.config.APPID;
import net.telvonix.gdhbsz.config.AppConfig;
import net.telvonix.gdhbsz.entity.LoginUser;
import net.telvonix.gdhbsz.push.NotificationOpenHelper;

public class LeancloudUtil {
    public static void initLeancloud(Context context){
        if (AppConfig.leancloud){
            KitUtil.getInstance().appInit(context, APPID.leancloud.appId,APPID.leancloud.appKey);
            KitUtil.getInstance().setModuleJumpInterface(NotificationOpenHelper.getInstance());
        }
    }

    public static boolean isConnect(){
        if (!AppConfig.leancloud){
            return false;
        }
        return KitUtil.getInstance().isConnect();
    }

    /**
     * When the switch is off, neither listener method runs, unlike logout. App.ctx must already
     * hold a logged-in user, because its id names the session.
     */
    public static  void loginLeancloud(Context context,final LoginListener listener){
        if (AppConfig.leancloud){
            LoginUser user= App.ctx.getLoginUser();
            KitUtil.getInstance().openLeanCloud(user.getUserId(),new SimpleListener() {
                @Override
                public void done(Exception e) {
                    if (e!=null){
                        //登录失败
                        listener.fialure();
                    }else {
                        //登录成功
                        listener.success();
                    }
                }
            });
        }
    }

    /**
     * One of these two methods runs for each SDK done callback.
     */
    public interface LoginListener{
        public void fialure();
        public void success();
    }

    public static void logoutLeancloud(Context context, final LoginListener listener) {
        if (AppConfig.leancloud){
            KitUtil.getInstance().loginOut(context,new SimpleListener() {
                @Override
                public void done(Exception e) {
                    if (e!=null){
                        listener.fialure();
                    }else {
                        listener.success();
                    }
                }
            });
        }else {
            // With LeanCloud disabled, logout reports failure at once so the caller still gets a
            // callback.
            listener.fialure();
        }
    }
}
