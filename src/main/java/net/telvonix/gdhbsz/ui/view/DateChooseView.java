/*
 * Shows a dialog with a DatePicker seeded from the text view's current text. OK writes the picked
 * date back through DateFormatUtil.format and then calls the optional listener with the text view
 * as its argument, while Cancel only closes the dialog.
 */
package net.telvonix.gdhbsz.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.util.DateFormatUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期，以 yyyy-MM-dd 写入文本框
 */
public class DateChooseView {

    public static void pickDate(Context context, TextView textView) {
        pickDate(context, textView, null);
    }

    public static void pickDate(Context context, final TextView textView, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.datechoose_layout);
        dialog.setTitle("选择日期");
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datechoose_datepicker);
        Calendar calendar = Calendar.getInstance();
        try {
            // Any parse failure, including empty text, falls back to today's date.
            calendar.setTime(DateFormatUtil.format.parse(textView.getText().toString()));
        } catch (Exception e) {
            calendar.setTime(new Date());
        }
        // Calendar months and DatePicker months are both zero-based, so they pass through without
        // adjustment.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.datechoose_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // Only year, month and day are set; the other fields keep the current time.
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                textView.setText(DateFormatUtil.format.format(picked.getTime()));
                // The dialog closes before the listener runs, and the listener already sees the
                // updated text.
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
