/*
 * Groups two lists of name-value pairs behind getters and setters that store and return the
 * caller's list references without copying.
 */
package net.telvonix.gdhbsz.ui.hr_vaction.bean;

import java.util.List;

import net.telvonix.gdhbsz.util.responseBean.NameValueBean;

public class HRVacReferenceValue {
	/**
	 * Stays null until its setter is called.
	 */
	private List<NameValueBean> vac_typ;
	private List<NameValueBean> vac_year;

	public List<NameValueBean> getVac_typ() {
		return vac_typ;
	}

	public void setVac_typ(List<NameValueBean> vac_typ) {
		this.vac_typ = vac_typ;
	}

	public List<NameValueBean> getVac_year() {
		return vac_year;
	}

	public void setVac_year(List<NameValueBean> vac_year) {
		this.vac_year = vac_year;
	}
}
