/*
 * Bundles a result string with an HRVacationInfo and an AttachListResp, each held by reference and
 * null until its setter runs.
 */
package net.telvonix.gdhbsz.ui.hr_vaction.bean;

import net.telvonix.gdhbsz.util.responseBean.AttachListResp;

public class HRVacationDetailResult {
    /**
     * Stored as given; the class never checks or interprets it.
     */
    private String result;
    private HRVacationInfo info;
    private AttachListResp attach;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public HRVacationInfo getInfo() {
        return info;
    }

    public void setInfo(HRVacationInfo info) {
        this.info = info;
    }

    public AttachListResp getAttach() {
        return attach;
    }

    public void setAttach(AttachListResp attach) {
        this.attach = attach;
    }
}
