package net.telvonix.gdhbsz.ui.deviceledger.model;

public class ElcCheckInfo {
	/**
	 * checkpointno : DR-00001 监测点编号
	 * checkPointName : sdf 监测点名称
	 * checkPointDesc : sdf 字段描述
	 * checkpointvalue : sdf 监测值
	 * checkPointUnit : sdf 单位
	 * isexception : sdf 是否异常
	 */

	public String checkpointno;
	public String checkPointName;
	public String checkPointDesc;
	public String checkpointvalue;
	public String checkPointUnit;
	/**
	 * Text, not a boolean, so compare the string value the server sends.
	 */
	public String isexception;

}
