/*
 * Hierarchy lists filled by DeviceInfoFactory.parseInitInfo; a list missing from JSON stays null.
 */
package net.telvonix.gdhbsz.ui.deviceledger.model;

import java.util.List;

public class DeviceInitInfo {
	public List<PlaCrwInitInfo> pla_rows;

	public List<SklUnitInitInfo> skl_rows;

	public List<SklUnitInitInfo> unit_rows;

}
