package net.telvonix.gdhbsz.ui.deviceledger.model;

/**
 * Public fields bind to JSON keys by name, so renaming one stops it being filled.
 */
public class ElcListInfo {
	public String elcid; // "DEV-0004"
	public String elcno; // "AXA"
	public String elcname; // "AXA自动旁路开关"
	public String unitno; // 机组编号
	public String unitname; // 机组
	public String sklno; // 班站编号
	public String sklname; // 班站
	public String plano; // 电厂编号
	public String planame; // 电厂名称
	public String crwno; // 运维队编号
	public String crwname; // 运维队名称
}
