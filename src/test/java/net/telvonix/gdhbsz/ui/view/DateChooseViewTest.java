package net.telvonix.gdhbsz.ui.view;

import android.app.Activity;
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

    private final View[] called = new View[1];

    private TextView field(String text) {
        device.start("android.support.v4.app.FragmentActivity", null);
        TextView field = new TextView(device.top());
        field.setText(text);
        device.top().setContentView(field);
        return field;
    }

    @Test
    public void picksADateIntoTheField() {
        TextView field = field("2024-02-29");
        DateChooseView.pickDate(device.top(), field, v -> called[0] = v);
        DatePicker picker = (DatePicker) device.find("datechoose_datepicker");
        assertEquals(1, picker.getMonth());
        assertEquals(29, picker.getDayOfMonth());
        picker.updateDate(2024, 2, 5);
        device.tap("确定");
        assertEquals("2024-03-05", field.getText().toString());
        assertSame(field, called[0]);
        assertNull(device.dialog());
    }

    @Test
    public void picksADateAndTimeAndHandsItOnAsTheTag() {
        TextView field = field("");
        Activity host = device.top();
        DateTimeChooseView.getInstance().pickDate(host, field, v -> called[0] = v);
        ((DatePicker) device.find("datechoose_datepicker")).updateDate(2024, 11, 31);
        TimePicker time = (TimePicker) device.find("datechoose_timepicker");
        time.setHour(8);
        time.setMinute(5);
        device.tap("确定");
        assertEquals("2024-12-31 08:05", field.getText().toString());
        assertEquals("2024-12-31 08:05", called[0].getTag());
    }

    @Test
    public void aFieldWithoutADateStartsAtTodayAndCancelKeepsIt() {
        TextView field = field("请选择");
        DateChooseView.pickDate(device.top(), field);
        DatePicker picker = (DatePicker) device.find("datechoose_datepicker");
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        device.tap("取消");
        assertEquals("请选择", field.getText().toString());
        assertNull(device.dialog());
    }
}
