/*
 * Holds one calendar cell: year, a 0-based month as Calendar uses it, day of month, whether the
 * day lies in the displayed month, a dot flag, and attached events and beans. The constructor
 * works out Julian day numbers for the date and for its month's last day using the local zone
 * offset. compareTo and getDayString use only the year, month and day fields.
 */
package net.telvonix.gdhbsz.ui.view.plcalendarView;

import android.content.Context;
import android.text.format.Time;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

/**
 * 比较两个Day类是否相同，只比较年、月、日
 */
public class Day<T> {
    BaseAdapter adapter;
    private LocalDate date;
    /*表示是否为本月，true表示在本月，false表示不在*/
    boolean isDayOfMonth = true;
    int day;
    /**
     * Julian day number of this date; monthEndDay is the one for the last day of the same month.
     */
    int startDay;
    int monthEndDay;
    /**
     * 0-based month, as in Calendar: 0 is January.
     */
    int month;
    int year;
    boolean isShowDot;
    ArrayList<Event> events = new ArrayList<>();
    List<T> mBeans = new ArrayList<>();
    Context context;

    public Day(Context context, int day, int year, int month) {
        this.day = day;
        this.year = year;
        this.month = month;
        this.context = context;
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = getCalendar();
        // getJulianDay takes the zone offset in seconds, so the millisecond offset from TimeZone
        // is converted first.
        startDay = Time.getJulianDay(cal.getTimeInMillis(),
                TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(cal.getTimeInMillis())));
        // The maximum is read before cal is moved to the last day; for month 1 in a non-leap year
        // it is 28.
        int end = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(year, month, end);
        /*本月最后一天的儒略日*/
        monthEndDay = Time.getJulianDay(cal.getTimeInMillis(),
                TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(cal.getTimeInMillis())));
    }

    public Day(Context context, Calendar calendar) {
        // Only the date fields are copied; the time of day is dropped.
        this(context, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    public Day(Context context, int day, int year, int month, boolean arg) {
        this(context, day, year, month);
        // false marks padding days from a neighboring month, which CalendarAdapter grays out.
        isDayOfMonth = arg;
    }

    public Calendar getCalendar() {
        // Each call returns a new Calendar set to this date, with the time of day taken from the
        // current clock, so callers can change it freely.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return cal;
    }

    public LocalDate getLocalDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return LocalDate.fromCalendarFields(cal);
    }

    /**
     * date is set only through setDate and is separate from the year, month and day fields.
     */
    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * The Julian day fields are not recomputed when the day changes.
     */
    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    /**
     * Converts the 0-based month to 1-based and zero-pads both month and day; month 0 with day 5
     * ends in -01-05.
     */
    public static String getDayString(Day day) {
        StringBuilder sb = new StringBuilder();
        sb.append(day.getYear() + "-");
        if ((day.getMonth() + 1) < 10) {
            sb.append("0" + (day.getMonth() + 1) + "-");
        } else {
            sb.append((day.getMonth() + 1) + "-");
        }
        if (day.getDay() < 10) {
            sb.append("0" + day.getDay());
        } else {
            sb.append(day.getDay());
        }
        return sb.toString();
    }

    /**
     * e is appended to events, and adding the same event twice keeps both copies.
     */
    public void addEvent(Day d, Event e) {
        HashMap<Day, Event> dayEventHashMap = new HashMap<>();
        dayEventHashMap.put(d, e);
        events.add(e);
    }

    /**
     * Appends every element of bean to mBeans; a null list throws NullPointerException.
     */
    public void addBeans(Day d, List<T> bean) {
        mBeans.addAll(bean);
    }

    public List<T> getmBeans() {
        return mBeans;
    }

    public void setStartDay(int day) {
        startDay = day;
    }

    public int getStartDay() {
        return startDay;
    }

    public int getNumOfEvenets() {
        return events.size();
    }

    /**
     * Collects the distinct colors of this day's events.
     */
    public Set<Integer> getColors() {
        Set<Integer> colors = new HashSet<>();
        for (Event ev : events) {
            colors.add(ev.getColor());
        }
        return colors;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public void setAdapter(BaseAdapter ca) {
        adapter = ca;
    }

    public boolean isDayOfMonth() {
        return isDayOfMonth;
    }

    public boolean isShowDot() {
        return isShowDot;
    }

    public void setShowDot(boolean showDot) {
        isShowDot = showDot;
    }

    /**
     * Returns a boolean rather than an ordering, and ignores isDayOfMonth, so a padding day equals
     * the in-month day with the same date.
     */
    public boolean compareTo(Day o) {
        return year == o.year && month == o.month && day == o.day;
    }
}//end Day
