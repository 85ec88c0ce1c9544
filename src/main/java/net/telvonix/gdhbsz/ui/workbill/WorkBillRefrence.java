/*
 * Reference data for tickets: type number, safety measure categories, and a unit, crew and people
 * tree in DUT_PLA. The lookups walk that tree by code and turn units or crews into RefrenceBean
 * pairs for pickers. Unknown codes fall back to new empty objects, so getCrwInfosByPla and
 * getTtkPeople give empty lists rather than null.
 */
package net.telvonix.gdhbsz.ui.workbill;

import net.telvonix.gdhbsz.http.entity.response.RefrenceBean;
import net.telvonix.gdhbsz.ui.workbill.util.SafeOptBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作票、动火票基础数据: 票类型号, 安全措施类别, 单位-班组-人员
 */
public class WorkBillRefrence {
    public String TTK_TYPNO;
    public List<SafeOptBean> SAFE_OPT = new ArrayList<>();
    public List<WBDutNoRefrence> DUT_PLA = new ArrayList<>();

    public List<SafeOptBean> getSAFE_OPT() {
        return SAFE_OPT;
    }

    /**
     * Returns the first unit whose value equals plaNo, or a new empty unit when none does.
     */
    public WBDutNoRefrence getWbPla(String plaNo) {
        for (WBDutNoRefrence pla : DUT_PLA) {
            if (pla.value != null && pla.value.equals(plaNo)) {
                return pla;
            }
        }
        return new WBDutNoRefrence();
    }

    public List<RefrenceBean> getPlaInfos() {
        ArrayList<RefrenceBean> list = new ArrayList<>();
        for (WBDutNoRefrence pla : DUT_PLA) {
            // The constructor is given the name first, then the code.
            list.add(new RefrenceBean(pla.name, pla.value));
        }
        return list;
    }

    public List<RefrenceBean> getCrwInfosByPla(String plaNo) {
        ArrayList<RefrenceBean> list = new ArrayList<>();
        for (WBDutCrewRefrence crw : getWbPla(plaNo).CRW) {
            list.add(new RefrenceBean(crw.name, crw.value));
        }
        return list;
    }

    public List<RefrenceBean> getTtkPeople(String plaNo, String crwNo) {
        // A new list holding the crew's RefrenceBean objects, so adding or removing entries leaves
        // the tree's list unchanged.
        return new ArrayList<>(getWbPla(plaNo).getWbCrw(crwNo).PER);
    }
}
