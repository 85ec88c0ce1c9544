/*
 * Six public string fields for one row of an OverWorkListBean.
 */
package net.telvonix.gdhbsz.util.responseBean;

public class OverWorkItemBean {
	
	public String wfsta;
	public String begindtm;
	public String enddtm;
	public String ovwno;
	public String ovwamt;
	public String over_reason;

}
