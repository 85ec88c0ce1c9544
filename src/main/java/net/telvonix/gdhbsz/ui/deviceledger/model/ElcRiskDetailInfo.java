package net.telvonix.gdhbsz.ui.deviceledger.model;

/*
* {
"dptno":"C2004",//相关方
"dptname":"发电机组概率",//相关方名称
"dptid":"", //系统id
"dptdsc":"发电机组概率",  //系统说明
"dptleval":"一般",//风险等级
"maydsc":"故障率",//危害
"dngtypname":"可能但无严重后果",//后果
"dngval":"异常",//危害值
"expdsc":"曝光",//情况
"rstdsc":"当发生观测故障时，电站从表面上看与发生连续稳定故障的结果是一样的。",//风险
"stepsht":"1、查找解列点；\n2、对应设备的事故放电；\n3、残压的测量。",//处理办法
}
 */

public class ElcRiskDetailInfo {

    public String dptno;
    public String dptname;
    public String dptid;
    public String dptdsc;
    public String dptleval;
    public String maydsc;
    public String dngtypname;
    public String dngval;
    public String expdsc;
    public String rstdsc;
    /**
     * Per the sample, steps are separated by newline characters inside one string.
     */
    public String stepsht;

}
