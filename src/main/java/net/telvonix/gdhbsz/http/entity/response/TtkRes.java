/*
 * Public-field save result of four strings; getMsg returns msg unchanged, or null if unset.
 */
package net.telvonix.gdhbsz.http.entity.response;

/**
 * Description: 工作票、动火票保存结果
 */
public class TtkRes {
    public String success;
    public String TTK_NO;
    public String FIR_NO;
    public String msg;

    public String getMsg() {
        return msg;
    }
}
