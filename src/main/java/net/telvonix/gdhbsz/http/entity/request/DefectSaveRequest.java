/*
 * Public-field request for saving a defect, in which every value, including times and codes, is a
 * string that stays null until assigned. Apart from saveTyp, each field matches a code field of
 * DefectDetailBean in camel case.
 */
package net.telvonix.gdhbsz.http.entity.request;

/**
 * Description: 缺陷单保存请求
 */
public class DefectSaveRequest {
    public String elcNo;
    public String rmfurnaNo;
    public String sklNo;
    public String fltNo;
    public String symNo;
    public String limTyp;
    public String limSht;
    public String dutPlaNo;
    public String dutCrw;
    public String crwUsrId;
    public String clendDtm;
    public String plaNo;
    public String funCrw;
    public String fumDtm;
    public String saveTyp;
    public String funPer;
    public String limNo;
}
