/*
 * Holds a day of time-value readings and warning limits, filled from JSON by parseCheckPointInfo.
 */
package net.telvonix.gdhbsz.ui.deviceledger.model;

import java.util.List;

public class CheckPointInfo {

	public String time;
	public String maximum;
	public String minimum;
	public String current;
	public String upvalue; // 警告上限
	public String downvalue; // 警告下限
	public List<TimeValuePair> rows; // 一天之内的数据集合

}
