/*
 * Default host and port strings kept as mutable statics, in two pairs: out and inner.
 */
package net.telvonix.gdhbsz.config;

/**
 * 默认服务器地址
 */
public class IpConfig {

    public static String ipStr_out = "127.0.0.1";
    public static String portStr_out = "8080";

    public static String ipStr_inner = "127.0.0.1";
    public static String portStr_inner = "8080";
}
