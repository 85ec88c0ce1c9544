/*
 * Plain data row for one work-ticket list entry; isDraft is true only when TTK_STA equals "01", so
 * a null status never counts as a draft.
 */
package net.telvonix.gdhbsz.ui.workbill;

/**
 * 工作票列表项
 */
public class WorkBillSurveyBean {
    public String TTK_NO;
    public String TTK_ID;
    public String TTK_STA;
    public String TTK_STANAM;
    public String ADR_DSC;
    public String TTK_ADR;
    public String TTKPER_NAM;
    public String PLAEND_DTM;
    public String TODONO;
    public String NODE_SHT;

    public boolean isDraft() {
        return "01".equals(TTK_STA);
    }
}
