// Stand-in for the OpenIM SDK model GroupMessageReadInfo: a plain data bean.
package io.openim.android.sdk.models;

public class GroupMessageReadInfo  {
    private String clientMsgID;
    public String getClientMsgID() { return clientMsgID; }
    public void setClientMsgID(String v) { this.clientMsgID = v; }
    private int hasReadCount;
    public int getHasReadCount() { return hasReadCount; }
    public void setHasReadCount(int v) { this.hasReadCount = v; }
    private int unreadCount;
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int v) { this.unreadCount = v; }
    private java.util.List<io.openim.android.sdk.models.GroupMembersInfo> readMembers;
    public java.util.List<io.openim.android.sdk.models.GroupMembersInfo> getReadMembers() { return readMembers; }
    public void setReadMembers(java.util.List<io.openim.android.sdk.models.GroupMembersInfo> v) { this.readMembers = v; }
}
