/*
 * Plain record for one row of the pick list; PickListAdapter shows six of its string fields.
 */
package net.telvonix.gdhbsz.ui.pick.bean;

/**
 * 领料主页
 */

public class PickListBean {

    public String pickid;
    public String pickno;
    public String flowstanam;
    public String flowsta;
    public String picktime;
    public String pickdesc;
    public String picktypnam;
    public String usernam;
    public String todono;
}
