/*
 * Response body of the opinion history request: a state string plus the opinion nodes as rows.
 */
package net.telvonix.gdhbsz.ui.approval;

import java.util.List;

public class HistoryOpinionListResp{
    public String state;
    public List<OpinionNode> rows;

}
