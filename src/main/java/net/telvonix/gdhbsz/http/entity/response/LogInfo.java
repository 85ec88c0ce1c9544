/*
 * Three public strings, time, type and content, null until set.
 */
package net.telvonix.gdhbsz.http.entity.response;

/**
 * Description: 一条值长日志
 */
public class LogInfo {
    public String time;
    public String type;
    public String content;
}
