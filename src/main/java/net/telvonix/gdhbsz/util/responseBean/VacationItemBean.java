/*
 * Five public string fields for one VacationListBean row, marked Serializable so instances can go
 * through Java serialization.
 */
package net.telvonix.gdhbsz.util.responseBean;

import java.io.Serializable;

public class VacationItemBean implements Serializable {
    public String detailexplain;
    public String appdtm;
    public String status;
    public String vacateno;
    public String vactypename;
}
