/*
 * Serializable warehouse with a number, a name and bins; getStockedBin returns the first bin whose
 * parsed stock is above 0, or null when no bin qualifies or there are no bins.
 */
package net.telvonix.gdhbsz.ui.pick.bean;

import java.io.Serializable;
import java.util.List;

public class GoodHouseBean implements Serializable {
    public String no;
    public String name;
    public List<GoodBinBean> bin;

    public GoodBinBean getStockedBin() {
        if (bin != null && bin.size() > 0) {
            for (GoodBinBean binBean : bin) {
                if (binBean.getStock() > 0f)
                    return binBean;
            }
        }
        return null;
    }
}
