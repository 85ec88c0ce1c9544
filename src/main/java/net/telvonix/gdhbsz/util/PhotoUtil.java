/*
 * Gathers gallery images, builds the app's photo folders and file names, and makes a rotated,
 * downscaled JPEG copy of a photo. getAllImageFile clears and refills the static pathList and
 * returns that same list, so a later call changes lists handed out earlier. reviseAndCopyBitmap
 * decodes in two passes, bounds first and pixels second. It then rotates by the EXIF orientation
 * and writes the copy into the thumb folder under the source's file name. deleteAllFile empties a
 * folder recursively.
 */
package net.telvonix.gdhbsz.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoUtil {

    /**
     * Longest side, in pixels, that a decoded photo may keep before the sample size is doubled.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Shared result of getAllImageFile, filled by scan; it is not copied when returned.
     */
    public static List<String> pathList = new ArrayList<String>();

    /**
     * 相册(Pictures、DCIM)中的全部图片
     */
    public static List<String> getAllImageFile() {
        pathList.clear();
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        return pathList;
    }

    /**
     * Walks dir depth-first; a folder that cannot be listed gives null and is skipped. Extensions
     * are matched case-insensitively, so IMG.JPG counts.
     */
    private static void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                scan(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                pathList.add(file.getAbsolutePath());
            }
        }
    }

    private static String getDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "fhdl/" + name);
        dir.mkdirs();
        // Ends with a separator so callers can append a file name directly.
        return dir.getAbsolutePath() + "/";
    }

    public static String getUserPicPath() {
        return getDir("photo");
    }

    public static String getThumbPicPath() {
        return getDir("thumb");
    }

    public static String getPhotoFileName() {
        // The name has second resolution, so two calls within the same second return the same
        // name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
    }

    /**
     * 按拍摄方向旋正并压缩，写到缩略图目录，返回副本
     */
    public static File reviseAndCopyBitmap(String path) {
        File source = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample until the longest side fits MAX_SIDE. A 4000x3000 photo goes 4000,
        // 2000, then 1000 at sample 4, and is decoded at about 1000x750. An unreadable file leaves
        // the sizes at -1, so the loop never runs and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        // Rotation is applied after decoding because BitmapFactory does not apply the EXIF
        // orientation tag.
        int degree = readDegree(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // createBitmap with a rotation matrix returns a new bitmap whose width and height are
            // swapped for 90 and 270 degrees.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // The copy keeps the source's file name, extension included, though its content is always
        // JPEG at quality 80. A later copy with the same name replaces the earlier one.
        File copy = new File(getThumbPicPath() + source.getName());
        try {
            FileOutputStream out = new FileOutputStream(copy);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return copy;
        } catch (Exception e) {
            e.printStackTrace();
            // On a write failure the original file is returned, so the caller still receives a
            // File.
            return source;
        }
    }

    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; mirrored orientations, a missing tag
            // or any read error give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Deletes everything inside file, emptying each subfolder before deleting it, but keeps file
     * itself. A plain file lists as null and is left alone.
     */
    public static void deleteAllFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteAllFile(child);
                }
                child.delete();
            }
        }
    }
}
