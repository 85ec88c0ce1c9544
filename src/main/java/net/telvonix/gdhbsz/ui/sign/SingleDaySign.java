/*
 * Data of one attendance node of a day, all as strings, shown row by row by SignTimelineAdapter.
 */
package net.telvonix.gdhbsz.ui.sign;

/**
 * 单日考勤节点
 */
public class SingleDaySign {
    public String signnode;
    public String signno;
    public String signnam;
    public String signdtm;
    public String signresult;
    public String signplace;
    public String isnormal;
    public String signdesc;
    public String outorg;
    public String signnot;
    public String docids;
}
