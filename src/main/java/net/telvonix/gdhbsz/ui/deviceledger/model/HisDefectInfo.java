/*
 * One defect-history row; all five fields keep the strings received from JSON.
 */
package net.telvonix.gdhbsz.ui.deviceledger.model;

public class HisDefectInfo {
	/**
	 * 	"fumdtm":"缺陷时间",
	 "limno":"缺陷编号",
	 "limid":"缺陷名称",
	 "limsht":"缺陷描述(简称)",
	 "limsta":"缺陷状态"
	 */
	public String fumdtm;
	public String limno;
	public String limid;
	public String limsht;
	public String limsta;

}
