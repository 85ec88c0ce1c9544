/*
 * Tests ExtendedCalendarView in its month mode (0) and week mode (1). It checks the number of
 * cells, prev and next paging, the start and end days of the range shown, dot markers on days, and
 * day-tap reporting. The view-changed listener is checked to fire only after the UI settles, not
 * during setViewMode itself.
 */
package net.telvonix.gdhbsz.ui.view.calendarView;

import android.view.View;
import android.widget.GridView;

import net.telvonix.gdhbsz.BackendCase;
import net.telvonix.gdhbsz.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExtendedCalendarViewTest extends BackendCase {

    /**
     * Day strings reported by the view-changed listener, in the order they fire.
     */
    private final List<String> changed = new ArrayList<>();
    /**
     * Day strings reported by the day-click listener.
     */
    private final List<String> tapped = new ArrayList<>();
    private ExtendedCalendarView calendar;

    private void show() {
        device.start("android.support.v4.app.FragmentActivity", null);
        calendar = new ExtendedCalendarView(device.top(), null);
        device.top().setContentView(calendar);
        calendar.setOnViewChangedListener(day -> changed.add(Day.getDayString(day)));
        calendar.setOnDayClickListener((adapter, view, position, id, day) -> tapped.add(Day.getDayString(day)));
        device.settle();
    }

    /**
     * Shifts today by the amount in the given Calendar field and formats the result as yyyy-MM-dd,
     * the same form the Day strings are compared in.
     */
    private static String day(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void showsAWeekOrAMonthAndReportsTheChangeAfterwards() {
        show();
        // Month mode holds 42 cells, six rows of seven.
        assertEquals(42, calendar.getDayList().size());
        calendar.setViewMode(1);
        // setViewMode does not report synchronously; the report arrives after settle.
        assertTrue(changed.isEmpty());
        device.settle();
        assertEquals(day(Calendar.DATE, 0), changed.get(0));
        assertEquals(7, calendar.getDayList().size());
        device.tap("calendar_next");
        // In week mode, next moves the reported day forward by seven days.
        assertEquals(day(Calendar.DATE, 7), changed.get(1));
        device.tap("calendar_prev");
        calendar.setViewMode(0);
        device.tap("calendar_next");
        // After returning to the current week and switching back to month mode, next shows the
        // whole following month. In March, for example, the start is 1 April and the end is 1 May
        // minus one day, which is 30 April.
        assertEquals(day(Calendar.MONTH, 1).substring(0, 7) + "-01", calendar.getStartDay());
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, 2);
        last.add(Calendar.DATE, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(last.getTime()), calendar.getEndDay());
    }

    @Test
    public void marksDaysWithSignsAndReportsATappedDay() {
        show();
        List<Day> days = calendar.getDayList();
        // Marks the day at list index 10 and pushes the list back so the grid redraws.
        days.get(10).setShowDot(true);
        calendar.setDayList(days);
        device.settle();
        GridView grid = (GridView) device.find("calendar_grid");
        // Grid child 17 shows list index 10, so the grid's children are offset by seven from the
        // day list.
        assertEquals(View.VISIBLE, grid.getChildAt(17).findViewById(R.id.iv_dot).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(18).findViewById(R.id.iv_dot).getVisibility());
        device.item("calendar_grid", 3);
        // Position 3 falls in that offset and reports no day.
        assertTrue(tapped.isEmpty());
        device.item("calendar_grid", 17);
        assertEquals(Day.getDayString(days.get(10)), tapped.get(0));
        // The tapped day becomes the focus day; Day's own compareTo returns a boolean here.
        assertTrue(calendar.getFocusDay().compareTo(days.get(10)));
    }
}
