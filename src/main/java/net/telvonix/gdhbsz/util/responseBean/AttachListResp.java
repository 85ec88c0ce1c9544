/*
 * Pairs a result string and a total string with a list of AttachEntity rows.
 */
package net.telvonix.gdhbsz.util.responseBean;

import java.util.List;

import net.telvonix.gdhbsz.entity.AttachEntity;

public class AttachListResp {
    public String result;
    public String total;
    public List<AttachEntity> rows;
}
