/*
 * Wraps a result string, one HROverWorkDetailBean in info, and attachments in attach.
 */
package net.telvonix.gdhbsz.ui.hr_overwork.bean;

import net.telvonix.gdhbsz.util.responseBean.AttachListResp;

public class HROverWorkDetailResult {
    public String result;
    public HROverWorkDetailBean info;
    public AttachListResp attach;
}
