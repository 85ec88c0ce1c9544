/*
 * Draws one line of text at the lower-left corner of a copy of a bitmap and returns the copy,
 * leaving the input unchanged; the size and paddings are given in dp.
 */
package net.telvonix.gdhbsz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 图片水印
 */
public class ImageRemarkUtil {

    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String text, int size, int color,
                                              int paddingLeft, int paddingBottom) {
        // Density turns dp into pixels: size 14 with paddingLeft 10 at density 2 gives 28px text
        // starting 20px from the left edge.
        float scale = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size * scale);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // A bitmap with no known config is copied as ARGB_8888. The copy is made mutable because a
        // Canvas needs a mutable bitmap.
        Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        Bitmap marked = bitmap.copy(config, true);
        Canvas canvas = new Canvas(marked);
        // The y value is the text baseline, so descenders fall below the bottom padding line.
        canvas.drawText(text, paddingLeft * scale, marked.getHeight() - paddingBottom * scale, paint);
        return marked;
    }
}
