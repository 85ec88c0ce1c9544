/*
 * Opens a local file with whatever installed app handles its type, and shows a toast when no app
 * does.
 */
package net.telvonix.gdhbsz.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class OpenFileHelper {

    /**
     * 按扩展名用系统中的应用打开文件
     */
    public static void openFile(File file, Context context) {
        String name = file.getName();
        // Takes everything after the last dot, lowercased, so Report.PDF gives pdf; a name with no
        // dot yields the whole name.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This flag is needed to start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.showCustomToast(context, "没有可以打开此文件的应用");
        }
    }
}
