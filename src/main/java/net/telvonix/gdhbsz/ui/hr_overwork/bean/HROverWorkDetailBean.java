/*
 * Plain data holder: string fields for one application plus its OverWork entries in leaves.
 */
package net.telvonix.gdhbsz.ui.hr_overwork.bean;

import java.util.List;

public class HROverWorkDetailBean {
    public String app_emp_id;
    public String program_no;
    public String wf_sta;
    public String tab_nam;
    public String app_dtm;
    public String app_id;
    public String work_no;
    public List<OverWork> leaves;
}
