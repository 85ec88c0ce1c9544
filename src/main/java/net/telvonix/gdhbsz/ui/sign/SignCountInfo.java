/*
 * Holds one flattened row of the sign count list; title is "-1" for every row after the first in a
 * group.
 */
package net.telvonix.gdhbsz.ui.sign;

/**
 * 签到统计数据
 */
public class SignCountInfo {
    public String title;
    public String time;
    public String place;
    public String shouldtime;
    public String outorg;
    public String bsno;
    public String content;
    public String ovwamt;
}
