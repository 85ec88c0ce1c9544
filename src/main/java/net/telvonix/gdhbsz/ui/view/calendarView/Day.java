/*
 * Holds one calendar cell: a year, a month counted from 0 as in java.util.Calendar, and a day. It
 * also holds whether the cell belongs to the displayed month, a dot flag, and lists of events and
 * beans. getCalendar and getLocalDate rebuild dates from these fields on every call, using the
 * current time of day. The main constructor also stores the Julian day numbers of the day itself
 * and of its month's last day.
 */
package net.telvonix.gdhbsz.ui.view.calendarView;

import android.content.Context;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

public class Day<T>  {

	Context context;
	/**日期下面小圆点显示*/
	boolean isShowDot;
	/**
	 * True by default; only the five-argument constructor can clear it, for padding days.
	 */
	boolean isDayOfMonth = true;
	int day;
	int month;
	int year;
	private LocalDate date;
	ArrayList<Event> events = new ArrayList<Event>();
	
	// 对象的集合
	List<T> mBeans = new ArrayList<T>();
	int startDay;
	int monthEndDay;

	public Day( Context context,int day, int year, int month) {
		this.day = day;
		this.year = year;
		this.month = month;

		this.context = context;
		// 计算当天及月末的儒略日
		TimeZone tz = TimeZone.getDefault();
		java.util.Calendar cal = getCalendar();
		// Passing the default time zone's offset in seconds makes the Julian day follow the local
		// date, not the UTC date.
		startDay = Time.getJulianDay(cal.getTimeInMillis(), TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(cal.getTimeInMillis())));
		int enday = cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
		// cal is a fresh instance from getCalendar, so moving it to the month's end leaves the
		// Day's fields unchanged.
		cal.set(year, month, enday);
		monthEndDay = Time.getJulianDay(cal.getTimeInMillis(), TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(cal.getTimeInMillis())));
	}
	public Day(Context context,java.util.Calendar calendar) {
		this(context,calendar.get(java.util.Calendar.DAY_OF_MONTH), calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH));
	}

	public Day(Context context, int day, int year, int month,boolean isDayOfMonth) {
		this(context,day,year,month);
		this.isDayOfMonth = isDayOfMonth;
	}

	public java.util.Calendar getCalendar() {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		// set keeps the current time of day and is lenient by default, so day 32 rolls into the
		// next month.
		cal.set(year, month, day);
		return cal;
	}
	public LocalDate getLocalDate(){
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.set(year, month, day);
		return LocalDate.fromCalendarFields(cal);
	}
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

	public void setDay(int day) {
		this.day = day;
	}

	public int getDay() {
		return day;
	}
	public static String getDayString(Day day)
	{
		StringBuilder sb = new StringBuilder();
		// The month is made one-based, and the month and day are zero-padded; month field 0 with
		// day 5 gives a string ending in -01-05.
		sb.append(day.getYear() + "-");
		if(day.getMonth() + 1 < 10)
		sb.append("0" + (day.getMonth() + 1) + "-");
		else
			sb.append((day.getMonth() + 1) + "-");
		
		if(day.getDay() < 10)
			sb.append("0"+day.getDay());
		else
			sb.append(day.getDay());
		return sb.toString();
	}
	public void addEvent(Day day, Event event)
	{
		HashMap<Day, Event> dayEventHashMap = new HashMap<Day, Event>();
		dayEventHashMap.put(day, event);
		events.add(event);
	}
	public void addBeans(Day day, List<T> beans)
	{
		// Beans accumulate across calls, and any bean makes CalendarAdapter show the dot.
		this.mBeans.addAll(beans);
	}
	public List<T> getmBeans() {
		return mBeans;
	}
	
	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}
	public int getStartDay() {
		return startDay;
	}
	
	public int getNumOfEvenets()
	{
		return events.size();
	}

	public Set<Integer> getColors() {
		// Collected into a set, so events that share a colour count once.
		Set<Integer> colors = new HashSet<Integer>();
		for (Event event : events) {
			colors.add(event.getColor());
		}
		return colors;
	}
	public ArrayList<Event> getEvents() {
		return events;
	}
	public boolean isDayOfMonth() {
		return isDayOfMonth;
	}
	public boolean isShowDot(){
		return this.isShowDot;
	}

	public void setShowDot(boolean showDot){
		this.isShowDot=showDot;
	}

	public boolean compareTo(Day day)
	{
		// Compares by value only and ignores isDayOfMonth, so a padding day matches the in-month
		// day with the same date.
		return this.year == day.year && this.month == day.month && this.day == day.day;
	
		
	}
	
}
