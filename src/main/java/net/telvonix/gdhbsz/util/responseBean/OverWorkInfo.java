/*
 * A plain holder of public strings: result, pgmId and tblNam, then eleven record fields from ovwno
 * to wfsta, with no methods.
 */
package net.telvonix.gdhbsz.util.responseBean;

public class OverWorkInfo {

	public String result;
	public String pgmId;
	public String tblNam;
	
	public String ovwno;
	public String appdtm;
	public String begindtm;
	public String enddtm;
	public String ovwamt;
	public String caltyp;
	public String appusr;
	public String appdec;
	public String isfv;
	public String appcstnam;
	public String wfsta;
	
}
