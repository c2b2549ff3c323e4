// Stand-in for the OpenIM SDK model C2CReadReceiptInfo: a plain data bean.
package io.openim.android.sdk.models;

public class C2CReadReceiptInfo  {
    private String userID;
    public String getUserID() { return userID; }
    public void setUserID(String v) { this.userID = v; }
    private String groupID;
    public String getGroupID() { return groupID; }
    public void setGroupID(String v) { this.groupID = v; }
    private int msgFrom;
    public int getMsgFrom() { return msgFrom; }
    public void setMsgFrom(int v) { this.msgFrom = v; }
    private long readTime;
    public long getReadTime() { return readTime; }
    public void setReadTime(long v) { this.readTime = v; }
    private int contentType;
    public int getContentType() { return contentType; }
    public void setContentType(int v) { this.contentType = v; }
    private int sessionType;
    public int getSessionType() { return sessionType; }
    public void setSessionType(int v) { this.sessionType = v; }
    private java.util.List<String> msgIDList;
    public java.util.List<String> getMsgIDList() { return msgIDList; }
    public void setMsgIDList(java.util.List<String> v) { this.msgIDList = v; }
}
