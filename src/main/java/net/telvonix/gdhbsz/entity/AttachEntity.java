package net.telvonix.gdhbsz.entity;

public class AttachEntity {
    public String fileno;
    public String filename;
    public String filetype;
    public String fileext;
    public String filesize;
    public String modifytime;
    public String uploadtime;
    public String ownername;
    public String ownerid;
    public String filepath;

    public String getFilename() {
        return filename;
    }
}
