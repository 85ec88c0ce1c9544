/*
 * A three-row picker view: onDraw paints the current adapter item in the middle in black with the
 * label, and its neighbours above and below in gray. A touch is measured only between down and up,
 * and the vertical travel becomes a whole number of row steps that setCurrentItem clamps and
 * applies. Changed listeners fire only when the index really changes, and scroll listeners are
 * called at the start and end of each touch.
 */
package net.telvonix.gdhbsz.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示当前项及上下各一项，上下滑动切换
 */
public class AbWheelView extends View {

    private AbWheelAdapter adapter;
    /**
     * Index into the adapter, starting at 0; clamped only when set through setCurrentItem.
     */
    private int currentItem;
    private String label = "";
    private float downY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<AbOnWheelChangedListener> changingListeners = new ArrayList<>();
    private List<AbOnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public AbWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(AbWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public AbWheelAdapter getAdapter() {
        return adapter;
    }

    public void setLabel(String label) {
        // No invalidate here, so a new label shows at the next redraw.
        this.label = label;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Without an adapter, or with no items, the call is dropped and currentItem is unchanged.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // On a 12-item wheel, 15 becomes 11 and −3 becomes 0.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (AbOnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(AbOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(AbOnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                for (AbOnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                // Returning true on down is what lets this view receive the later up event.
                return true;
            case MotionEvent.ACTION_UP:
                // Each third of the height is one step, and dragging up moves to later items:
                // height 300, finger up 250px gives 250 / 100 = 2.5, truncated to 2 steps. Drags
                // shorter than one row do nothing.
                int steps = (int) ((downY - event.getY()) / (getHeight() / 3f));
                setCurrentItem(currentItem + steps);
                for (AbOnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        // Rows −1, 0 and 1 have baselines at 0.6, 1.6 and 2.6 row heights; with height 300 that is
        // 60, 160 and 260.
        float rowHeight = getHeight() / 3f;
        for (int i = -1; i <= 1; i++) {
            String item = adapter.getItem(currentItem + i);
            // Null from the adapter at either end leaves that row blank.
            if (item == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(i == 0 ? item + label : item, getWidth() / 2f, rowHeight * (i + 1.6f), paint);
        }
    }
}
