/*
 * Shares one mutable JSONObject, empty at start, through a static field.
 */
package net.telvonix.gdhbsz.ui.workbill;

import org.json.JSONObject;

/**
 * 各工作票类型中, 空安全措施保存为"无"的类别位置
 */
public class SafeOptData {
    public static JSONObject jsonSafeOpt = new JSONObject();
}
