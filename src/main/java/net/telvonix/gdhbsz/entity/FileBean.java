package net.telvonix.gdhbsz.entity;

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

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FileBean)) {
            return false;
        }
        FileBean other = (FileBean) o;
        return fileType == other.fileType && (fileType == FileType.IMAGE
                ? String.valueOf(filePath).equals(other.filePath) : String.valueOf(fileNo).equals(other.fileNo));
    }

    @Override
    public int hashCode() {
        return String.valueOf(fileType == FileType.IMAGE ? filePath : fileNo).hashCode();
    }
}
