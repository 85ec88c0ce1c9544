/*
 * Shows a full-screen popup for choosing a date range and writes the result as "start~end" into a
 * given TextView. One shared instance holds the picked year, month and day and the start flag, and
 * pickDate resets them on every call. The start flag is toggled by tapping the start or end row
 * and decides which of the two date fields the DatePicker writes to. Shortcut buttons fill both
 * fields with the current week, month or year and close at once, while OK copies whatever the two
 * fields hold.
 */
package net.telvonix.gdhbsz.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.util.DateFormatUtil;

/**
 * Project: Gdhbsz
 * Package: net.telvonix.gdhbsz.ui.view
 * Description:时间区间的控件
 */
public class IntervalDateChooseView {
    /**
     * Created lazily in getInstance, which is synchronized so that concurrent first calls get the
     * same instance.
     */
    private static IntervalDateChooseView intervalDateChooseView = null;
    /**
     * Set to now on each pickDate call; the year shortcut reads its year, so it reflects the
     * moment the popup opened.
     */
    Calendar calendar;
    private int year, month, day;
    /**
     * True while the start row is the target. It is reset in pickDate because the instance
     * outlives each popup.
     */
    private boolean start = true;

    public static synchronized IntervalDateChooseView getInstance() {
        if (intervalDateChooseView == null) {
            intervalDateChooseView = new IntervalDateChooseView();
        }
        return intervalDateChooseView;
    }

    /**
     * 选择时间时使用
     *
     * @param context  ：上下文
     * @param textView ：选中的时间显示在这个activity中的哪个控件上
     */
    public void pickDate(final Context context, final TextView textView) {
        // Today's date seeds the DatePicker further down.
        calendar = Calendar.getInstance();

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        start = true;
        View pop_intervaldatechoose_layout = LayoutInflater.from(context).inflate(R.layout.intervaldatechoose_layout, null);
        // Width and height are then set explicitly to the full display size.
        final PopupWindow pop = new PopupWindow(pop_intervaldatechoose_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A semi-transparent dark backdrop covers the screen behind the popup content.
        pop.setBackgroundDrawable(new ColorDrawable(0xa0000000));
        pop.setOutsideTouchable(true);
        // Focusable so the popup receives touch and key input and can be closed with back.
        pop.setFocusable(true);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        pop.setWidth(windowManager.getDefaultDisplay().getWidth());
        pop.setHeight(windowManager.getDefaultDisplay().getHeight());
        // The textView only supplies the window to attach to; centre gravity with zero offsets
        // places the popup mid-screen.
        pop.showAtLocation(textView, Gravity.CENTER, 0, 0);

        final RelativeLayout intervaldatechoose_layout = (RelativeLayout) pop_intervaldatechoose_layout.findViewById(R.id.intervaldatechoose_layout);
        final LinearLayout inervaldate_choose_startdate_layout = (LinearLayout) pop_intervaldatechoose_layout.findViewById(R.id.inervaldate_choose_startdate_layout);
        final LinearLayout inervaldate_choose_enddate_layout = (LinearLayout) pop_intervaldatechoose_layout.findViewById(R.id.inervaldate_choose_enddate_layout);
        final TextView inervaldate_choose_startdate = (TextView) pop_intervaldatechoose_layout.findViewById(R.id.inervaldate_choose_startdate);
        final TextView inervaldate_choose_enddate = (TextView) pop_intervaldatechoose_layout.findViewById(R.id.inervaldate_choose_enddate);
        TextView inervaldate_choose_cancel = (TextView) pop_intervaldatechoose_layout.findViewById(R.id.inervaldate_choose_cancel);
        TextView inervaldate_choose_ok = (TextView) pop_intervaldatechoose_layout.findViewById(R.id.inervaldate_choose_ok);
        DatePicker inervaldate_choose_datepicker = (DatePicker) pop_intervaldatechoose_layout.findViewById(R.id.inervaldate_choose_datepicker);
        TextView inervaldate_choose_week = (TextView) pop_intervaldatechoose_layout.findViewById(R.id.inervaldate_choose_week);
        TextView inervaldate_choose_month = (TextView) pop_intervaldatechoose_layout.findViewById(R.id.inervaldate_choose_month);
        TextView inervaldate_choose_year = (TextView) pop_intervaldatechoose_layout.findViewById(R.id.inervaldate_choose_year);

        //点击模态
        intervaldatechoose_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        //设置开始时间
        inervaldate_choose_startdate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start = true;
                inervaldate_choose_startdate_layout.setBackgroundColor(context.getResources().getColor(R.color.datechoose_bg));
                inervaldate_choose_enddate_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        });

        //设置结束时间
        inervaldate_choose_enddate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start = false;
                inervaldate_choose_startdate_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                inervaldate_choose_enddate_layout.setBackgroundColor(context.getResources().getColor(R.color.datechoose_bg));
            }
        });

        //取消
        inervaldate_choose_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        //确定
        inervaldate_choose_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears textView only when both fields are empty. If just one is set, the
                // separator still appears; for example, a start date alone gives "start~".
                if (TextUtils.isEmpty(inervaldate_choose_startdate.getText().toString()) && TextUtils.isEmpty(inervaldate_choose_enddate.getText().toString())) {
                    textView.setText("");
                } else {
                    textView.setText(inervaldate_choose_startdate.getText().toString() + "~" + inervaldate_choose_enddate.getText().toString());
                }
                pop.dismiss();
            }
        });
        // The listener fires only on a later change, so both fields stay empty until the user
        // moves the picker or taps a shortcut.
        inervaldate_choose_datepicker.init(year, month, day, new
                DatePicker.OnDateChangedListener() {
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 2 becomes "3" and then "03", and a day of
                        // 5 becomes "05"; 0 + m is string concatenation.
                        String m = (monthOfYear + 1) + "";
                        if ((monthOfYear + 1) < 10)
                            m = 0 + m;
                        String d = dayOfMonth + "";
                        if (dayOfMonth < 10)
                            d = 0 + d;
                        // Writes to whichever field the start flag currently selects.
                        if (start)
                            inervaldate_choose_startdate.setText(year + "-" + m
                                    + "-" + d);
                        else
                            inervaldate_choose_enddate.setText(year + "-" + m
                                    + "-" + d);
                    }
                });
        inervaldate_choose_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c2 = Calendar.getInstance();
                // Moves to the Monday of the calendar's current week and keeps the time of day.
                c2.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                inervaldate_choose_startdate.setText(DateFormatUtil.getYMD(c2.getTime()));
                // The end date is computed by adding 6 days to the same calendar's Monday, giving
                // the Sunday that follows it.
                c2.add(Calendar.DAY_OF_MONTH, 6);
                inervaldate_choose_enddate.setText(DateFormatUtil.getYMD(c2.getTime()));
                // Shortcuts skip OK: they write textView and close the popup at once.
                textView.setText(inervaldate_choose_startdate.getText().toString() + "~" + inervaldate_choose_enddate.getText().toString());
                pop.dismiss();
            }
        });
        inervaldate_choose_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c2 = Calendar.getInstance();
                // getActualMinimum returns 1, so the start is the first day of the current month.
                c2.set(Calendar.DAY_OF_MONTH, c2.getActualMinimum(c2.DAY_OF_MONTH));
                inervaldate_choose_startdate.setText(DateFormatUtil.getYMD(c2.getTime()));
                // Last day of this month; for example 30 for a 30-day month, or 29 for February in
                // a leap year.
                c2.set(Calendar.DAY_OF_MONTH, c2.getActualMaximum(c2.DAY_OF_MONTH));
                inervaldate_choose_enddate.setText(DateFormatUtil.getYMD(c2.getTime()));
                textView.setText(inervaldate_choose_startdate.getText().toString() + "~" + inervaldate_choose_enddate.getText().toString());
                pop.dismiss();
            }
        });
        inervaldate_choose_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the calendar captured when pickDate ran, not a new one.
                inervaldate_choose_startdate.setText(calendar.get(Calendar.YEAR) + "-01-01");
                inervaldate_choose_enddate.setText(calendar.get(Calendar.YEAR) + "-12-31");
                textView.setText(inervaldate_choose_startdate.getText().toString() + "~" + inervaldate_choose_enddate.getText().toString());
                pop.dismiss();
            }
        });
    }
}
