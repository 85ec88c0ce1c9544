/*
 * One defect-type count for the pie data; limcount stays 0 if absent.
 */
package net.telvonix.gdhbsz.ui.deviceledger.model;

public class LimDetailInfo {
	/**
	 * "limtyp":"一般缺陷",
	 "limcount":5
	 */
	public String limtyp;
	public int limcount=0;
}
