/*
 * A plain holder of public strings: result, pgmId and tblNam, then thirteen record fields from
 * vacid to status, with no methods.
 */
package net.telvonix.gdhbsz.util.responseBean;

public class VacationDetailBean {
	public String result;
	public String pgmId;
	public String tblNam;

	public String vacid;
	public String vacateno;
	public String vacname;
	public String deptname;
	public String applydtm;
	public String startdtm;
	public String enddtm;
	public String daynum;
	public String detailexplain;
	public String chargename;
	public String emernum;
	public String username;
	public String status;
}
