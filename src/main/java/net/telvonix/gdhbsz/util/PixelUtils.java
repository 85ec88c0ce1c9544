/*
 * Converts dp to whole pixels with the app context's density, rounding to the nearest pixel: 3dp
 * at density 1.5 is 4.5, and adding 0.5 before truncating gives 5.
 */
package net.telvonix.gdhbsz.util;

import net.telvonix.gdhbsz.base.App;

public class PixelUtils {

    public static int dp2px(float dp) {
        return (int) (dp * App.ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
