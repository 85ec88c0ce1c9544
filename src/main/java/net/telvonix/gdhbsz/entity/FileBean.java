/*
 * Immutable file description set once in the constructor, with an enum for its kind. Its equality
 * and hashing ignore the file name and extension.
 */
package net.telvonix.gdhbsz.entity;

import java.util.Objects;

public class FileBean {

    public enum FileType {
        IMAGE, DOC, CLOUD
    }

    private String fileNo;
    private String fileName;
    private String fileExt;
    private FileType fileType;
    private String filePath;

    public FileBean(String fileNo, String fileName, String fileExt, FileType fileType, String filePath) {
        this.fileNo = fileNo;
        this.fileName = fileName;
        this.fileExt = fileExt;
        this.fileType = fileType;
        this.filePath = filePath;
    }

    public String getFileNo() {
        return fileNo;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public FileType getFileType() {
        return fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Two beans are equal when their type, fileNo and filePath match, with null matching null
     * through Objects.equals. Because fileName and fileExt play no part, two beans that differ
     * only in name count as one in a set.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FileBean && fileType == ((FileBean) o).fileType
                && Objects.equals(fileNo, ((FileBean) o).fileNo) && Objects.equals(filePath, ((FileBean) o).filePath);
    }

    /**
     * Hashes exactly the three fields that equals compares, so equal beans always produce equal
     * hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(fileType, fileNo, filePath);
    }
}
