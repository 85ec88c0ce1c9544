/*
 * Holds an app id and key as mutable static strings inside one nested class.
 */
package net.telvonix.gdhbsz.config;

public class APPID {

    public static class leancloud {
        public static String appId = "gdhbsz";
        public static String appKey = "gdhbsz";
    }
}
