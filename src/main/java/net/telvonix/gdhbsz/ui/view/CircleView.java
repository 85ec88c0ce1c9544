/*
 * Draws a ring whose full circle uses restColor and whose clockwise arc from the top uses
 * valueColor for percent of 360 degrees, with the percentage drawn in the middle. Both setters
 * clamp the value to 0..100 and invalidate so onDraw repaints.
 */
package net.telvonix.gdhbsz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 百分比圆环：已完成部分用第一种颜色，其余用第二种颜色，中间显示百分数
 */
public class CircleView extends View {

    private int percent;
    private int valueColor = Color.GREEN;
    private int restColor = Color.LTGRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes color resource ids, not color values, and resolves them through the resources.
     */
    public void setValue(int percent, int valueColorRes, int restColorRes) {
        this.percent = Math.max(0, Math.min(100, percent));
        valueColor = getResources().getColor(valueColorRes);
        restColor = getResources().getColor(restColorRes);
        invalidate();
    }

    /**
     * Changes only the value; the colors from the last setValue, or the green and light gray
     * defaults, are kept.
     */
    public void setDeviceValue(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke is a tenth of the shorter side: a 200 by 100 view gets stroke 10, an oval inset
        // by 10 on each side and 20-pixel text.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(restColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(valueColor);
        // A start angle of -90 puts the arc's start at the top; 25 percent sweeps 90 degrees.
        canvas.drawArc(oval, -90, percent * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(stroke * 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f + stroke * 0.7f, paint);
    }
}
