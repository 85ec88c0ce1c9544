/*
 * Defect detail in which most codes are paired with display names, such as ELC_NO with ELC_NAME
 * and SKL_NO with SKL_NAM. All fields are strings except fjMsg, a list of ThumbnailBean entries
 * that stays null until set. DefectSaveRequest carries the same codes back without the names.
 */
package net.telvonix.gdhbsz.http.entity.response;

import java.util.List;

/**
 * Description: 缺陷单详情
 */
public class DefectDetailBean {
    public String LIM_NO;
    public String LIM_ID;
    public String LIM_STA;
    public String LIM_STANAM;
    public String ELC_NAME;
    public String ELC_NO;
    public String JZNAM;
    public String RMFURNA_NO;
    public String SKL_NAM;
    public String SKL_NO;
    public String FLT_NAM;
    public String FLT_NO;
    public String SYM_NAM;
    public String SYM_NO;
    public String LIMTYPNAM;
    public String LIM_TYP;
    public String LIM_SHT;
    public String DUTPLA_NAME;
    public String DUTPLA_NO;
    public String DUT_CRWNAME;
    public String DUT_CRW;
    public String CRWUSR_ID;
    public String CRWUSR_NAM;
    public String CLEND_DTM;
    public String PLA_NAME;
    public String PLA_NO;
    public String FUN_CRWNAME;
    public String FUN_CRW;
    public String FUN_PERNAME;
    public String FUN_PER;
    public String FUM_DTM;
    public List<ThumbnailBean> fjMsg;
}
