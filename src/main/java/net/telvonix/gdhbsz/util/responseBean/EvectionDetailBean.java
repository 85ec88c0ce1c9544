package net.telvonix.gdhbsz.util.responseBean;

/**
 * Detail of one evection record; every value, including the start and end times, is held as a
 * string.
 */
public class EvectionDetailBean {

	public String result;
	public String pgmId;
	public String tblNam;
	
	public String evectionno;//出差编号
	public String ownernam;//申请人姓名
	public String ownercstnam;//所属部门
	public String evectionreason;//出差事由
	public String evectiontype;//出差类型
	public String evectionway;//出差方式
	public String evectiongoal;//出差目的
	public String evectionplace;//出差地点
	
	public String participant;//参会人员
	
	public String evectionstarttime;//开始时间
	public String evectionendtime;//結束時間
	public String evectionid;//id
	
	public String status;
}
