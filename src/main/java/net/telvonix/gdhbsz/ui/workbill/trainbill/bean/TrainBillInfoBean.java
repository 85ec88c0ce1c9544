/*
 * Holds one hot-work ticket whose public field names double as the tags of the form controls, and
 * moves values between those controls and fields by reflection. getDisplayValue reads a field by
 * tag, swaps a code for its matching name field, and passes times through DateUtil. setFieldValue
 * writes text back but skips code fields, which are set when an item is chosen. hasField and get
 * look only at fields declared on this class.
 */
package net.telvonix.gdhbsz.ui.workbill.trainbill.bean;

import net.telvonix.gdhbsz.ui.workbill.util.SAF_LIN;
import net.telvonix.gdhbsz.util.DateUtil;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 动火票, 字段名即界面控件的tag
 */
public class TrainBillInfoBean {
    public String FIR_NO;
    public String FIR_TYP;
    public String FIR_STA;
    public String FIR_STANAM;
    public String FIR_DSC;
    public String FIR_ADR;
    public String FIR_NOT;
    public String PLA_NO;
    public String PLA_NAM;
    public String CRW_NO;
    public String CRW_NAM;
    public String FIRPER_ID;
    public String FIRPER_NAM;
    public String ELC_NO;
    public String ELC_NAM;
    public String SAFUSR_ID;
    public String SAFUSR_NAM;
    public String PLANBEG_DTM;
    public String PLANEND_DTM;
    public String SCA_VAL1, SCA_VAL2, SCA_VAL3, SCA_VAL4, SCA_VAL5;
    public String SCA_DTM1, SCA_DTM2, SCA_DTM3, SCA_DTM4, SCA_DTM5;
    public String SCA_USR1, SCA_USR2, SCA_USR3, SCA_USR4, SCA_USR5;
    public String deleteSaf;
    public List<SAF_LIN> SAF_LIN;

    /**
     * 编码字段显示其名称(PLA_NO → PLA_NAM), 时间显示到分钟
     */
    public String getDisplayValue(String tag) {
        // A tag ending in _NO or _ID loses its last two letters and gains NAM, so PLA_NO becomes
        // PLA_NAM and FIRPER_ID becomes FIRPER_NAM; other tags stay as they are.
        String name = tag.endsWith("_NO") || tag.endsWith("_ID") ? tag.substring(0, tag.length() - 2) + "NAM" : tag;
        // If no field has the derived name, the tag itself is read; an unset or unreadable field
        // gives null, which is shown as the empty string.
        String value = get(hasField(name) ? name : tag);
        if (value == null) {
            return "";
        }
        // Only tags containing _DTM, such as PLANBEG_DTM or SCA_DTM3, go through the minute
        // formatter.
        return tag.contains("_DTM") ? DateUtil.getDateForMinute(value) : value;
    }

    /**
     * 编码字段(NO/ID/USR结尾)在选择时已赋值, 不以显示的名称覆盖
     */
    public void setFieldValue(String tag, String text) {
        // The test is on the exact ending, so PLA_NO, FIRPER_ID and SAFUSR_ID are skipped, while
        // SCA_USR1 ends in a digit and is written.
        if (tag.endsWith("NO") || tag.endsWith("ID") || tag.endsWith("USR")) {
            return;
        }
        try {
            // A tag with no declared field, or a field that is not a String such as SAF_LIN,
            // throws here and the error is only logged.
            getClass().getDeclaredField(tag).set(this, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when this class itself declares the field; inherited fields are not seen.
     */
    private boolean hasField(String name) {
        try {
            getClass().getDeclaredField(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    /**
     * Returns the field cast to String, or null when the name is unknown or the field holds a
     * non-String value.
     */
    private String get(String name) {
        try {
            Field field = getClass().getDeclaredField(name);
            return (String) field.get(this);
        } catch (Exception e) {
            return null;
        }
    }
}
