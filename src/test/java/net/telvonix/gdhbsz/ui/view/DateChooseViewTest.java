/*
 * Tests the date and date-time picker dialog on the simulated device. One test works through a
 * real overtime form; the other two attach the picker to a bare TextView. The picker takes its
 * starting value from the field's text. The tests check which picker values that text produces and
 * what confirm and cancel do to the field.
 */
package net.telvonix.gdhbsz.ui.view;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import net.telvonix.gdhbsz.BackendCase;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class DateChooseViewTest extends BackendCase {

    /**
     * A one-slot array lets the lambda passed to pickDate record the view it receives, because a
     * lambda cannot reassign a local variable.
     */
    private final View[] called = new View[1];

    /**
     * Starts a fresh host activity and makes a single TextView with the given text its whole
     * content, so the picker has a field to read from and report on.
     */
    private TextView field(String text) {
        device.start("android.support.v4.app.FragmentActivity", null);
        TextView field = new TextView(device.top());
        field.setText(text);
        device.top().setContentView(field);
        return field;
    }

    @Test
    public void picksTheDayAndTheStartOfAnOvertime() {
        signIn("U001");
        device.start("ui.hr_overwork.HRNewOverWorkActivity", null);
        device.tap("hr_overwork_work_belong_dat_ll");
        // A null time sets only the date part, which is all the work-belong date field needs.
        device.date("2024-03-05", null);
        device.tap("确定");
        assertNull(device.dialog());
        assertEquals("2024-03-05", ((TextView) device.find("hr_overwork_work_belong_dat")).getText().toString());
        device.tap("hr_overwork_begin_dtm_ll");
        device.date("2024-03-05", "18:05");
        device.tap("确定");
        assertEquals("2024-03-05 18:05:00", ((TextView) device.find("hr_overwork_begin_dtm")).getText().toString());
    }

    @Test
    public void startsAtTheFieldsDateAndHandsTheTextOnAsTheTag() {
        TextView field = field("2024-02-29 07:30");
        DateTimeChooseView.getInstance().pickDate(device.top(), field, v -> called[0] = v);
        DatePicker picker = (DatePicker) device.find("datechoose_datepicker");
        // DatePicker months are zero-based, so February reads as 1; the 2024 leap day 29 shows the
        // date was parsed from the text rather than defaulted.
        assertEquals(1, picker.getMonth());
        assertEquals(29, picker.getDayOfMonth());
        assertEquals(7, ((TimePicker) device.find("datechoose_timepicker")).getHour());
        device.tap("确定");
        // The callback receives the field itself, and the field's tag carries the text it started
        // with.
        assertSame(field, called[0]);
        assertEquals("2024-02-29 07:30", called[0].getTag());
    }

    @Test
    public void aFieldWithoutADateStartsAtTodayAndCancelKeepsIt() {
        TextView field = field("请选择");
        DateChooseView.pickDate(device.top(), field);
        DatePicker picker = (DatePicker) device.find("datechoose_datepicker");
        // "请选择" holds no date, so the picker falls back to the current day of the month.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        device.tap("取消");
        assertEquals("请选择", field.getText().toString());
        assertNull(device.dialog());
    }
}
