// Stand-in for the MPAndroidChart base chart: keeps its data, legend and marker, and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T mData;
    private final Legend mLegend = new Legend();
    private MarkerView mMarkerView;
    private boolean mHighlightEnabled = true;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void setDescription(String description) {
    }

    public void setNoDataText(String text) {
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    /**
     * The marker is refreshed at once with the first highlight's entry and nothing is drawn, while
     * MPAndroidChart does this while drawing.
     */
    public void highlightValues(Highlight[] highs) {
        if (highs != null && highs.length > 0 && mHighlightEnabled && mMarkerView != null && mData != null) {
            Entry e = mData.getEntryForHighlight(highs[0]);
            if (e != null) {
                mMarkerView.refreshContent(e, highs[0].getDataSetIndex());
            }
        }
        invalidate();
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /**
     * No animation runs here; MPAndroidChart animates.
     */
    public void animateX(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }
}
