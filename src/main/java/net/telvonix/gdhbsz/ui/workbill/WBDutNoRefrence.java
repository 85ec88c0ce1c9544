/*
 * One work unit with its code, display name and crew list CRW, which starts empty.
 */
package net.telvonix.gdhbsz.ui.workbill;

import java.util.ArrayList;

/**
 * 工作单位及其班组
 */
public class WBDutNoRefrence {
    public String value;
    public String name;
    public ArrayList<WBDutCrewRefrence> CRW = new ArrayList<>();

    public String getName() {
        return name;
    }

    /**
     * Returns the first crew whose value equals crwNo; with no match, including a null crwNo, it
     * returns a new empty crew, so callers can read PER without a null check.
     */
    public WBDutCrewRefrence getWbCrw(String crwNo) {
        for (WBDutCrewRefrence crw : CRW) {
            if (crw.value != null && crw.value.equals(crwNo)) {
                return crw;
            }
        }
        return new WBDutCrewRefrence();
    }
}
