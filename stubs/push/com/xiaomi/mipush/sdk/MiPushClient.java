// Stand-in for the Xiaomi MiPush SDK: accepts the registration, alias and account and delivers nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }
}
