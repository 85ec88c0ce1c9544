/*
 * Carries the two option lists for the trip form, trip_typ and trip_jtgj_sht, as NameValueBean
 * lists. NewTripActivity keeps only entries with a non-empty value, using name as the code and
 * value as the label.
 */
package net.telvonix.gdhbsz.ui.hr_trip.bean;

import java.util.List;

import net.telvonix.gdhbsz.util.responseBean.NameValueBean;

public class HROutWorkCzResult {
    private List<NameValueBean> trip_typ;
    private List<NameValueBean> trip_jtgj_sht;

    public List<NameValueBean> getTrip_typ() {
        return trip_typ;
    }

    public void setTrip_typ(List<NameValueBean> trip_typ) {
        this.trip_typ = trip_typ;
    }

    public List<NameValueBean> getTrip_jtgj_sht() {
        return trip_jtgj_sht;
    }

    public void setTrip_jtgj_sht(List<NameValueBean> trip_jtgj_sht) {
        this.trip_jtgj_sht = trip_jtgj_sht;
    }
}
