/*
 * Formats chart values as whole numbers with digit grouping and blanks any value that has a
 * fractional part.
 */
package net.telvonix.gdhbsz.ui.deviceledger.adapter;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/**
 * @description: 自定义value
 */
public class CustomValueFormater implements ValueFormatter {
    private DecimalFormat mFormat;

    public CustomValueFormater() {
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    /**
     * @return 修饰后的value，非整数时为空串
     */
    @Override
    public String getFormattedValue(float value) {
        // A fractional value such as 2.5 gives an empty label, while 1234567 prints as 1,234,567
        // under a locale that groups with commas.
        if (value % 1 != 0) {
            return "";
        }
        return mFormat.format(value);
    }
}
