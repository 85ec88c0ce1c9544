/*
 * Holds four public string fields; toString joins them as label:value pairs and prints any null
 * field as null.
 */
package net.telvonix.gdhbsz.util.responseBean;

public class AddNewEvectionBean {

	
	public String result;
	public String pgmId;
	public String tblNam;
	public String pkValue;
	
	public String toString() {
		return "result:" + result + " pgmId:" + pgmId + " tblNam:" + tblNam +
				" pkValue:" + pkValue;
	}
}
