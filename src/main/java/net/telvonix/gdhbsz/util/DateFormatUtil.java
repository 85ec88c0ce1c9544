/*
 * Converts between dates and the string forms the app uses, through shared formatters at day,
 * minute and second precision. It also turns the Chinese year, month and day markers into dashes,
 * and the hour and minute markers into a colon.
 */
package net.telvonix.gdhbsz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {

    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat formath24 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat formatw = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 当前月加上偏移的年月 yyyy-MM
     */
    public static String getYm(int monthOffset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar carries across years: an offset of -1 in January gives December of the previous
        // year.
        calendar.add(Calendar.MONTH, monthOffset);
        return new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
    }

    public static String getYMD(Date date) {
        return format.format(date);
    }

    public static String getNowDateHString() {
        return formatw.format(new Date());
    }

    /**
     * yyyy-MM-dd HH:mm 补上秒
     */
    public static String formatTime(String time) {
        try {
            // A minute-precision value such as 10:30 gains ":00" seconds; text that formath24
            // cannot parse is returned unchanged.
            return formatw.format(formath24.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 2016年1月2日 -> 2016-1-2
     */
    public static String formatWithoutMh(String date) {
        return date.replace("年", "-").replace("月", "-").replace("日", "").trim();
    }

    /**
     * 2016年1月2日 10时30分 -> 2016-1-2 10:30
     */
    public static String formatWithMh(String date) {
        // The hour and minute markers are replaced before the date markers, and only leading and
        // trailing spaces are trimmed, so the space between date and time stays.
        return formatWithoutMh(date.replace("时", ":").replace("分", ""));
    }
}
