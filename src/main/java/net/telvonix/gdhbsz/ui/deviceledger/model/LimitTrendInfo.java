package net.telvonix.gdhbsz.ui.deviceledger.model;

//{
        //"time":"时间",
        //"defectnum":缺陷数
        //},

        //{
        //"time":"时间",
        //"defectnum":缺陷数
        //},

        //],
public class LimitTrendInfo {
	/**
	 * "time":"时间",
	 "defectnum":缺陷数
	 */
	public String time;
	/**
	 * Held as float to feed the trend chart directly.
	 */
	public float defectnum;
}
