/*
 * Holds a salary detail: its year and month bounds as public strings, plus a total and a list of
 * SalaryDetailItem rows reached through accessors.
 */
package net.telvonix.gdhbsz.ui.hr_salary;

import java.util.List;

public class SalaryDetailBean {
    public String maxyear;
    public String minyear;
    public String maxmonth;
    public String minmonth;
    private String total;
    private List<SalaryDetailItem> detailItems;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<SalaryDetailItem> getDetailItems() {
        return detailItems;
    }

    public void setDetailItems(List<SalaryDetailItem> detailItems) {
        this.detailItems = detailItems;
    }
}
