/*
 * Holds one row of the trip list as seven Strings. Each accessor only reads or writes its field,
 * with no checks, so any field missing from a reply stays null.
 */
package net.telvonix.gdhbsz.ui.hr_trip.bean;

public class HRTripListBean {
    /**
     * trip_no has the same name as the key field in AddTripRequestResult and HROutWorkInfoBean;
     * the other six fields also appear in HROutWorkInfoBean.
     */
    private String trip_no;
    private String app_date;
    private String trip_name;
    private String trip_typ;
    private String trip_jtgj_sht;
    private String wf_sta;
    private String trip_address;

    public String getTrip_name() {
        return trip_name;
    }

    public void setTrip_name(String trip_name) {
        this.trip_name = trip_name;
    }

    public String getTrip_address() {
        return trip_address;
    }

    public void setTrip_address(String trip_address) {
        this.trip_address = trip_address;
    }

    public String getTrip_no() {
        return trip_no;
    }

    public void setTrip_no(String trip_no) {
        this.trip_no = trip_no;
    }

    public String getApp_date() {
        return app_date;
    }

    public void setApp_date(String app_date) {
        this.app_date = app_date;
    }

    public String getTrip_typ() {
        return trip_typ;
    }

    public void setTrip_typ(String trip_typ) {
        this.trip_typ = trip_typ;
    }

    public String getTrip_jtgj_sht() {
        return trip_jtgj_sht;
    }

    public void setTrip_jtgj_sht(String trip_jtgj_sht) {
        this.trip_jtgj_sht = trip_jtgj_sht;
    }

    public String getWf_sta() {
        return wf_sta;
    }

    public void setWf_sta(String wf_sta) {
        this.wf_sta = wf_sta;
    }
}
