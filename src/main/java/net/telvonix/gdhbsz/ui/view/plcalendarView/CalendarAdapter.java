/*
 * Grid adapter for an attendance calendar shown by month or by week. The first seven cells are
 * weekday headers from Sunday to Saturday, and the remaining cells come from dayList. The focused
 * day, flag_date, drives every step. setViewMode derives the inclusive fromDate to toDate range
 * from it, refreshDays rebuilds dayList for that range, and setDefaultFocusDay moves the focus by
 * one month or one week. flag_date must be set before setViewMode, refreshDays, getStartDay or
 * getEndDay are called, and setViewMode must run before refreshDays. refreshDays does not notify,
 * so the grid redraws only after notifyDataSetChanged or setDayList.
 */
package net.telvonix.gdhbsz.ui.view.plcalendarView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.util.DateFormatUtil;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalendarAdapter<T> extends BaseAdapter {
    private LocalDate fromDate; //考勤日历显示数据的起始日期
    private LocalDate toDate;//考勤日历显示数据的结束日期
    /**
     * These formatters pull out single date fields as text for Integer.valueOf. Joda months are
     * 1-based, so callers subtract 1 to get a Calendar-style month.
     */
    private DateTimeFormatter daymatter = DateTimeFormat.forPattern("d");
    private DateTimeFormatter monthmatter = DateTimeFormat.forPattern("M");
    private DateTimeFormatter yearmatter = DateTimeFormat.forPattern("y");
    public Day<T> flag_date = null; //focusday
    List<Day<T>> dayList = new ArrayList<>();/*用以存放需要显示的日期集合*/
    public Day<T> currentDay = null;/*当前日期*/
    private int viewMode = 0;/*0表示月显示，1表示周显示*/
    Calendar cal;
    Context context;

    public CalendarAdapter(Context context, Calendar cal) {
        this.cal = cal;
        this.context = context;
        //保证日期固定
        cal.set(Calendar.DATE, 1);
        // Today, built from the current clock and compared by date fields only in getView.
        this.currentDay = new Day<T>(context, Calendar.getInstance());
    }

    public List<Day<T>> getDayList() {
        return dayList;
    }

    public void setDayList(List<Day<T>> dayList) {
        this.dayList = dayList;
        notifyDataSetChanged();
    }

    public void setCalendar(Calendar cal) {
        this.cal = cal;
    }

    public String getStartDay() {
        Calendar strCal = (Calendar) flag_date.getCalendar().clone();
        strCal.set(Calendar.DAY_OF_MONTH, 1);
        return DateFormatUtil.format.format(strCal.getTime());
    }

    public String getEndDay() {
        // Goes to the 1st, forward one month, then back one day, which lands on the last day of
        // the focused month; in a 30-day month that is the 30th.
        Calendar endCal = (Calendar) flag_date.getCalendar().clone();
        endCal.set(Calendar.DAY_OF_MONTH, 1);
        endCal.add(Calendar.MONTH, 1);
        endCal.add(Calendar.DAY_OF_MONTH, -1);
        return DateFormatUtil.format.format(endCal.getTime());
    }

    public LocalDate getFromDate() {
        return fromDate;
    }

    public void setFromDate(LocalDate fromDate) {
        this.fromDate = fromDate;
    }

    public LocalDate getToDate() {
        return toDate;
    }

    public void setToDate(LocalDate toDate) {
        this.toDate = toDate;
    }

    /**
     * 当前日历显示模式。0表示按月显示。1为按周显示
     *
     * @param mode
     */
    public void setViewMode(int mode) {
        setViewMode(mode, LocalDate.now());
    }

    /**
     * 设置需要显示的日历开始日期和结束日期
     */
    public void setViewMode(int mode, LocalDate focusDayarg) {
        //flag_date
        LocalDate focusDay = flag_date.getLocalDate();
        this.viewMode = mode;
        // Replaces cal with a new Calendar built from the focus, so getMonth reports the focused
        // month from then on.
        cal = flag_date.getCalendar();
        int month = cal.get(Calendar.MONTH);
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int year = cal.get(Calendar.YEAR);
        if (mode == 0) {
            //按月显示, 设置开始日期和结束日期为整月
            fromDate = focusDay.withYear(year).withMonthOfYear(month + 1).withDayOfMonth(1);
            toDate = fromDate.plusDays(maxDay - 1);
            cal.set(Calendar.DATE, 1);
        } else {
            // Joda weeks run Monday (1) to Sunday (7). Taking the Saturday (6) of the week that
            // holds the next day gives a Sunday-to-Saturday week that contains the focus. A Sunday
            // focus moves to Monday and takes that week's Saturday, while a Saturday focus moves
            // to Sunday and gets itself back.
            toDate = focusDay.withYear(year).withMonthOfYear(month + 1).plusDays(1).withDayOfWeek(6);//以周六为一周的结束
            fromDate = toDate.minusDays(6);
        }
    }

    /**
     * 保持所选日期联动
     *
     * @param type -1, 1
     */
    public void setDefaultFocusDay(int type) {
        // getCalendar returns a new object, so adding to it leaves the old focus untouched. In
        // month mode Calendar clamps the day, so the 31st moved into a 30-day month becomes the
        // 30th.
        Calendar calendar = flag_date.getCalendar();
        if (viewMode == 0) {
            calendar.add(Calendar.MONTH, type);
            flag_date = new Day<T>(context, calendar);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 7 * type);
            flag_date = new Day<T>(context, calendar);
        }
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getCount() {/*日期显示的个数*/
        // The seven extra cells are the weekday headers placed in front of the days.
        return dayList.size() + 7;/*因为7天周头占位置，所以+7*/
    }

    public Object getItem(int position) {/*返回日期集合中的某一项*/
        // Grid positions from 7 onward map to dayList indexes 0 and up.
        return dayList.get(position - 7);/*日期+7天周头，所以在getView的时候根据position产生时候此处相减*/
    }

    public long getItemId(int position) {
        return 0;
    }

    public int getMonth() {
        return cal.get(Calendar.MONTH);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new view is inflated on every call and convertView is overwritten, so cells are never
        // recycled.
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Headers start on Sunday, matching refreshDays, where Calendar.DAY_OF_WEEK 1 is Sunday.
        if (position >= 0 && position < 7) {
            //日历顶部的星期表头
            v = vi.inflate(R.layout.day_of_week, null);
            TextView day = (TextView) v.findViewById(R.id.textView1);
            if (position == 0) {
                day.setText(R.string.sunday);
            } else if (position == 1) {
                day.setText(R.string.monday);
            } else if (position == 2) {
                day.setText(R.string.tuesday);
            } else if (position == 3) {
                day.setText(R.string.wednesday);
            } else if (position == 4) {
                day.setText(R.string.thursday);
            } else if (position == 5) {
                day.setText(R.string.friday);
            } else if (position == 6) {
                day.setText(R.string.saturday);
            }
        } else {
            v = vi.inflate(R.layout.day_view, null);
            Day<T> d = dayList.get(position - 7);/*d值时整个日期*/
            FrameLayout flaglayout = (FrameLayout) v.findViewById(R.id.flag);
            FrameLayout today = (FrameLayout) v.findViewById(R.id.today_frame);
            TextView dayTV = (TextView) v.findViewById(R.id.textView1);
            ImageView dotIV = (ImageView) v.findViewById(R.id.iv_dot);
            boolean istoday = false;
            if (d.compareTo(currentDay)) {
                istoday = true;
            }
            dayTV.setText(String.valueOf(d.getDay()));
            //如果不为空则设置小圆点可见
            if ((d.getmBeans() != null && d.getmBeans().size() > 0) || d.isShowDot()) {
                dotIV.setVisibility(View.VISIBLE);
            }
            // Days in the month that are focused or today get white text and a white dot, and only
            // the focused day gets the focus frame. Padding days from other months are grayed out.
            if (d.isDayOfMonth) {
                if (flag_date != null && (d.compareTo(flag_date) || istoday)) {
                    dayTV.setTextColor(context.getResources().getColor(R.color.white));
                    dotIV.setImageResource(R.drawable.day_white);
                    if (d.compareTo(flag_date)) {
                        flaglayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    dayTV.setTextColor(context.getResources().getColor(R.color.textcolor));
                    dotIV.setImageResource(R.drawable.day_normal);
                    flaglayout.setVisibility(View.GONE);
                }
            } else {
                dayTV.setTextColor(context.getResources().getColor(R.color.base_color_text_gray));
                dotIV.setImageResource(R.drawable.day_gray);
            }
            // The today frame wins over the focus frame, even when today is also the focused day.
            if (istoday) {
                today.setVisibility(View.VISIBLE);
                flaglayout.setVisibility(View.GONE);
            } else {
                today.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * Turns a LocalDate into the yyyy-MM-dd text built by Day.getDayString.
     */
    private String getLocalDateStr(LocalDate fromDate) {
        int day = Integer.valueOf(fromDate.toString(daymatter));
        int year = Integer.valueOf(fromDate.toString(yearmatter));
        int month = Integer.valueOf(fromDate.toString(monthmatter));
        Day<T> d = new Day<T>(context, day, year, month - 1);
        return Day.getDayString(d);
    }

    /**
     * 日历布局方式判断，通过此标志来添加日期
     */
    public void refreshDays() {
        dayList.clear();
        if (viewMode != 1) {
            Calendar calendar = flag_date.getCalendar();
            calendar.set(Calendar.DAY_OF_MONTH, 1);/*月份第一天的记录*/
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so firstDay - 1 leading days are
            // added. For a month starting on Wednesday (4), preDay starts on the Saturday before,
            // and three steps yield Sunday, Monday and Tuesday.
            int firstDay = calendar.get(Calendar.DAY_OF_WEEK);/*从1~7,周日~周六*/
            Calendar preDay = (Calendar) calendar.clone();
            preDay.add(Calendar.DATE, -firstDay);
            /*用来记录月份里的某一天是一个星期的第几天*/
            for (int i = 1; i < firstDay; i++) {/*从1开始，灰色的天使整月日期前面的*/
                preDay.add(Calendar.DATE, 1);
                Day<T> d = new Day<T>(context, preDay.get(Calendar.DAY_OF_MONTH),
                        preDay.get(Calendar.YEAR), preDay.get(Calendar.MONTH), false);
                dayList.add(d);
            }
        }
        //遍历数据
        LocalDate fromDate = this.fromDate;
        // Walks the inclusive range one day at a time with the in-month flag left true; in week
        // mode these seven days are the only cells.
        while (fromDate.compareTo(toDate) <= 0) {
            int day = Integer.valueOf(fromDate.toString(daymatter));
            int year = Integer.valueOf(fromDate.toString(yearmatter));
            int month = Integer.valueOf(fromDate.toString(monthmatter));
            Day<T> d = new Day<T>(context, day, year, month - 1);
            dayList.add(d);
            fromDate = fromDate.plusDays(1);
        }
        if (viewMode != 1) {
            try {
                // The last day is round-tripped through yyyy-MM-dd text to get a Calendar, then
                // trailing gray days fill the list to 42 cells, six rows of seven. For example, 3
                // leading days plus 30 days makes 33, so 9 are added. On any exception the list is
                // left as it is.
                String datestr = Day.getDayString(dayList.get(dayList.size() - 1));
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(datestr);
                Calendar postDay = Calendar.getInstance();
                /*灰色日期补全*/
                postDay.setTime(date);
                for (int i = dayList.size(); i < 42; i++) {
                    postDay.add(Calendar.DATE, 1);
                    Day<T> d = new Day<T>(context, postDay.get(Calendar.DAY_OF_MONTH),
                            postDay.get(Calendar.YEAR), postDay.get(Calendar.MONTH), false);
                    dayList.add(d);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Day<T> getFocusDay() {
        return flag_date;
    }
}//end CalendarAdapter
