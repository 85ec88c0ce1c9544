/*
 * Goods line on a pick form that adds demand, warehouse, bin, plant and cost fields to the basic
 * goods record. copyFromGoodItem fills it from a chosen item and picks a default warehouse and
 * bin, preferring ones that hold stock. The other methods read those choices and parse the numeric
 * strings, falling back to a default when parsing fails.
 */
package net.telvonix.gdhbsz.ui.pick.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 物料明细
 *
 */

public class GoodFormBean extends GoodItemBean {

    public String demand;
    public String mxno;//领料明细编号
    public String houseno;//仓库编号
    public String housenam;//仓库名称
    public String binno;//库位编号
    public String binnam;//库位名称
    public String plantno;//工厂代码
    public String plantnam;//工厂名称

    public String costsysno;//成本核算码编号
    public String costsysnam;//成本核算码名称
    public String costprono;//成本项目编号
    public String costpronam;//成本项目名称

    public void copyFromGoodItem(GoodItemBean bean) {
        this.mxno = "";
        this.goodsno = bean.goodsno;
        this.goodsid = bean.goodsid;
        this.goodsnam = bean.goodsnam;
        this.goodsspec = bean.goodsspec;
        this.unitprice = bean.unitprice;
        this.unitno = bean.unitno;
        this.unitnam = bean.unitnam;
        this.stock = bean.stock;
        this.house = bean.house;
        // Runs after house is copied, because the lookup reads this.house; e.g. houses A (bin
        // stocks 0, 0) and B (0, 5) yield B, its bin with 5, and stock becomes "5".
        GoodHouseBean houseBean = getFirstHouseWithStock();
        if (houseBean != null) {
            this.houseno = houseBean.no;
            this.housenam = houseBean.name;
            GoodBinBean binBean = houseBean.getStockedBin();
            // If the house has no bin with stock above 0, its first bin is used, and that bin's
            // stock then replaces the item-level stock.
            if (binBean == null && houseBean.bin != null && houseBean.bin.size() > 0)
                binBean = houseBean.bin.get(0);
            if (binBean != null) {
                this.binnam = binBean.name;
                this.binno = binBean.no;
                this.stock = binBean.stock;
            }
        }
    }

    public List<GoodBinBean> getHouseBin() {
        List<GoodBinBean> binBeen = null;
        // Returns null when there are no houses, no chosen houseno, or no house whose no matches
        // it.
        if (house == null
                || house.size() == 0 || TextUtils.isEmpty(houseno))
            return binBeen;

        for (GoodHouseBean hou : house) {
            if (houseno.equals(hou.no)) {
                return hou.bin;
            }
        }
        return binBeen;
    }

    //需求金额
    public float getMoney() {
        float price = 0.0F;
        // The needed amount is demand times unitprice, e.g. "3" and "2.5" give 7.5; an empty or
        // unparsable value gives 0.
        if (TextUtils.isEmpty(demand) || TextUtils.isEmpty(unitprice))
            return price;

        try {
            float demand = Float.valueOf(this.demand);
            float price1 = Float.valueOf(this.unitprice);
            price = demand * price1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    public boolean checkDemand() {
        // Starts as true, so a demand or stock that cannot be parsed passes; e.g. demand "10" with
        // stock "8" fails.
        boolean pass = true;
        try {
            float demanded = Float.valueOf(demand);
            float stocks = Float.valueOf(stock);
            pass = stocks >= demanded;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pass;
    }

    public GoodHouseBean getFirstHouseWithStock() {
        if (house != null && house.size() > 0) {
            for (GoodHouseBean bean : house) {
                GoodBinBean binBean = bean.getStockedBin();
                if (binBean != null) return bean;
            }
        }
        // No house has a stocked bin, so the first house is the fallback; the result is null only
        // when the list is null or empty.
        if (house != null && house.size() > 0)
            return house.get(0);

        return null;
    }
}
