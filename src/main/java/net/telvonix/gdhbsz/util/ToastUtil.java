/*
 * Shows short or long toasts from either a string resource id or plain text, each built on
 * App.ctx.
 */
package net.telvonix.gdhbsz.util;

import android.content.Context;
import android.widget.Toast;

import net.telvonix.gdhbsz.base.App;

public class ToastUtil {
	public static void shortToast(Context cxt, int msgId) {
		// Resource ids are resolved against App.ctx.
		Toast.makeText(App.ctx, msgId, Toast.LENGTH_SHORT).show();
	}

	public static void longToast(Context cxt, int msgId) {
		Toast.makeText(App.ctx, msgId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示toast
	 * @param cxt
	 * @param msgId
	 */
	public static void shortToast(Context cxt, String msgId) {
		Toast.makeText(App.ctx, msgId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示toast
	 * @param cxt
	 * @param msgId
	 */
	public static void longToast(Context cxt, String msgId) {
		Toast.makeText(App.ctx, msgId, Toast.LENGTH_LONG).show();
	}
}
