/*
 * Lets a presenter read and update the current device's number and name, read its id and org
 * number, and report that no device matched.
 */
package net.telvonix.gdhbsz.ui.deviceledger.presenter;

public interface IDeviceHomeView {
    String getElcNo();

    String getElcId();

    void setElcNo(String elcno);

    String getElcName();

    void setElcName(String elcname);

    String getOrgNo();

    void noElcMatch();
}
