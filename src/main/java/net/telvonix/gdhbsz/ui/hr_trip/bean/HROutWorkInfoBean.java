/*
 * Holds the full detail of one trip record as Strings, from trip_no and trip_id through the plan
 * times, reason and notes to tab_nam and program_no. Each accessor only reads or writes one field,
 * with no parsing, validation or copying, so absent values stay null and amount or time fields
 * keep whatever text arrived. The fields cover every field of HRTripListBean plus the detail-only
 * ones.
 */
package net.telvonix.gdhbsz.ui.hr_trip.bean;

public class HROutWorkInfoBean {
    /**
     * trip_no shares its name with the key field that AddTripRequestResult returns, which
     * NewTripActivity stores as pkValue.
     */
    private String trip_no;
    private String trip_id;
    private String wf_sta;
    private String emp_id;
    private String trip_name;
    private String app_date;
    private String trip_typ;
    private String job_handover;
    /**
     * The amount is kept as text, so callers must parse it themselves; NewTripActivity submits
     * this field trimmed and possibly empty, since its checks do not require it.
     */
    private String expense_amt;
    private String trip_address;
    private String trip_jtgj_sht;
    /**
     * Both plan times are Strings; NewTripActivity orders them by plain string comparison, so any
     * code comparing them has to keep one consistent, zero-padded text layout.
     */
    private String plan_begin_dtm;
    private String plan_end_dtm;
    private String trip_reason;
    private String trip_not;
    /**
     * tab_nam and program_no mirror the AddTripRequestResult fields that NewTripActivity uses as
     * the attachment table and the workflow program id.
     */
    private String tab_nam;
    private String program_no;


    /**
     * Like every accessor below, this performs no check, so setting null or an empty string is
     * stored as given.
     */
    public String getTab_nam() {
        return tab_nam;
    }

    public void setTab_nam(String tab_nam) {
        this.tab_nam = tab_nam;
    }

    public String getProgram_no() {
        return program_no;
    }

    public void setProgram_no(String program_no) {
        this.program_no = program_no;
    }

    public String getTrip_no() {
        return trip_no;
    }


    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_no(String trip_no) {
        this.trip_no = trip_no;
    }



    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getWf_sta() {
        return wf_sta;
    }

    public void setWf_sta(String wf_sta) {
        this.wf_sta = wf_sta;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getTrip_name() {
        return trip_name;
    }

    public void setTrip_name(String trip_name) {
        this.trip_name = trip_name;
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

    public String getJob_handover() {
        return job_handover;
    }

    public void setJob_handover(String job_handover) {
        this.job_handover = job_handover;
    }

    public String getExpense_amt() {
        return expense_amt;
    }

    public void setExpense_amt(String expense_amt) {
        this.expense_amt = expense_amt;
    }

    public String getTrip_address() {
        return trip_address;
    }

    public void setTrip_address(String trip_address) {
        this.trip_address = trip_address;
    }

    public String getTrip_jtgj_sht() {
        return trip_jtgj_sht;
    }

    public void setTrip_jtgj_sht(String trip_jtgj_sht) {
        this.trip_jtgj_sht = trip_jtgj_sht;
    }

    public String getPlan_begin_dtm() {
        return plan_begin_dtm;
    }

    public void setPlan_begin_dtm(String plan_begin_dtm) {
        this.plan_begin_dtm = plan_begin_dtm;
    }

    public String getPlan_end_dtm() {
        return plan_end_dtm;
    }

    public void setPlan_end_dtm(String plan_end_dtm) {
        this.plan_end_dtm = plan_end_dtm;
    }

    public String getTrip_reason() {
        return trip_reason;
    }

    public void setTrip_reason(String trip_reason) {
        this.trip_reason = trip_reason;
    }

    public String getTrip_not() {
        return trip_not;
    }

    public void setTrip_not(String trip_not) {
        this.trip_not = trip_not;
    }
}
