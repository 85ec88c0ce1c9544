/*
 * Serializable storage bin with a name, a number and a stock kept as text; getStock parses that
 * text and turns null or non-numeric values into 0.
 */
package net.telvonix.gdhbsz.ui.pick.bean;

import java.io.Serializable;

public class GoodBinBean implements Serializable {
    public String stock;
    public String name;//库位名称
    public String no;//库位编号

    public Float getStock() {
        Float stock1 = 0F;
        try {
            stock1 = Float.valueOf(this.stock);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stock1;
    }
}
