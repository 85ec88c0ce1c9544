/*
 * Device entry holding a name and a number, each with a plain getter and setter that store and
 * return the value unchanged.
 */
package net.telvonix.gdhbsz.http.entity.response;

/**
 * Description: 设备
 */
public class ElcBean {
    private String elc_NAME;
    private String elc_NO;

    public String getElc_NAME() {
        return elc_NAME;
    }

    public void setElc_NAME(String elc_NAME) {
        this.elc_NAME = elc_NAME;
    }

    public String getElc_NO() {
        return elc_NO;
    }

    public void setElc_NO(String elc_NO) {
        this.elc_NO = elc_NO;
    }
}
