/*
 * Serializable basic goods record: descriptive fields, stock kept as text, and the list of
 * warehouses that hold the item.
 */
package net.telvonix.gdhbsz.ui.pick.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 物料基本信息
 *
 */

public class GoodItemBean implements Serializable {

    public String goodsno;//物料描述代码
    public String goodsid;//物料编号
    public String goodsnam;//物料名称
    public String goodsspec;//物料规格
    public String unitprice;//单价
    public String unitno;//单位编号
    public String unitnam;//单位名称
    public String stock;//库存

    public List<GoodHouseBean> house;


    /**
     * Parses stock as an integer, so null, empty or decimal text such as "2.5" yields 0.
     */
    public int getStock(){
        int stock = 0;
        try {
            stock = Integer.valueOf(this.stock);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stock;
    }
}
