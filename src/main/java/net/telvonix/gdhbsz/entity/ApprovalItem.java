/*
 * Public-field record of one approval entry. isHurry starts as the text "0" and isChecked as false
 * until set.
 */
package net.telvonix.gdhbsz.entity;

public class ApprovalItem {
    public String startUsrId;
    public String arrivedDtm;
    public String content;
    public String nodeSht;
    public String isHurry = "0";
    public String itemType;
    public String pgmId;
    public String pkValue;
    public String toDoListNo;
    public String tblName;
    public String pgmNam;
    public boolean isChecked;
}
