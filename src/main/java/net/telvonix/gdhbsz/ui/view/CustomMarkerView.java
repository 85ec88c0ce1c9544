/*
 * Chart marker that shows the touched entry's value, placed horizontally centered over the point
 * and above it.
 */
package net.telvonix.gdhbsz.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import net.telvonix.gdhbsz.R;

/**
 * 图表上触摸点的数值
 */
public class CustomMarkerView extends MarkerView {

    private TextView tvContent;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        float val = e.getVal();
        // Whole values drop the decimal part: 12.0 shows as 12, while 12.5 stays 12.5.
        tvContent.setText(val == (int) val ? String.valueOf((int) val) : String.valueOf(val));
    }

    @Override
    public int getXOffset() {
        // Negative offsets shift the marker left by half its width and up by its full height.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        return -getHeight();
    }
}
