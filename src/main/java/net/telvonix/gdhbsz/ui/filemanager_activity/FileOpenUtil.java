/*
 * Opens a server file by starting FileCheck with a download URL, built from the entity's fileno
 * and an optional action, together with the file name.
 */
package net.telvonix.gdhbsz.ui.filemanager_activity;

import android.content.Context;
import android.content.Intent;

import net.telvonix.gdhbsz.entity.FileEntity;
import net.telvonix.gdhbsz.util.FileCheck;
import net.telvonix.gdhbsz.util.UploadDownloadUtil;

/**
 * 下载并打开服务器上的文件
 */
public class FileOpenUtil {

    public static void openFileDialog(Context context, FileEntity entity, String tag, int pos) {
        // Same as the five-argument form with a null action.
        openFileDialog(context, entity, tag, pos, null);
    }

    public static void openFileDialog(Context context, FileEntity entity, String tag, int pos, String action) {
        Intent intent = new Intent(context, FileCheck.class);
        intent.putExtra("url", UploadDownloadUtil.getDownloadFileUrl_normal(entity.fileno, action));
        intent.putExtra("filename", entity.filename);
        context.startActivity(intent);
    }
}
