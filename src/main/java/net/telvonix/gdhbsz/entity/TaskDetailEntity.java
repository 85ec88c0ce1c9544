/*
 * Public-field record of one task's details, all strings. Every field is null until assigned
 * except taskapprovestatus, which starts as the empty string.
 */
package net.telvonix.gdhbsz.entity;

/**
 * 任务详情
 */
public class TaskDetailEntity {
    public String groupid;
    public String taskno;
    public String taskcontent;
    public String taskstarttime;
    public String taskendtime;
    public String taskhours;
    public String taskactualstarttime;
    public String taskactualendtime;
    public String taskactualhours;
    public String taskquality;
    public String taskresult;
    public String taskdegree;
    public String taskprogress;
    public String taskstatus;
    public String projectname;
    public String taskcreator;
    public String taskmanager;
    public String taskcreatorid;
    public String taskmanagerid;
    public String participants;
    public String taskapprovestatus = "";
}
