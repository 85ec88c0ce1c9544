package net.telvonix.gdhbsz.ui.deviceledger.model;

import java.util.List;

public class ElcBaseInfo {

	public String elcid; // 设备id
	public String elcno; // 设备编号
	public String elcname; // 设备名称
	public String unitno; // 机组编号
	public String unitname; // 机组
	public String sklno; // 班站编号
	public String sklname; // 班站
	public String plano; // 电厂编号
	public String planame; // 电厂名称
	public String crwno; // 运维队编号
	public String crwname; // 运维队名称
	public String locphoname; // 所属系统
	public String etpname; // 类别
	public String purdat; // 计划采购时间
	public String insdat; // 投运时间
	public String supvenname; // 制造厂商
	public String locname; // 安装位置
	public String userf1name; // 重要程度
	public String userf1cod; // 重要程度code
	/**
	 * Stays 0 when the JSON omits dptnum.
	 */
	public int dptnum = 0; // 风险详情的数量
	public List<ElcRiskInfo> dptdetail; // 风险等级，数量

}
