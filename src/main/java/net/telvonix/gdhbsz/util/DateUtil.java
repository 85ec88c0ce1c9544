/*
 * Helpers for date strings held as fixed-width text, whose length tells how precise they are.
 * parseDate picks a formatter from DateFormatUtil by string length, and parseWeek and
 * getWeekString turn the parsed day into a Chinese weekday name. The getDate… methods cut a string
 * down to a given width, and the checkDate overloads compare two such strings as text and clear a
 * TextView when the start comes after the end.
 */
package net.telvonix.gdhbsz.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * Chooses the DateFormatUtil formatter by length alone: 10, 16 or 19 characters. Any other
	 * length, a parse error or a null input (the NullPointerException is caught by the general
	 * catch) gives null, so callers must check for null.
	 */
	public static Date parseDate(String datestr) {
		Date date = null;
		try {
			if (datestr.length() == 10) {
				date = DateFormatUtil.format.parse(datestr);
			} else if (datestr.length() == 16) {
				date = DateFormatUtil.formath24.parse(datestr);
			} else if (datestr.length() == 19) {
				date = DateFormatUtil.formatw.parse(datestr);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;

	}

	/**
	 * 通过日期查询 星期
	 * @param datestr
     * @return
     */
	public static String parseWeek(String datestr) {
		Date date = parseDate(datestr);
		String weekstr ="";
		if(date==null) return weekstr;

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		Log.e("0000000000",datestr+cal.get(Calendar.DAY_OF_WEEK));
		// Calendar numbers days from 1 for Sunday to 7 for Saturday, which is the range
		// getWeekString maps.
		weekstr=getWeekString(cal.get(Calendar.DAY_OF_WEEK));
		return weekstr;

	}
	/**
	 * Keeps the first four characters, the year, and appends "-12-31". A string of four characters
	 * or fewer is kept whole, because getDateSubstring only cuts longer input. An empty or null
	 * input gives "".
	 */
	public static String getLastDHMOfYear(String datestr){
		String yearstr = getDateSubstring(datestr,4);
		if(!TextUtils.isEmpty(yearstr)){
			yearstr+="-12-31";
		}else{
			yearstr="";
		}
		return yearstr;

	}
    /**
     * Appends the Chinese day character to the weekday prefix for a Calendar value from 1 (Sunday)
     * to 7. Any other number returns "", not the bare prefix.
     */
    public static String getWeekString(int week) {
        String weekstr ="星期";
        switch (week){
            case 1:
                weekstr+="日";
                break;
            case 2:
                weekstr+="一";
                break;
            case 3:
                weekstr+="二";
                break;
            case 4:
                weekstr+="三";
                break;
            case 5:
                weekstr+="四";
                break;
            case 6:
                weekstr+="五";
                break;
            case 7:
                weekstr+="六";
                break;
            default:
                weekstr="";
                break;

        }
        return weekstr;

    }
    /**
     * Same result as getDateForDay: the first 10 characters, the date part.
     */
    public static String getDate(String olddate) {
		String newdate = "";
		newdate=getDateSubstring(olddate,10);
		return newdate;
	}
	public static String getDateForDay(String olddate) {
		String newdate = "";
		newdate=getDateSubstring(olddate,10);
		return newdate;
	}
	
	public static String getDateForMinute(String olddate) {
		String newdate = "";
		newdate=getDateSubstring(olddate,16);
		return newdate;
	}
	
	public static String getDateForSecond(String olddate) {
		String newdate = "";
		newdate=getDateSubstring(olddate,19);
		return newdate;
	}
	
	/**
	 * Cuts only when the input is longer than length. Shorter or equal input is returned as is,
	 * and so is empty or null input, so null can come back.
	 */
	public static String getDateSubstring(String olddate,int length) {
		String newdate = "";
		if(!TextUtils.isEmpty(olddate)&&olddate.length()>length){
			newdate = olddate.substring(0, length); 
		}else{
			newdate=olddate;
		}
		return newdate;
	}

	/**
	 * Returns the five characters at indexes 11 to 15, which follow the 10-character date and one
	 * separator. Input shorter than 16 characters is returned unchanged.
	 */
	public static String getMinute(String olddate) {
		String newdate = "";
		if(!TextUtils.isEmpty(olddate)&&olddate.length() >= 16){
			newdate = olddate.substring(11, 16);
		}else{
			newdate=olddate;
		}
		return newdate;

	}


	/**
	 * 检查开始结束时间
	 * @param context
	 * @param startDate
	 * @param endDate
     * @param clickstart
     */
	public static void checkDate(Context context,TextView startDate,TextView endDate,boolean clickstart) {
		String start =startDate.getText().toString();
		String end =endDate.getText().toString();
		if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)){
			// String comparison orders dates correctly only when both fields use the same
			// fixed-width, zero-padded layout. Equal values pass.
			if(start.compareTo(end)>0){
				Toast.makeText(context, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
				// Clears the field the user has just picked, so the other choice is kept.
				if(clickstart){
					startDate.setText("");
				}else{
					endDate.setText("");
				}
	        }
		}
	}

	/**
	  * 规定时间与某个日期的对比（规定时间在某个日期之前）
	  *
     * @param context
     * @param startDate
     * @param endDate
     * @param tips
     */
	public static void checkDate(Context context,TextView startDate, String endDate,String tips) {
		String start = startDate.getText().toString();
		// The end value is cut to 10 characters. A start with the same first 10 characters but
		// more text compares greater and is cleared.
		String end = DateUtil.getDate(endDate);
		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			if (start.compareTo(end) > 0) {
				Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
				startDate.setText("");
			}
		}
	}
}
