package net.telvonix.gdhbsz.http.entity.response;

/**
 * Description: 班次(flag 为 "true" 的是当前显示的班次)
 */
public class SftCrwInfo {
    public String sft;
    public String crw;
    public String logdate;
    public String flag;
}
