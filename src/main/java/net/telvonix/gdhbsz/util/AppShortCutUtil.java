/*
 * Cancels every notification this app has posted, through the system NotificationManager; the
 * context is used only to reach that service.
 */
package net.telvonix.gdhbsz.util;

import android.app.NotificationManager;
import android.content.Context;

public class AppShortCutUtil {

    /**
     * 清除通知栏
     */
    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
