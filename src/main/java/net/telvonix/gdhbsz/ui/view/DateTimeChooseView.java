/*
 * Shows a dialog with a date picker and a 24-hour time picker, both seeded from the text view's
 * current text. OK builds a Calendar from both pickers and writes it through
 * DateFormatUtil.formath24 into the text view and its tag. It then closes the dialog and calls the
 * optional listener with the text view, while Cancel only closes it.
 */
package net.telvonix.gdhbsz.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.util.DateFormatUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期和时间，以 yyyy-MM-dd HH:mm 写入文本框，并作为文本框的 tag 交给回调
 */
public class DateTimeChooseView {

    /**
     * Created lazily by getInstance and shared; the class has no other fields, so callers share no
     * selection state.
     */
    private static DateTimeChooseView instance;

    public static DateTimeChooseView getInstance() {
        if (instance == null) {
            instance = new DateTimeChooseView();
        }
        return instance;
    }

    public void pickDate(Context context, TextView textView) {
        pickDate(context, textView, null);
    }

    public void pickDate(Context context, final TextView textView, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.datetimechoose_layout);
        dialog.setTitle("选择时间");
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datechoose_datepicker);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.datechoose_timepicker);
        timePicker.setIs24HourView(true);
        Calendar calendar = Calendar.getInstance();
        try {
            // Unparseable or empty text falls back to the current date and time.
            calendar.setTime(DateFormatUtil.formath24.parse(textView.getText().toString()));
        } catch (Exception e) {
            calendar.setTime(new Date());
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // HOUR_OF_DAY runs 0..23, matching the 24-hour picker set above.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        dialog.findViewById(R.id.datechoose_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute());
                String text = DateFormatUtil.formath24.format(picked.getTime());
                textView.setText(text);
                // The tag holds the same string, so callers can read the confirmed value from it;
                // it is set only on OK.
                textView.setTag(text);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(textView);
                }
            }
        });
        dialog.findViewById(R.id.datechoose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
