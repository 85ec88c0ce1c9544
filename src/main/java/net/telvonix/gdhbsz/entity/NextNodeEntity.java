/*
 * Public-field record of a next node. userlist starts as an empty list rather than null, so
 * callers can add to it directly.
 */
package net.telvonix.gdhbsz.entity;

import java.util.ArrayList;
import java.util.List;

public class NextNodeEntity {
    public String nextObjectNo;
    public String nextObjectSht;
    public String nodeNo;
    public String nodeSht;
    public boolean addnexthandlerable;
    public boolean showSelect;
    public boolean selected;
    public List<SelectInfo> userlist = new ArrayList<>();
}
