/*
 * One review opinion, with its reviewer, time and text, plus the documents listed beneath it in
 * the history list.
 */
package net.telvonix.gdhbsz.ui.approval;

import java.util.List;

import net.telvonix.gdhbsz.ui.task.AttachmentBean;

public class OpinionNode{
    public String revNo;
    public String usrId;
    public String usrNam;
    public String revDtm;
    public String revTxt;

    public List<AttachmentBean> docList;

}
