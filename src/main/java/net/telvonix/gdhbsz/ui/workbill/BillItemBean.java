/*
 * Carries one public field, TKP_ID, and has no behaviour.
 */
package net.telvonix.gdhbsz.ui.workbill;

public class BillItemBean {
    public String TKP_ID;
}
