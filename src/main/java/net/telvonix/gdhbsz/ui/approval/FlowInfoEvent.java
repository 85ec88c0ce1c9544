/*
 * EventBus message carrying the table name and key whose workflow history loads.
 */
package net.telvonix.gdhbsz.ui.approval;

/**
 * 流程EventBus事件
 *
 */
public class FlowInfoEvent {
    public String tblNam;
    public String pkValue;
}
