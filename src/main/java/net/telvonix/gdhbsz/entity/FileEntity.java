/*
 * Serializable public-field record of a file or folder entry. Every field is a string, left null
 * until set.
 */
package net.telvonix.gdhbsz.entity;

import java.io.Serializable;

public class FileEntity implements Serializable {

    public String fileno;
    public String filename;
    /**
     * "folder" 表示文件夹
     */
    public String filetype;
    public String fileext;
    public String filesize;
    public String modifytime;
    public String shared;
    public String mark;
    public String shortcut;
    public String coordination;
    public String permission;
    public String owner;
    public String pathno;
}
