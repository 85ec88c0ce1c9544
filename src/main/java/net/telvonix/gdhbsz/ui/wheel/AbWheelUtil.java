/*
 * Sets up three AbWheelView wheels inside an activity's dialog for a date or a date-and-time
 * choice and wires its OK and cancel buttons. Number wheels use NumericWheelAdapter, which shows
 * zero-padded values from min to max, and value parses the shown text back to an int. OK formats
 * the wheels into the TextView and, like cancel, dismisses activity.mDialog if one is set. The
 * date-and-time variant builds a 731-day wheel centred on the given date.
 */
package net.telvonix.gdhbsz.ui.wheel;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

import net.telvonix.gdhbsz.ui.base_activity.BaseActivity;

/**
 * 用三个滚轮选择日期或时间，确定后写入TextView并关闭BaseActivity的滚轮对话框
 */
public class AbWheelUtil {

    /**
     * Maps index i to min + i; 1 to 12 gives 12 items, with index 0 shown as 01.
     */
    static class NumericWheelAdapter implements AbWheelAdapter {

        private int min;
        private int max;

        NumericWheelAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getMaximumLength() {
            // Digit count of max, e.g. 2 for 59.
            return String.valueOf(max).length();
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            // Indices outside the range give null, which AbWheelView leaves blank when drawing the
            // neighbours of the first and last items.
            return index >= 0 && index < getItemsCount() ? String.format("%02d", min + index) : null;
        }
    }

    private static int value(AbWheelView wheel) {
        // Parses the current item's padded text, e.g. "07" gives 7.
        return Integer.parseInt(wheel.getAdapter().getItem(wheel.getCurrentItem()));
    }

    private static void closeDialog(BaseActivity activity) {
        // The dialog belongs to the activity; null means there is nothing to close.
        if (activity.mDialog != null) {
            activity.mDialog.dismiss();
        }
    }

    /**
     * 年、月、日
     */
    public static void initWheelDefaultDatePicker(final BaseActivity activity, final TextView textView,
                                                  final AbWheelView wheelY, final AbWheelView wheelM, final AbWheelView wheelD,
                                                  Button okBtn, Button cancelBtn, int year, int month, int day,
                                                  int startYear, int endYearCount, boolean initStart) {
        // Years from startYear through startYear + endYearCount inclusive, so endYearCount + 1
        // items.
        wheelY.setAdapter(new NumericWheelAdapter(startYear, startYear + endYearCount));
        // Wheel indices are offsets: year − startYear, month − 1, day − 1; setCurrentItem clamps
        // out-of-range values to the ends.
        wheelY.setCurrentItem(year - startYear);
        wheelY.setLabel("年");
        wheelM.setAdapter(new NumericWheelAdapter(1, 12));
        wheelM.setCurrentItem(month - 1);
        wheelM.setLabel("月");
        // The day wheel always offers 1 to 31; the real month length is applied on OK.
        wheelD.setAdapter(new NumericWheelAdapter(1, 31));
        wheelD.setCurrentItem(day - 1);
        wheelD.setLabel("日");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Day 1 is set so the month is valid before its length is read.
                calendar.set(value(wheelY), value(wheelM) - 1, 1);
                // Clamps the chosen day to the month's length: 31 picked in month 2 of a non-leap
                // year gives 28.
                int day = Math.min(value(wheelD), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                // Written as year-month-day with month and day padded to two digits.
                textView.setText(String.format("%d-%02d-%02d", value(wheelY), value(wheelM), day));
                closeDialog(activity);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog(activity);
            }
        });
    }

    /**
     * 日期(当天前后一年)、时、分
     */
    public static void initWheelTimePicker(final BaseActivity activity, final TextView textView,
                                           AbWheelView wheelDate, final AbWheelView wheelH, final AbWheelView wheelMin,
                                           Button okBtn, Button cancelBtn, int year, int month, int day, int hour,
                                           int minute, boolean initStart, boolean isAllDay) {
        // start is the given date minus 365 days; month is 1-based here, hence month − 1.
        final Calendar start = Calendar.getInstance();
        start.set(year, month - 1, day);
        start.add(Calendar.DAY_OF_MONTH, -365);
        final AbWheelView dates = wheelDate;
        dates.setAdapter(new AbWheelAdapter() {
            @Override
            public int getMaximumLength() {
                return 10;
            }

            @Override
            public int getItemsCount() {
                // 365 days before, the given day, and 365 after: 365 + 1 + 365 = 731.
                return 731;
            }

            @Override
            public String getItem(int index) {
                if (index < 0 || index >= getItemsCount()) {
                    return null;
                }
                // Each lookup works on a clone, so the shared start never moves; item index is
                // start plus index days, so index 365 is the given date.
                Calendar calendar = (Calendar) start.clone();
                calendar.add(Calendar.DAY_OF_MONTH, index);
                return String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
        });
        // Selects the given date itself.
        dates.setCurrentItem(365);
        wheelH.setAdapter(new NumericWheelAdapter(0, 23));
        wheelH.setCurrentItem(hour);
        wheelH.setLabel("时");
        wheelMin.setAdapter(new NumericWheelAdapter(0, 59));
        wheelMin.setCurrentItem(minute);
        wheelMin.setLabel("分");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the chosen date text with hour and minute padded to two digits after a
                // space.
                textView.setText(dates.getAdapter().getItem(dates.getCurrentItem())
                        + String.format(" %02d:%02d", value(wheelH), value(wheelMin)));
                closeDialog(activity);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog(activity);
            }
        });
    }

    /**
     * Overload that ignores startView and passes everything else through unchanged.
     */
    public static void initWheelTimePicker(BaseActivity activity, Object startView, TextView textView,
                                           AbWheelView wheelDate, AbWheelView wheelH, AbWheelView wheelMin,
                                           Button okBtn, Button cancelBtn, int year, int month, int day, int hour,
                                           int minute, boolean initStart, boolean isAllDay) {
        initWheelTimePicker(activity, textView, wheelDate, wheelH, wheelMin, okBtn, cancelBtn,
                year, month, day, hour, minute, initStart, isAllDay);
    }
}
