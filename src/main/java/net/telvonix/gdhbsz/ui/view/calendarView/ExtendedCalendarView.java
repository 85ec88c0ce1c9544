/*
 * Calendar widget with a header (title, previous and next arrows) above a day grid backed by
 * CalendarAdapter. The adapter holds the state: flag_date is the chosen day and drives the title,
 * while setViewMode passes a mode to the adapter and has it rebuild its days. Arrow clicks, and
 * horizontal flings when gesture type 1 is set, go through changeView, which shifts the adapter's
 * focus and reruns setViewMode to rebuild, redraw, retitle and notify the view-changed listener.
 * Grid clicks set flag_date and pass the Day to the day-click listener.
 */
package net.telvonix.gdhbsz.ui.view.calendarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;

import java.util.Calendar;
import java.util.List;

/**
 * 月/周日历：标题（年月、上一页、下一页），下面是 7 列的日期表格
 */
public class ExtendedCalendarView extends LinearLayout implements View.OnClickListener {

    public interface OnViewChangedClickListener {
        void onViewChanged(Day focusedDay);
    }

    public interface OnDayClickListener {
        void onDayClicked(AdapterView adapter, View view, int position, long id, Day day);
    }

    private CalendarAdapter adapter;
    private TextView month;
    private ImageView prev;
    private ImageView next;
    private GestureDetector gestureDetector;
    private int gestureType;
    private OnViewChangedClickListener viewChangedListener;
    private OnDayClickListener dayClickListener;

    public ExtendedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.calendar_view, this, true);
        month = (TextView) findViewById(R.id.calendar_month);
        prev = (ImageView) findViewById(R.id.calendar_prev);
        next = (ImageView) findViewById(R.id.calendar_next);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        GridView calendar = (GridView) findViewById(R.id.calendar_grid);
        adapter = new CalendarAdapter(context, Calendar.getInstance());
        // flag_date starts at today, so the first title shows the current year and month.
        adapter.flag_date = new Day(context, Calendar.getInstance());
        // The mode and days are set before the adapter is attached, so the grid is filled on its
        // first layout.
        adapter.setViewMode(0);
        adapter.refreshDays();
        calendar.setAdapter(adapter);
        calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 6, the first grid row, are never treated as days, so the cast to
                // Day below is only reached from position 7.
                if (position < 7) {
                    return;
                }
                Day day = (Day) adapter.getItem(position);
                // Marks the tapped day and redraws the grid; the title is not refreshed here, so
                // it changes only when the view changes.
                adapter.flag_date = day;
                adapter.notifyDataSetChanged();
                if (dayClickListener != null) {
                    dayClickListener.onDayClicked(parent, view, position, id, day);
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings count only with gesture type 1 and a horizontal travel of at least 100
                // pixels; e1 is checked because the detector may pass null.
                if (gestureType != 1 || e1 == null || Math.abs(e2.getX() - e1.getX()) < 100) {
                    return false;
                }
                // Ending left of the start goes forward, otherwise back: start x 400, end x 250
                // gives a travel of 150, which is at least 100, and 250 < 400 calls changeView(1).
                changeView(e2.getX() < e1.getX() ? 1 : -1);
                return true;
            }
        });
        refreshTitle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before the children, so flings over grid cells are seen
        // even though the grid handles those touches; the detector's result is ignored and
        // dispatch always continues.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Only prev and next have this listener, so any view other than next means back.
        changeView(v == next ? 1 : -1);
    }

    private void changeView(int type) {
        // Asks the adapter to move its focus in direction type (1 forward, -1 back), then
        // setViewMode with the unchanged mode rebuilds the days and title.
        adapter.setDefaultFocusDay(type);
        setViewMode(adapter.getViewMode());
    }

    private void refreshTitle() {
        Calendar calendar = adapter.flag_date.getCalendar();
        // Calendar.MONTH is zero-based, so month index 2 is shown as 3月.
        month.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
    }

    public void setViewMode(int viewMode) {
        adapter.setViewMode(viewMode);
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        refreshTitle();
        // post runs the listener in a later message, after this method returns, so it reads the
        // adapter's focus day as refreshDays left it.
        post(new Runnable() {
            @Override
            public void run() {
                if (viewChangedListener != null) {
                    viewChangedListener.onViewChanged(adapter.getFocusDay());
                }
            }
        });
    }

    public int getViewMode() {
        return adapter.getViewMode();
    }

    public String getStartDay() {
        return adapter.getStartDay();
    }

    public String getEndDay() {
        return adapter.getEndDay();
    }

    public List<Day> getDayList() {
        return adapter.getDayList();
    }

    public void setDayList(List<Day> dayList) {
        adapter.setDayList(dayList);
    }

    public Day getFocusDay() {
        return adapter.getFocusDay();
    }

    /**
     * Only 1 turns fling paging on; the default 0 and any other value leave it off.
     */
    public void setGesture(int gestureType) {
        this.gestureType = gestureType;
    }

    public void setPreviousMonthButtonImageResource(int resId) {
        prev.setImageResource(resId);
    }

    public void setNextMonthButtonImageResource(int resId) {
        next.setImageResource(resId);
    }

    public void setOnViewChangedListener(OnViewChangedClickListener listener) {
        viewChangedListener = listener;
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        dayClickListener = listener;
    }
}
