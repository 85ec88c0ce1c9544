package net.telvonix.gdhbsz.ui.deviceledger.model;

/*
* 最新票据信息
* retid:{
ttkid:"",//票据ID
ttkno:"",//票据编码
plabegdtm:"",//计划开始时间
plaenddtm,//计划结束时间
ttkadr:"",//工作地点
ttkperid:"",//负责人
ttksta:"",//票据状态
}
* */
public class ElcTicketInfo {
    /**
     * All ticket fields, including plan times, are held as raw text.
     */
    public String ttkid;
    public String ttkno;
    public String plabegdtm;
    public String plaenddtm;
    public String ttkadr;
    public String ttkperid;
    public String ttksta;
}
