/*
 * Three public strings, null until set; even the row numbers are strings.
 */
package net.telvonix.gdhbsz.http.entity.request;

/**
 * Description: 设备查询请求(start、end 为起止行号)
 */
public class DefectElcReq {
    public String start;
    public String end;
    public String fuzzy;
}
