package net.telvonix.gdhbsz.ui.deviceledger.model;

/**
 * warningleval keeps the key's spelling so the parser can fill it.
 */
public class ElcWarningDetailInfo {
	public String time; // 时间
	public String warningleval; // 告警等级 告警；异常；正常
	public String warningno; // 告警编号
	public String warningname; // 告警名
	public String warningtype; // 故障设备类型
	public String detail; // 详细信息
	public String extremum; // 峰值
	public String extremumtime; // 峰值时间
	public String checkpointvalue; // 监测点实时值

}
