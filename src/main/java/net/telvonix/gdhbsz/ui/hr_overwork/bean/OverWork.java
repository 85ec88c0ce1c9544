/*
 * One entry as public string fields; amounts and date-times are stored as text, so callers must
 * parse them before doing arithmetic.
 */
package net.telvonix.gdhbsz.ui.hr_overwork.bean;

public class OverWork {
    public String typ_no;
    public String work_belong_dat;
    public String begin_dtm;
    public String end_dtm;
    public String extra_reason;
    public String app_day_amt;
    public String app_hours_amt;
    public String settle_rule;
    public String settle_day_amt;
    public String settle_hours_amt;
    public String reduce_mintue_amt;
}
