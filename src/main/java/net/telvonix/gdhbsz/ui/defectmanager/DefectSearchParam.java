/*
 * Holds one defect query's filters as strings, plus a name and a save time when it is kept as a
 * quick query; it is Serializable so it can travel in intents and fragment arguments.
 */
package net.telvonix.gdhbsz.ui.defectmanager;

import java.io.Serializable;

public class DefectSearchParam implements Serializable, Comparable<DefectSearchParam> {

    private static final long serialVersionUID = 1L;

    public String orgNo; // 发现部门
    public String limId; // 缺陷编号
    public String limDsc; // 缺陷简述
    public String limSta; // 缺陷状态
    public String rmfurnaNo; // 发现机组
    public String limTyp; // 缺陷类型
    public String funDtmBeg; // 发现开始日期
    public String funDtmEnd; // 发现结束日期
    public String dutPla; // 检修部门
    public String dutCrw; // 检修班组
    public String sklNo; // 专业
    /**
     * Milliseconds from System.currentTimeMillis at save time; it stays 0 for a query that was
     * never saved.
     */
    public long time;
    public String quickName;

    @Override
    public int compareTo(DefectSearchParam another) {
        // Orders by time, newest first: with this.time 100 and another.time 200 it returns 1, so
        // the later-saved query sorts ahead.
        return another.time > time ? 1 : another.time == time ? 0 : -1;
    }

    @Override
    public String toString() {
        return "DefectSearchParam [orgNo= " + orgNo + ", limId= " + limId + ", limDsc=" + limDsc + ", limSta="
                + limSta + ", rmfurnaNo=" + rmfurnaNo + ", limTyp=" + limTyp + ", funDtmBeg=" + funDtmBeg
                + ", funDtmEnd=" + funDtmEnd + ", dutPla=" + dutPla + ", dutCrw=" + dutCrw + "]";
    }

}
