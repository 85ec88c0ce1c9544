package net.telvonix.gdhbsz.ui.deviceledger.model;

import java.util.List;

public class PlaCrwInitInfo {

	public String no;
	public String name;
	/**
	 * Stays null when a plant has no crew list, and getCrwInfoByPla then returns null for that
	 * plant.
	 */
	public List<SklUnitInitInfo> crw_rows;
	
//	"plano":"J1100",
//	"crwno":"C1109",
//	"crwname":"甬港系统",
//	"unitno":"ya8877",
//	"unitname":"支持",
//	"sklno":"jom",
//	"sklname":"建动力落实不给"
	
//	//运维队列表
//	crw_row[
//	{
//	"no":"C1208",
//	"name":"电气系"
//	},
//	{
//	"no":"C1308",
//	"name":"电气系"
//	},
//	]
}
