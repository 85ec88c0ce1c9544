/*
 * Starts the LeanCloud kit on the application context with the app id and key from
 * APPID.leancloud.
 */
package net.telvonix.gdhbsz.push.AvPush;

import cn.leancloud.chatkit.kit.KitUtil;

import net.telvonix.gdhbsz.base.App;
import net.telvonix.gdhbsz.config.APPID;

/**
 * 未启用聊天时，单独用LeanCloud应用接收推送
 */
public class AvPushManager {

    public static void init() {
        KitUtil.getInstance().appInit(App.ctx, APPID.leancloud.appId, APPID.leancloud.appKey);
    }
}
