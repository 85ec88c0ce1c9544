/*
 * Device id and name with label/value rows, parsed by parseElcRequireInfo.
 */
package net.telvonix.gdhbsz.ui.deviceledger.model;

import java.util.List;

public class ElcRequireInfo {
	public String elcid; // "DEV-0011",
	public String elcname; // "气体监测装置",
	public List<RequireParamInfo> rows;
}
