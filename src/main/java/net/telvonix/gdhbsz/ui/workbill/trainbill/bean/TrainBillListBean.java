/*
 * Plain data row for one hot-work ticket list entry; isDraft is true only when FIR_STA equals
 * "01", so a null status is not a draft.
 */
package net.telvonix.gdhbsz.ui.workbill.trainbill.bean;

/**
 * 动火票列表项
 */
public class TrainBillListBean {
    public String FIR_NO;
    public String FIR_DSC;
    public String FIR_STA;
    public String FIR_STANAM;
    public String FIR_ADR;
    public String FIRPER_NAM;
    public String PLANEND_DTM;
    public String TODONO;

    public boolean isDraft() {
        return "01".equals(FIR_STA);
    }
}
