/*
 * Groups option lists for the defect forms. Each getter returns its stored ArrayList as is, so
 * changing a returned list changes the stored one. PLA_INFO nests a team list under each
 * department and is read by two methods. getPlaInfos flattens the departments into name-value
 * options, and getCrwInfosByPla finds one department's teams.
 */
package net.telvonix.gdhbsz.http.entity.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 缺陷参照数据(状态、机组、类型、专业、部门及其班组)
 */
public class RefrenceCollection {
    public ArrayList<RefrenceBean> LIM_STA;
    public ArrayList<RefrenceBean> RMFURNA_NO;
    public ArrayList<RefrenceBean> LIM_TYP;
    public ArrayList<RefrenceBean> SKL_NO;
    public List<PlaInfo> PLA_INFO;
    public String USERPLA_NO;
    public String USERPLA_NAM;
    public String USERFUN_CRW;
    public String USERFUN_CRWNAM;

    public static class PlaInfo {
        public String name;
        public String value;
        public ArrayList<RefrenceBean> crws;
    }

    public List<RefrenceBean> getLIM_STA() {
        return LIM_STA;
    }

    public List<RefrenceBean> getRMFURNA_NO() {
        return RMFURNA_NO;
    }

    public List<RefrenceBean> getLIM_TYP() {
        return LIM_TYP;
    }

    public List<RefrenceBean> getSKL_NO() {
        return SKL_NO;
    }

    /**
     * Builds a new list with one RefrenceBean per PLA_INFO entry, in the same order, copying only
     * name and value. For example, two departments give a two-item list, with their teams left
     * out.
     */
    public List<RefrenceBean> getPlaInfos() {
        ArrayList<RefrenceBean> list = new ArrayList<>();
        for (PlaInfo pla : PLA_INFO) {
            list.add(new RefrenceBean(pla.name, pla.value));
        }
        return list;
    }

    /**
     * Returns the stored team list of the first entry whose value equals plaNo. When nothing
     * matches, it returns a new empty list rather than null.
     */
    public List<RefrenceBean> getCrwInfosByPla(String plaNo) {
        for (PlaInfo pla : PLA_INFO) {
            if (pla.value.equals(plaNo)) {
                return pla.crws;
            }
        }
        return new ArrayList<>();
    }

    public String getUSERPLA_NO() {
        return USERPLA_NO;
    }

    public String getUSERPLA_NAM() {
        return USERPLA_NAM;
    }

    public String getUSERFUN_CRW() {
        return USERFUN_CRW;
    }

    public String getUSERFUN_CRWNAM() {
        return USERFUN_CRWNAM;
    }
}
