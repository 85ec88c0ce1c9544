package net.telvonix.gdhbsz.ui.deviceledger.model;

/**
 * 时间点和 对应时间的数据
 */
public class TimeValuePair {

    public String time;  //时间点   格式 YYYY-MM-dd HH:mm
    /**
     * Defaults to 0 when the JSON omits value.
     */
    public float value;   //对应该时间点的数据
}
