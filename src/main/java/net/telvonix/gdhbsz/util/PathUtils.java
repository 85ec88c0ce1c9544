/*
 * Returns fixed paths for a temporary and a cropped avatar image under the external storage app
 * folder, creating the folder on each call. Repeated calls return the same paths, so each new file
 * replaces the last.
 */
package net.telvonix.gdhbsz.util;

import android.os.Environment;

import java.io.File;

public class PathUtils {

    private static String getAvatarDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "fhdl/avatar");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getAvatarTmpPath() {
        return getAvatarDir() + "/avatar_tmp.jpg";
    }

    public static String getAvatarCropPath() {
        return getAvatarDir() + "/avatar_crop.png";
    }
}
