/*
 * Plain mutable holder for one row of a stock-check detail, with every value, quantities included,
 * kept as a String, plus a boolean selection flag. No method converts or checks values. oneqty and
 * oneqty_origin are separate fields, and nothing in this class keeps the two in step.
 */
package net.telvonix.gdhbsz.ui.material.material_checkstorage;

public class CheckDetailBean {
    private String ipwno;
    private String partId;
    private String ptsnam;
    private String parspedsc;
    private String uninam;
    private String Ilcnam;
    private String onhqty;
    private String oneqty;
    private String ontqty;

    private String oneqty_origin;

    /**
     * Defaults to false; under JavaBean naming the isChecked/setChecked pair exposes it as the
     * property checked, not isChecked.
     */
    private boolean isChecked;

    public String getIpwno() {
        return ipwno;
    }

    public void setIpwno(String ipwno) {
        this.ipwno = ipwno;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPtsnam() {
        return ptsnam;
    }

    public void setPtsnam(String ptsnam) {
        this.ptsnam = ptsnam;
    }

    public String getParspedsc() {
        return parspedsc;
    }

    public void setParspedsc(String parspedsc) {
        this.parspedsc = parspedsc;
    }

    public String getUninam() {
        return uninam;
    }

    public void setUninam(String uninam) {
        this.uninam = uninam;
    }

    public String getIlcnam() {
        return Ilcnam;
    }

    /**
     * The parameter is lowercase ilcnam, so it does not shadow the capitalised field and the
     * assignment needs no this.
     */
    public void setIlcnam(String ilcnam) {
        Ilcnam = ilcnam;
    }

    public String getOnhqty() {
        return onhqty;
    }

    public void setOnhqty(String onhqty) {
        this.onhqty = onhqty;
    }

    public String getOneqty() {
        return oneqty;
    }

    public void setOneqty(String oneqty) {
        this.oneqty = oneqty;
    }

    public String getOntqty() {
        return ontqty;
    }

    public void setOntqty(String ontqty) {
        this.ontqty = ontqty;
    }

    public String getOneqty_origin() {
        return oneqty_origin;
    }

    public void setOneqty_origin(String oneqty_origin) {
        this.oneqty_origin = oneqty_origin;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
