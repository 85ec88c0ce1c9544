/*
 * Holds five private strings, each reachable only through its own getter and setter pair, with no
 * validation or conversion.
 */
package net.telvonix.gdhbsz.ui.hr_vaction.bean;

public class HRVactionListBean {

    /**
     * 申请单据号
     */
    private String app_no;
    /**
     * 申请人
     */
    private String app_name;
    /**
     * 申请日期
     */
    private String app_date;
    /**
     * 假别
     */
    private String vac_typ;
    /**
     * 工作流标识
     */
    private String wf_sta;

    /**
     * Returns null until setApp_no has been called.
     */
    public String getApp_no() {
        return app_no;
    }

    public void setApp_no(String app_no) {
        this.app_no = app_no;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_date() {
        return app_date;
    }

    /**
     * The date is kept as plain text; no format is parsed or enforced here.
     */
    public void setApp_date(String app_date) {
        this.app_date = app_date;
    }

    public String getVac_typ() {
        return vac_typ;
    }

    public void setVac_typ(String vac_typ) {
        this.vac_typ = vac_typ;
    }

    public String getWf_sta() {
        return wf_sta;
    }

    /**
     * Accepts any string, including null; nothing restricts it to known values.
     */
    public void setWf_sta(String wf_sta) {
        this.wf_sta = wf_sta;
    }

}
