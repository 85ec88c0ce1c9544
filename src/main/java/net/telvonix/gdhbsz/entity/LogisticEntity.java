package net.telvonix.gdhbsz.entity;

/**
 * 批次发货信息
 */
public class LogisticEntity {
    public String pcNo;         //批次号
    public String pcName;       //批次名称
    public String shipNo;       //发货单号
    public String shipDate;     //发货日期
    public String staName;      //状态
}
