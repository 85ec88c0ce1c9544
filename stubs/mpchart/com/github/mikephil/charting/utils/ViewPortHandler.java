// Stand-in for MPAndroidChart's ViewPortHandler: zoom limits of a chart that draws nothing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    public void setMaximumScaleX(float scale) {
    }

    public void setMaximumScaleY(float scale) {
    }
}
