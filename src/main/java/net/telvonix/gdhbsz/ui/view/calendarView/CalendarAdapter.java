/*
 * Feeds a seven-column grid: the first seven cells are weekday headers, and the rest show the Day
 * objects in dayList. The focused day flag_date must be assigned before setViewMode, refreshDays
 * or the range getters are used. setViewMode turns the focused day into a fromDate/toDate range
 * for month or week view. refreshDays expands that range into dayList and, in month view, pads it
 * with greyed days from the neighbouring months up to 42 cells. getView styles each cell by
 * whether it is today, focused or outside the month. It shows a dot when the day has beans or its
 * dot flag is set.
 */
package net.telvonix.gdhbsz.ui.view.calendarView;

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

	/**
	 * Starts as the constructor's calendar, is replaced by a copy of flag_date's calendar in
	 * setViewMode, and is read by getMonth.
	 */
	java.util.Calendar cal;
	Context context;

	// 日期格式实例
	private DateTimeFormatter daymatter = DateTimeFormat.forPattern("d");
	private DateTimeFormatter monthmatter = DateTimeFormat.forPattern("M");
	private DateTimeFormatter yearmatter = DateTimeFormat.forPattern("y");

	// 聚焦表示标志位
	public Day<T> flag_date = null;

	// 显示的日期列表
	List<Day<T>> dayList = new ArrayList<Day<T>>();

	// 当前日期
	public Day<T> currentDay = null;

	// 0:月，1：周
	private int viewMode = 0;

	// 日历的开始结束区间日期对象
	private LocalDate fromDate, toDate;

	public CalendarAdapter(Context context, java.util.Calendar monthCalendar) {

		this.cal = monthCalendar;
		this.context = context;
		// 当前日更新日历到1号
		monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
		currentDay = new Day<T>(context, java.util.Calendar.getInstance());
	}

	public List<Day<T>> getDayList() {
		return dayList;
	}

	public void setDayList(List<Day<T>> dayList) {
		this.dayList = dayList;
		notifyDataSetChanged();
	}

	public void setCalendar(java.util.Calendar cal) {
		this.cal = cal;
	}

	public String getStartDay() {
		Calendar calendar = (Calendar) flag_date.getCalendar().clone();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return DateFormatUtil.format.format(calendar.getTime());
	}

	public String getEndDay() {
		// Finds the last day of the focused month. For a 30-day month: day 1, then day 1 of the
		// next month, then back one day to day 30.
		Calendar calendar = (Calendar) flag_date.getCalendar().clone();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DATE, -1);
		return DateFormatUtil.format.format(calendar.getTime());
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

	public void setViewMode(int viewMode) {
		setViewMode(viewMode, LocalDate.now());
	}

	// 更新视图显示的日期区间
	public void setViewMode(int viewMode, LocalDate date) {

		// 聚焦日期
		LocalDate focusDay = flag_date.getLocalDate();

		// The view mode is stored first, so setDefaultFocusDay and refreshDays follow it.
		this.viewMode = viewMode;
		cal = flag_date.getCalendar();
		int month = cal.get(Calendar.MONTH);
		int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int year = cal.get(Calendar.YEAR);
		if (viewMode == 0) {

			// Calendar months start at 0 and Joda months at 1, hence month + 1. With maxDay 30,
			// the range runs from day 1 to day 1 + 29 = day 30.
			fromDate = focusDay.withYear(year).withMonthOfYear(month + 1)
					.withDayOfMonth(1);
			toDate = fromDate.plusDays(maxDay - 1);

			// cal is a fresh copy from getCalendar, so this moves only the calendar getMonth
			// reads, not flag_date.
			cal.set(Calendar.DAY_OF_MONTH, 1);

		} else {
			// Joda weeks run Monday (1) to Sunday (7). Stepping forward a day and then to day 6
			// gives the Saturday that ends a Sunday-to-Saturday week holding the focus. A Sunday
			// focus steps to Monday and lands six days later. A Saturday focus steps to Sunday and
			// returns to itself. fromDate is then the Sunday six days earlier.
			toDate = focusDay.withYear(year).withMonthOfYear(month + 1)
					.plusDays(1).withDayOfWeek(7 - 1);
			fromDate = toDate.minusDays(7 - 1);

		}
	}

	// 设置日期的聚焦对象
	public void setDefaultFocusDay(int type) {

		// getCalendar returns a new Calendar, so a new Day is built from the moved copy. type is a
		// step count: -1 goes back one month in month view, or 7 days in week view.
		java.util.Calendar calendar = flag_date.getCalendar();

		// 月视图模式下
		if (viewMode == 0) {
			calendar.add(Calendar.MONTH, type);
			flag_date = new Day<T>(context, calendar);
		} else { // 周视图

			calendar.add(Calendar.DAY_OF_WEEK, 7 * type);
			flag_date = new Day<T>(context, calendar);
		}
	}

	public int getViewMode() {
		return viewMode;
	}

	public int getCount() {
		// 6*7+7
		return dayList.size() + 7;
	}

	public Object getItem(int position) {
		return dayList.get(position - 7);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public int getMonth() {
		return cal.get(Calendar.MONTH);
	}

	public View getView(int position, View v, ViewGroup parent) {
	
        LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 顶部标题
		View view;

		if (position < 0 || position >= 7) {

			// 下面日历是day_view
			view = vi.inflate(R.layout.day_view, null);
			// Day cells map to dayList index position - 7.
			Day<T> d = dayList.get(position - 7);
			// 聚焦时的背景
			FrameLayout flaglayout = (FrameLayout) view.findViewById(R.id.flag);
			// 今天的背景
			FrameLayout today = (FrameLayout) view
					.findViewById(R.id.today_frame);
			// 日期文字,如29
			TextView dayTV = (TextView) view.findViewById(R.id.textView1);

			// 日期下的标志显示
			ImageView dotIV = (ImageView) view.findViewById(R.id.iv_dot);
			boolean istoday = false;
			// 假如是系统当前时间，显示当天的背景
			if (d.compareTo(currentDay)) {
				istoday = true;
			}

			dayTV.setText(String.valueOf(d.getDay()));
			// 有数据或需要提示时显示圆点
			if ((d.getmBeans() != null && d.getmBeans().size() > 0)
					|| d.isShowDot()) {
				dotIV.setVisibility(View.VISIBLE);
			}
			// 聚焦时的背景
			if (d.isDayOfMonth) {
				// Inside the month, today and the focused day both get white text and a white dot.
				// Only the focused day shows the focus frame, and the today check below hides that
				// frame again when today is focused.
				if (flag_date != null
						&& (d.compareTo(flag_date) || istoday == true)) {

					dayTV.setTextColor(context.getResources().getColor(
							R.color.white));
					dotIV.setImageResource(R.drawable.day_white);
					if (d.compareTo(flag_date)) {
						flaglayout.setVisibility(View.VISIBLE);
					}

				} else {
					dayTV.setTextColor(context.getResources().getColor(
							R.color.textcolor));
					dotIV.setImageResource(R.drawable.day_normal);
					flaglayout.setVisibility(View.GONE);
				}
			} else {
				// Padding days from other months are always grey, even when focused.
				dayTV.setTextColor(context.getResources().getColor(
						R.color.base_color_text_gray));
				dotIV.setImageResource(R.drawable.day_gray);
			}

			if (istoday) {
				// 当天背景
				today.setVisibility(View.VISIBLE);
				flaglayout.setVisibility(View.GONE);
			} else {
				today.setVisibility(View.GONE);
			}
		} else {
			view = vi.inflate(R.layout.day_of_week, null);
			TextView day = (TextView) view.findViewById(R.id.textView1);
			// 显示周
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

		}
		return view;
	}

	private String getLocalDateStr(LocalDate fromDate) {
		int day = Integer.valueOf(fromDate.toString(daymatter));
		int year = Integer.valueOf(fromDate.toString(yearmatter));
		int month = Integer.valueOf(fromDate.toString(monthmatter));
		// Joda months start at 1 and Day months at 0, so the month is lowered by one.
		Day<T> d = new Day<T>(context, day, year, month - 1);
		return Day.getDayString(d);
	}
 
	public void refreshDays() {

		// dayList is refilled in place, and this method does not call notifyDataSetChanged itself.
		dayList.clear();
		if (viewMode != 1) {

			// 本月第一周中属于上个月的占位天数
			java.util.Calendar calendar = flag_date.getCalendar();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			// firstDay - 1 leading days are added. Example: a 1st on Wednesday gives firstDay 4.
			// preDay starts 4 days before the 1st, on a Saturday, and the loop adds Sunday, Monday
			// and Tuesday.
			int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
			Calendar preDay = (Calendar) calendar.clone();
			preDay.add(Calendar.DATE, -firstDay);

			for (int i = 1; i < firstDay; i++) {
				preDay.add(Calendar.DATE, 1);
				Day<T> d = new Day<T>(context, preDay.get(Calendar.DATE),
						preDay.get(Calendar.YEAR), preDay.get(Calendar.MONTH), false);
				dayList.add(d); 
			}
		}

		// preDay + 本月日程
		LocalDate rangeStart = fromDate;
		// fromDate serves as the loop cursor and is restored afterwards, so the range stays intact
		// for later calls. setViewMode must have set both ends first.
		while (fromDate.compareTo(toDate) <= 0) {
	 
			int day = Integer.valueOf(fromDate.toString(daymatter));
			int year = Integer.valueOf(fromDate.toString(yearmatter));
			int month = Integer.valueOf(fromDate.toString(monthmatter));

			Day<T> d = new Day<T>(context, day, year, month - 1);  

			dayList.add(d);
			fromDate = fromDate.plusDays(1);

		}
		fromDate = rangeStart;

		// 月尾的处理
		if (viewMode != 1) {
			try {
				// The last listed day is formatted and parsed back to get a Calendar to count
				// from. Trailing days then fill the grid to 42 cells, six weeks. For example, 3
				// leading days plus 30 month days give 33, so 9 days are added.
				String datestr = Day.getDayString(dayList
						.get(dayList.size() - 1));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(datestr);

				Calendar postDay = java.util.Calendar.getInstance();
				// 从列表最后一天开始
				postDay.setTime(date);

				for (int i = dayList.size(); i < 42; i++) {
					// 获取下个月前面天数
					postDay.add(Calendar.DATE, 1);
					Day<T> d = new Day<T>(context, postDay.get(Calendar.DATE),
							postDay.get(Calendar.YEAR), postDay
									.get(Calendar.MONTH),false);
					dayList.add(d);
				}

			} catch (Exception e) {
				// A failure here is only printed, and the grid is left with fewer than 42 cells.
				e.printStackTrace();
			}
		}

	}

	public Day<T> getFocusDay() {
		return this.flag_date;
	}

}
