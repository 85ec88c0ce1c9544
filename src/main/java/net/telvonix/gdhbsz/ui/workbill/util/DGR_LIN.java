/*
 * Plain data row for one danger point of a work ticket. All five fields are public, but only
 * DGR_NO, DANGER_SHT and DANGER_DSC have accessors, so WJS_NO and TTK_NO are read and written
 * directly.
 */
package net.telvonix.gdhbsz.ui.workbill.util;

/**
 * 工作票危险点行
 */
public class DGR_LIN {

    public String DGR_NO;      //危险点编号
    public String WJS_NO;
    public String DANGER_SHT;  //危险点
    public String DANGER_DSC;  //控制措施
    public String TTK_NO;      //工作票编号

    public String getDGR_NO() {
        return DGR_NO;
    }

    public void setDGR_NO(String DGR_NO) {
        this.DGR_NO = DGR_NO;
    }

    public String getDANGER_SHT() {
        return DANGER_SHT;
    }

    public void setDANGER_SHT(String DANGER_SHT) {
        this.DANGER_SHT = DANGER_SHT;
    }

    public String getDANGER_DSC() {
        return DANGER_DSC;
    }

    public void setDANGER_DSC(String DANGER_DSC) {
        this.DANGER_DSC = DANGER_DSC;
    }
}
