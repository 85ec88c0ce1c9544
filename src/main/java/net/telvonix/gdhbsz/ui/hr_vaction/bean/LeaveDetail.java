/*
 * Holds seven public string fields for one leave entry; times and day counts are kept as unparsed
 * text with no checks.
 */
package net.telvonix.gdhbsz.ui.hr_vaction.bean;

public class LeaveDetail {
	/**
	 * 请假人
	 */
	public String workerNam;
	/**
	 * 电话
	 */
	public String phonenum;
	/**
	 * 开始时间
	 */
	public String leavestarttime;
	/**
	 * 结束时间
	 */
	public String leaveendtime;
	/**
	 * 总天数
	 */
	public String leavedays;
	/**
	 * 请假事由
	 */
	public String leavereason;
	/**
	 * 工作移交
	 */
	public String worktransfer;
}
