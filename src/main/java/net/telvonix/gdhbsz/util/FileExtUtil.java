/*
 * Maps a file extension or file name to a drawable icon id, and tells whether a path has an image
 * extension that the app compresses. Both methods compare in lower case. Neither one looks at file
 * content.
 */
package net.telvonix.gdhbsz.util;

import net.telvonix.gdhbsz.R;

public class FileExtUtil {

    /*对应文件类型的图标*/
    public static int getExtIcon(String arg) {
        int resID = 0;
        // Lower-casing makes matching case-insensitive, so "Report.PDF" gets icon_pdf. A null arg
        // throws a NullPointerException here.
        String mArg = arg.toLowerCase();

        // Accepts either a bare extension ("xls") or a name ending in the dotted extension. The
        // first matching branch wins. Because of the dot, ".ppt" does not match "a.pptx".
        if (mArg.equals("xls") || mArg.endsWith(".xls")) {
            resID = R.drawable.icon_excel;
        } else if (mArg.equals("jpg") || mArg.endsWith(".jpg")) {
            resID = R.drawable.icon_jpg;
        } else if (mArg.equals("pdf") || mArg.endsWith(".pdf")) {
            resID = R.drawable.icon_pdf;
        } else if (mArg.equals("png") || mArg.endsWith(".png")) {
            resID = R.drawable.icon_png;
        } else if (mArg.equals("ppt") || mArg.endsWith(".ppt")) {
            resID = R.drawable.icon_ppt;
        } else if (mArg.equals("pptx") || mArg.endsWith(".pptx")) {
            resID = R.drawable.icon_pptx;
        } else if (mArg.equals("rar") || mArg.endsWith(".rar")) {
            resID = R.drawable.icon_rar;
        } else if (mArg.equals("vsd") || mArg.endsWith(".vsd")) {
            resID = R.drawable.icon_vsd;
        } else if (mArg.equals("doc") || mArg.endsWith(".doc")) {
            resID = R.drawable.icon_doc;
        } else if (mArg.equals("zip") || mArg.endsWith(".zip")) {
            resID = R.drawable.icon_zip;
        } else if (mArg.equals("avi") || mArg.endsWith(".avi")) {
            resID = R.drawable.icon_avi;
        } else if (mArg.equals("bmp") || mArg.endsWith(".bmp")) {
            resID = R.drawable.icon_bmp;
        } else if (mArg.equals("gif") || mArg.endsWith(".gif")) {
            resID = R.drawable.icon_gif;
        } else if (mArg.equals("mp4") || mArg.endsWith(".mp4")) {
            resID = R.drawable.icon_mp4;
        } else if (mArg.equals("mpg") || mArg.endsWith(".mpg")) {
            resID = R.drawable.icon_mpg;
        } else if (mArg.equals("txt") || mArg.endsWith(".txt")) {
            resID = R.drawable.icon_txt;
        } else if (mArg.equals("wav") || mArg.endsWith(".wav")) {
            resID = R.drawable.icon_wav;
        } else if (mArg.equals("wmv") || mArg.endsWith(".wmv")) {
            resID = R.drawable.icon_wmv;
        } else if (mArg.equals("mp3") || mArg.endsWith(".mp3")) {
            resID = R.drawable.icon_mp3;
        } else {
            // Unknown or empty extensions get the generic icon, so the result is never 0.
            resID = R.drawable.icon_default_ext;
        }
        return resID;
    }

    /**
     * 判断是否为可压缩的图片格式
     */
    public static boolean isCanCompressPhotoFile(String filePath)
    {
        // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole path
        // is compared and matches only if it is exactly one of the names.
        String fileExt = filePath.substring(filePath.lastIndexOf(".")+1).toLowerCase();
        // Only jpg, png and bmp count. "jpeg" and "gif" return false.
        if (fileExt.equals("jpg") || fileExt.equals("png") || fileExt.equals("png") || fileExt.equals("bmp"))
        {
            return true;
        }
        else
            return false;
    }
}
