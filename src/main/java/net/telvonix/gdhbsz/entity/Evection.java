/*
 * Public-field record of six strings, all null until assigned.
 */
package net.telvonix.gdhbsz.entity;

public class Evection {
    public String evectionno;
    public String evectionreason;
    public String evectionplace;
    public String evectiontime;
    public String approvenode;
    public String evectionway;
}
