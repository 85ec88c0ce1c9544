/*
 * The three lists start empty rather than null, so readers can iterate them without null checks.
 */
package net.telvonix.gdhbsz.http.entity.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 一个班次的值长日志
 */
public class LogListInfo {
    public List<String> ltyp = new ArrayList<>();
    public List<SftCrwInfo> sftcrw = new ArrayList<>();
    public List<LogInfo> log = new ArrayList<>();
}
