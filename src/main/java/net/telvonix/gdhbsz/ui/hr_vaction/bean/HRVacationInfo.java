/*
 * Public-field record of thirteen string attributes plus a list of LeaveDetail entries, with no
 * methods or checks.
 */
package net.telvonix.gdhbsz.ui.hr_vaction.bean;

import java.util.List;

public class HRVacationInfo {

	public String program_no;
	public String tab_nam;
	public String app_id;
	public String app_name;
	public String app_no;
	public String app_user;
	public String wf_sta;
	public String vac_year;
	public String app_date;
	public String vac_typ;
	public String vac_yxts;
	public String vac_jyts;
	public String vac_dqxyts;
	/**
	 * Null unless assigned; callers should check before iterating.
	 */
	public List<LeaveDetail> leaves;
}
