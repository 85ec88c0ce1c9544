/*
 * Gives the current time, or the current time shifted by a number of minutes, as yyyy-MM-dd
 * HH:mm:ss text through one shared formatter.
 */
package net.telvonix.gdhbsz.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatTools {

    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getNowTimeString() {
        return FORMAT.format(new Date());
    }

    /**
     * 当前时间加上分钟数
     */
    public static String getMinutesAbs(int minutes) {
        Calendar calendar = Calendar.getInstance();
        // Negative minutes go back in time, and Calendar carries overflow, so +90 from 23:00
        // yields 00:30 of the next day.
        calendar.add(Calendar.MINUTE, minutes);
        return FORMAT.format(calendar.getTime());
    }
}
