// Stand-in for MPAndroidChart's YAxis: keeps its value formatter, draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {
    private ValueFormatter mValueFormatter;

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /**
     * These three axis settings are ignored here, unlike MPAndroidChart.
     */
    public void setAxisMaxValue(float max) {
    }

    public void setStartAtZero(boolean startAtZero) {
    }

    public void setSpaceTop(float percent) {
    }
}
