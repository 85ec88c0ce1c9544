/*
 * Five public string fields with no behavior; dates are kept as text.
 */
package net.telvonix.gdhbsz.ui.hr_overwork.bean;

public class HROverWorkListBean {
    public String work_no;
    public String work_name;
    public String typ_no;
    public String wf_sta;
    public String app_dtm;
}
