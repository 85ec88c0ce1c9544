/*
 * Grid view that measures with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size that
 * fits beside the two mode bits of a measure spec, so all rows get measured at once.
 */
package net.telvonix.gdhbsz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部内容的高度测量，可放在 ScrollView 中
 */
public class ScrollGridView extends GridView {

    public ScrollGridView(Context context) {
        super(context);
    }

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
