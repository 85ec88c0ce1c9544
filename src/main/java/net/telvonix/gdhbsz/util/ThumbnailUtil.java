/*
 * Composes up to nine drawable resources into one rounded, light-grey bitmap laid out as a
 * three-column grid. The canvas size comes from the first resource's bounds. Each resource is
 * decoded in full and then scaled down to fit a cell.
 */
package net.telvonix.gdhbsz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ThumbnailUtil {

    /**
     * 根据资源id生成缩略图
     * @param context
     * @param resIds
     * @return
     */
    public static Bitmap createThumbnailByResIds(Context context, int[] resIds) {
        Bitmap bitmapOut = null;
        if(resIds == null || resIds.length == 0)
            return bitmapOut;
        int size = resIds.length;
        // Only the first nine resources are drawn, which fills three rows of three.
        if(size>9)
            size = 9;
        float densityFactor = context.getResources().getDisplayMetrics().density;
        int scaleSize = 3;
        int pading = (int)(1.5 * densityFactor);
        //生成的位图宽高度的上限：
        BitmapFactory.Options options = getBitmapBounds(context,resIds[0]);
        // The canvas is the first resource's bounds times screen density, halved. For example,
        // 300x300 bounds at density 2 give a 300x300 canvas, with pading 3.
        options.outWidth = (int)(options.outWidth*densityFactor/2);
        options.outHeight = (int)(options.outHeight*densityFactor/2);
        bitmapOut = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_4444);
        Canvas canv = new Canvas(bitmapOut);
        canv.drawARGB(0, 239, 238, 243);
        Paint p = new Paint();
        p.setColor(0xffefeef3);
        RectF rectF = new RectF(0, 0, options.outWidth, options.outHeight);
        canv.drawRoundRect(rectF,10, 10,p);
        // The inner area is shrunk by eight paddings, which gives 276 in the example, so each cell
        // spans 92.
        options.outWidth -= pading*8;
        options.outHeight -= pading*8;
        for(int i=0; i<size; i++) {
            Bitmap bitmap = getSmallSizeBitmap(context,resIds[i],scaleSize,pading);
            // The column is i mod 3 and the row is i div 3, plus a five-padding margin. For i = 4
            // that gives x = 92 + 15 = 107 and y = 107.
            int widPos = (i%scaleSize)*options.outWidth/scaleSize+pading*5;
            int heiPos = (i/scaleSize)*options.outHeight/scaleSize+pading*5;
            canv.drawBitmap(bitmap, widPos, heiPos, null);
        }
        return bitmapOut;
    }

    public static Bitmap getSmallSizeBitmap(Context context, int resId, int scaleSize, int pading) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        // Each tile shrinks by 2*pading*(scaleSize+3) and is then divided by scaleSize. For
        // example, width 300 with pading 3 gives (300-36)/3 = 88.
        return Bitmap.createScaledBitmap(bitmap, (bitmap.getWidth()-pading*2*(scaleSize+3))/scaleSize, (bitmap.getHeight()-pading*2*(scaleSize+3))/scaleSize, false);
    }


    public static BitmapFactory.Options getBitmapBounds(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(),resId, options);
        return options;
    }


}
