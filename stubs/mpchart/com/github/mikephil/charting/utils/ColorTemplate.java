// Stand-in for MPAndroidChart's ColorTemplate: palettes of chart colours.
package com.github.mikephil.charting.utils;

/**
 * Palette colour values differ from MPAndroidChart's own palettes, so charts will look different.
 */
public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            0xFFC6E5A0, 0xFFF7EFA5, 0xFFF2CC9A, 0xFF9FD3EE, 0xFFF4A6A6
    };
    public static final int[] JOYFUL_COLORS = {
            0xFFE0457B, 0xFFF5A623, 0xFFF8E71C, 0xFF4CD964, 0xFF50B7F0
    };
    public static final int[] COLORFUL_COLORS = {
            0xFFB22222, 0xFF1E90FF, 0xFF228B22, 0xFFFF8C00, 0xFF8A2BE2
    };
    public static final int[] LIBERTY_COLORS = {
            0xFFCFF3E8, 0xFF9ED9C4, 0xFF6FBFA3, 0xFF3E9E80, 0xFF1D7A60
    };
    public static final int[] PASTEL_COLORS = {
            0xFFB39DDB, 0xFF90CAF9, 0xFFA5D6A7, 0xFFFFE082, 0xFFFFAB91
    };

    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
