/*
 * Holder for one stock-check sheet header, where setWhsnam also fills whsno when it is given a
 * combined value.
 */
package net.telvonix.gdhbsz.ui.material.material_checkstorage;

public class CheckstorageBean {
    private String ipwmno;
    private String ipwmid;
    private String bgndtm;
    private String recdtm;
    private String whsnam;
    private String whsno;

    public String getIpwmno() {
        return ipwmno;
    }

    public void setIpwmno(String ipwmno) {
        this.ipwmno = ipwmno;
    }

    public String getIpwmid() {
        return ipwmid;
    }

    public void setIpwmid(String ipwmid) {
        this.ipwmid = ipwmid;
    }

    public String getBgndtm() {
        return bgndtm;
    }

    public void setBgndtm(String bgndtm) {
        this.bgndtm = bgndtm;
    }

    public String getRecdtm() {
        return recdtm;
    }

    public void setRecdtm(String recdtm) {
        this.recdtm = recdtm;
    }

    public String getWhsnam() {
        return whsnam;
    }

    public void setWhsnam(String whsnam) {
        // A value like "W01|Main" splits into whsno W01 and whsnam Main; the -1 limit keeps empty
        // parts, so "W01|" gives an empty name, and any parts after the second are dropped.
        // Without a bar only whsnam changes. Whichever of setWhsnam or setWhsno runs last decides
        // whsno.
        if (whsnam != null && whsnam.contains("|")){
            String[] whs = whsnam.split("\\|", -1);
            this.whsno = whs[0];
            this.whsnam = whs[1];
        }else {
            this.whsnam = whsnam;
        }
    }

    public String getWhsno() {
        return whsno;
    }

    public void setWhsno(String whsno) {
        this.whsno = whsno;
    }
}
