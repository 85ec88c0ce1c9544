/*
 * Six public string fields, all null until set; the three sft values are separate strings.
 */
package net.telvonix.gdhbsz.http.entity.request;

/**
 * Description: 值长日志查询请求
 */
public class LogDetailRequest {
    public String orgNo;
    public String pgmId;
    public String oprlogdatestr;
    public String sft;
    public String lastsft;
    public String nextsft;
}
