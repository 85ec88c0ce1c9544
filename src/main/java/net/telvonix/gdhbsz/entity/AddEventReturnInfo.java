/*
 * Plain record of four public strings with no behavior.
 */
package net.telvonix.gdhbsz.entity;

public class AddEventReturnInfo {
    public String result;
    public String moduleNo;
    public String tabNam;
    public String programNo;
}
