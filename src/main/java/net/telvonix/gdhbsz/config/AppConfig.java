/*
 * Global switches kept as mutable static fields, all true by default, plus a string array of
 * module codes holding one entry.
 */
package net.telvonix.gdhbsz.config;

/**
 * 功能开关
 */
public class AppConfig {

    public static boolean pushable = true;

    public static boolean leancloud = true;

    public static boolean multiCompany = true;

    public static boolean inoutnet = true;

    public static boolean module_net_local = true;

    public static String[] modules_local = {"MBOAG00001"};
}
