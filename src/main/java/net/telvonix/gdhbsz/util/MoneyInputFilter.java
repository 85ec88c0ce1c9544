/*
 * InputFilter that admits only digits and at most one decimal point, and limits the digits after
 * the point to a set count.
 */
package net.telvonix.gdhbsz.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 只能输入小数点和数字，并且小数点后的位数不超过  digits 位
 */
public class MoneyInputFilter implements InputFilter {
    private int digits = 1;
    private Pattern pattern = Pattern.compile("[0-9]*");

    public MoneyInputFilter(int digits) {
        super();
        // Zero or negative counts keep the default of one decimal place.
        if (digits > 0)
            this.digits = digits;
    }
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
        // An empty source is a deletion. Returning null accepts it unchanged.
        if ("".equals(source.toString())) {
            return null;
        } else {
            Matcher matcher = pattern.matcher(source);
            // The whole source must be digits or a lone ".", so pasted text such as "1.5" is
            // rejected.
            if (!matcher.matches() && !".".equals(source.toString())) {
                return "";
            } else {
                String oldText = dest.toString();
                if (".".equals(source.toString()) && oldText.length() == 0) {
                    // A point typed into an empty field is shown as "0.".
                    return "0.";
                } else {
                    if (oldText.contains(".")) {
                        if (".".equals(source.toString())) {
                            return "";
                        } else {// 输入的是数字
                            int index = oldText.indexOf(".");
                            // Example: old text "12.3" with the cursor at the end gives index 2
                            // and dend 4, so len is 2. With digits set to 1 that exceeds the limit
                            // and the digit is dropped; with digits set to 2 the result is
                            // "12.34".
                            int len = dend - index;
                            if (len > digits) {
                                return dest.subSequence(dstart, dend);
                            }
                        }
                    }
                    // For a plain insert dstart equals dend, so this is just source. When a
                    // selection is replaced, the selected text is kept and source follows it.
                    return dest.subSequence(dstart, dend) + source.toString();
                }
            }
        }
    }
}
