// Stand-in for the OpenIM SDK model GroupMessageReceipt: a plain data bean.
package io.openim.android.sdk.models;

public class GroupMessageReceipt  {
    private String conversationID;
    public String getConversationID() { return conversationID; }
    public void setConversationID(String v) { this.conversationID = v; }
    private java.util.List<io.openim.android.sdk.models.GroupMessageReadInfo> groupMessageReadInfo;
    public java.util.List<io.openim.android.sdk.models.GroupMessageReadInfo> getGroupMessageReadInfo() { return groupMessageReadInfo; }
    public void setGroupMessageReadInfo(java.util.List<io.openim.android.sdk.models.GroupMessageReadInfo> v) { this.groupMessageReadInfo = v; }
}
