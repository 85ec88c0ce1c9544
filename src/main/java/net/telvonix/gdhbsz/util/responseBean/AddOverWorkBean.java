/*
 * Holds five public string fields; toString joins them as space-separated label:value pairs, with
 * null fields shown as null.
 */
package net.telvonix.gdhbsz.util.responseBean;

public class AddOverWorkBean {

	public String result;
	public String pgmId;
	public String tblNam;
	public String pkValue;
	public String msginfo;
	
	public String toString() {
		return "result:" + result + " pgmId:" + pgmId + " tblNam:" + tblNam +
				" pkValue:" + pkValue + " msginfo:" + msginfo;
	}
}
