/*
 * One crew: its code in value, its display name, and its people in PER, which starts empty rather
 * than null.
 */
package net.telvonix.gdhbsz.ui.workbill;

import net.telvonix.gdhbsz.http.entity.response.RefrenceBean;

import java.util.ArrayList;

/**
 * 工作班组及其人员
 */
public class WBDutCrewRefrence {
    public String value;
    public String name;
    public ArrayList<RefrenceBean> PER = new ArrayList<>();

    public String getName() {
        return name;
    }
}
