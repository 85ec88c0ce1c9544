package net.telvonix.gdhbsz.ui.deviceledger.model;

/**
 * 机组或者班站
 */
public class SklUnitInitInfo {
	public String no;
	public String name;
	
	
//	//机组列表
//	unit_rows[
//	{
//	"no":"ya8866",
//	"name":"发电机组"
//	},
//	{
//	"no":"ya8877",
//	"name":"支持"
//	},
//	{
//	"no":"ya8899",
//	"name":"但是发个"
//	}
//	]
//	
//	//班站列表
//	skl_row[
//	{
//	"no":"jom",
//	"name":"建动力落实不给"
//	},
//	{
//	"no":"kim",
//	"name":"特别棒的少时诵读飒飒"
//	}
//	]

	public SklUnitInitInfo(String no,String name){
		this.no = no;
		this.name = name;
	}
	
	/**
	 * Lets JSON parsing and getPlaInfo create an empty instance, since the other constructor
	 * requires arguments.
	 */
	public SklUnitInitInfo(){
		
	}
}
