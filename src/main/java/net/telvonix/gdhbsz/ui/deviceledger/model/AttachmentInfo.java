package net.telvonix.gdhbsz.ui.deviceledger.model;

/**
 * 缺陷闭环 附件信息
 */
public class AttachmentInfo {
    public String doc_ID;   //附件id
    public String doc_NAM;   //附件名称
    /**
     * Base64 text, so it must be decoded before it can be shown as an image.
     */
    public String thumbnail;   //缩略图（base64）
}
