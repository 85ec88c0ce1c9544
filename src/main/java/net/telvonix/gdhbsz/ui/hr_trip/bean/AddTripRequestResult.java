/*
 * Holds the reply to a trip submission as four Strings. NewTripActivity keeps trip_no, tab_nam and
 * program_no as the key, table and program id it passes to the image upload and then to
 * WorkFlowUtil.
 */
package net.telvonix.gdhbsz.ui.hr_trip.bean;

public class AddTripRequestResult {
    private String result;
    private String trip_no;
    private String tab_nam;
    private String program_no;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTrip_no() {
        return trip_no;
    }

    public void setTrip_no(String trip_no) {
        this.trip_no = trip_no;
    }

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
}
