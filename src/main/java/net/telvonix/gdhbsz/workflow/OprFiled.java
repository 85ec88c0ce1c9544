/*
 * Pairs a field id with a not_null string; WorkflowOprRes holds a list of these.
 */
package net.telvonix.gdhbsz.workflow;

public class OprFiled {
    public String not_null;
    public String fldid;
}
