package net.telvonix.gdhbsz.ui.deviceledger.model;

import java.util.List;

public class ElcRealTimeInfo {
	public String time; // 统计时间
	/**
	 * Starts at -1 so a response without state can be told apart from 0, 1 and 2.
	 */
	public int state = -1; // 0 正常 1告警 2异常
	public int warningnum; // 告警数量
	public int promptnum; // 事项数量
	public int severenum; // 严重数量
	public int commonnum; // 一般数量
	public List<ElcCheckInfo> rows; // 监测点集合

}
