/*
 * Groups one work type's description and order number with its list of safety-measure items.
 * Sorting by compareTo moves entries whose description contains "补充" to the end.
 */
package net.telvonix.gdhbsz.ui.workbill.util;

import java.util.ArrayList;

public class SafeOptBean implements Comparable<SafeOptBean> {
    public String TTKTYP_NO;   //作业编号
    public String TTK_SHT;     //作业说明
    public String SEQ_NO;       //重复作业填单顺序
    public ArrayList<SafeOptItem> safeOptItems;

    public String getTTKTYP_NO() {
        return TTKTYP_NO;
    }

    public void setTTKTYP_NO(String TTKTYP_NO) {
        this.TTKTYP_NO = TTKTYP_NO;
    }

    public String getTTK_SHT() {
        return TTK_SHT;
    }

    public void setTTK_SHT(String TTK_SHT) {
        this.TTK_SHT = TTK_SHT;
    }

    public ArrayList<SafeOptItem> getSafeOptItems() {
        return safeOptItems;
    }

    public void setSafeOptItems(ArrayList<SafeOptItem> safeOptItems) {
        this.safeOptItems = safeOptItems;
    }

    /**
     * Boolean.compare puts false before true; equal flags compare as 0, so a stable sort keeps
     * their order. A null TTK_SHT on either side throws.
     */
    @Override
    public int compareTo(SafeOptBean another) {
        // 其他安全补充措施排在最后
        return Boolean.compare(TTK_SHT.contains("补充"), another.TTK_SHT.contains("补充"));
    }
}
