/*
 * Wraps one detail response: a result string, the trip fields in an HROutWorkInfoBean and the
 * attachments in an AttachListResp. The accessors store and return references only, so info or
 * attach stay null unless set.
 */
package net.telvonix.gdhbsz.ui.hr_trip.bean;

import net.telvonix.gdhbsz.util.responseBean.AttachListResp;

public class HROutWorkInfoResult {
    private String result;
    private HROutWorkInfoBean info;
    private AttachListResp attach;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public HROutWorkInfoBean getInfo() {
        return info;
    }

    public void setInfo(HROutWorkInfoBean info) {
        this.info = info;
    }

    public AttachListResp getAttach() {
        return attach;
    }

    public void setAttach(AttachListResp attach) {
        this.attach = attach;
    }
}
