/*
 * Approval step record. Reading the time through getHandletime passes the raw handletime to
 * DateUtil.getDateForMinute, while the field itself keeps the raw value.
 */
package net.telvonix.gdhbsz.entity;

import net.telvonix.gdhbsz.util.DateUtil;

public class ApprovalNode {
    public String approvenode;
    public String handler;
    public String handlerid;
    public String handletime;
    public String handleway;
    public String handlemessage;
    public String wfAchNo;
    public boolean current;
    public boolean isNotify;

    public String getHandletime() {
        return DateUtil.getDateForMinute(handletime);
    }
}
