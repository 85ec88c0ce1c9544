package net.telvonix.gdhbsz.ui.deviceledger.model;

import java.util.List;

//LIM_SHT (缺陷描述)	珍珠迷离
//CLEND_DTM	1470150302
//FUM_DTM	1468787297
//SKL_NO	LvQianPV
//SKL_NAM	滤茜PV
//RMFURNA_NO	12401
//DUT_CRW	C0700
//LIM_NOT (缺陷说明)	是
//LIM_ID	DEF-0008
//DUTPLA_NO	J1010
//DUT_CRWNAME	第一管理公司
//FUN_CRW	C2005
//ELC_NO	ElcNo323
//PLA_NO	J1100
//FUN_CRWNAME	辅控系
//LOG_DTM	1468731846
//LIMTYPNAM	一般缺陷
//LIM_STA	未消除
//LIM_NO	LIM2016-0005
//JZNAM	ss
//LIM_STANAM	未消除
//ELC_NAME	盼金Elc Server
//DUTPLA_NAME	城区供电局
//FJCOUNT	7
//LIM_TYP	OTH
//instNo:""
//fjMsg:[]//附件列表

public class HisDefectDetailInfo {
    /**
     * Upper-case field names match the response keys directly. All times and FJCOUNT are held as
     * text.
     */
    public String LIM_SHT;
    public String CLEND_DTM;
    public String FUM_DTM;
    public String SKL_NO;
    public String SKL_NAM;
    public String RMFURNA_NO;
    public String DUT_CRW;
    public String LIM_NOT;
    public String LIM_ID;
    public String DUTPLA_NO;
    public String DUT_CRWNAME;
    public String FUN_CRW;
    public String ELC_NO;
    public String PLA_NO;
    public String FUN_CRWNAME;
    public String LOG_DTM;
    public String LIMTYPNAM;
    public String LIM_STA;
    public String LIM_NO;
    public String JZNAM;
    public String FUN_PER;
    public String PLA_NAME;
    public String FUN_PERNAME;
    public String LIM_STANAM;
    public String ELC_NAME;
    public String DUTPLA_NAME;
    /**
     * Read from the response on its own, not computed from fjMsg.
     */
    public String FJCOUNT;
    public String LIM_TYP;
    public List<AttachmentInfo> fjMsg;
    public String instNo;
}
