/*
 * Three string fields with plain accessors that store and return values unchanged. The class
 * itself enforces no link between doc_ID and path.
 */
package net.telvonix.gdhbsz.http.entity.response;

/**
 * Description: 缺陷照片(已上传的有 doc_ID,新选的只有本地路径)
 */
public class ThumbnailBean {
    private String doc_ID;
    private String doc_NAM;
    private String path;

    public String getDoc_ID() {
        return doc_ID;
    }

    public void setDoc_ID(String doc_ID) {
        this.doc_ID = doc_ID;
    }

    public String getDoc_NAM() {
        return doc_NAM;
    }

    public void setDoc_NAM(String doc_NAM) {
        this.doc_NAM = doc_NAM;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
