/*
 * Five string fields that repeat the amount and settlement fields of OverWork.
 */
package net.telvonix.gdhbsz.ui.hr_overwork.bean;

public class TimeInfo {
    public String app_day_amt;
    public String app_hours_amt;
    public String settle_rule;
    public String settle_day_amt;
    public String settle_hours_amt;
}
