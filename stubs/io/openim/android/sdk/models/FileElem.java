// Stand-in for the OpenIM SDK model FileElem: a plain data bean.
package io.openim.android.sdk.models;

public class FileElem  {
    private String uuid;
    public String getUuid() { return uuid; }
    public void setUuid(String v) { this.uuid = v; }
    private String fileName;
    public String getFileName() { return fileName; }
    public void setFileName(String v) { this.fileName = v; }
    private long fileSize;
    public long getFileSize() { return fileSize; }
    public void setFileSize(long v) { this.fileSize = v; }
    private String filePath;
    public String getFilePath() { return filePath; }
    public void setFilePath(String v) { this.filePath = v; }
    private String sourceUrl;
    public String getSourceUrl() { return sourceUrl; }
    public void setSourceUrl(String v) { this.sourceUrl = v; }
}
