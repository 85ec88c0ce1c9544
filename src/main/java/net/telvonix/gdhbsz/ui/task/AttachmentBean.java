/*
 * Carries one attachment's file metadata as strings with plain accessors, and turns it into a
 * FileEntity for code that works on files.
 */
package net.telvonix.gdhbsz.ui.task;

import net.telvonix.gdhbsz.entity.FileEntity;

/**
 * 附件(审批意见、任务文档)
 */
public class AttachmentBean {
    /**
     * The fields are public as well as wrapped by getters and setters, so direct access and the
     * accessors read the same value.
     */
    public String fileno;
    public String filename;
    public String fileext;
    public String filesize;
    public String uploadtime;
    public String ownername;

    public String getFileno() {
        return fileno;
    }

    public void setFileno(String fileno) {
        this.fileno = fileno;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileext() {
        return fileext;
    }

    public void setFileext(String fileext) {
        this.fileext = fileext;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getOwnername() {
        return ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    /**
     * Copies fileno, filename, fileext and filesize unchanged and maps uploadtime to modifytime.
     * ownername is not carried over, and other FileEntity fields stay as the new instance has
     * them.
     */
    public FileEntity toFileEntity() {
        FileEntity entity = new FileEntity();
        entity.fileno = fileno;
        entity.filename = filename;
        entity.fileext = fileext;
        entity.filesize = filesize;
        entity.modifytime = uploadtime;
        return entity;
    }
}
