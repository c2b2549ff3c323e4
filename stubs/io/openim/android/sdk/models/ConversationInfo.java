// Stand-in for the OpenIM SDK model ConversationInfo: a plain data bean.
package io.openim.android.sdk.models;

public class ConversationInfo  {
    private String conversationID;
    public String getConversationID() { return conversationID; }
    public void setConversationID(String v) { this.conversationID = v; }
    private int conversationType;
    public int getConversationType() { return conversationType; }
    public void setConversationType(int v) { this.conversationType = v; }
    private String userID;
    public String getUserID() { return userID; }
    public void setUserID(String v) { this.userID = v; }
    private String groupID;
    public String getGroupID() { return groupID; }
    public void setGroupID(String v) { this.groupID = v; }
    private String showName;
    public String getShowName() { return showName; }
    public void setShowName(String v) { this.showName = v; }
    private String faceURL;
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { this.faceURL = v; }
    private int recvMsgOpt;
    public int getRecvMsgOpt() { return recvMsgOpt; }
    public void setRecvMsgOpt(int v) { this.recvMsgOpt = v; }
    private int unreadCount;
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int v) { this.unreadCount = v; }
    private int groupAtType;
    public int getGroupAtType() { return groupAtType; }
    public void setGroupAtType(int v) { this.groupAtType = v; }
    private String latestMsg;
    public String getLatestMsg() { return latestMsg; }
    public void setLatestMsg(String v) { this.latestMsg = v; }
    private long latestMsgSendTime;
    public long getLatestMsgSendTime() { return latestMsgSendTime; }
    public void setLatestMsgSendTime(long v) { this.latestMsgSendTime = v; }
    private String draftText;
    public String getDraftText() { return draftText; }
    public void setDraftText(String v) { this.draftText = v; }
    private long draftTextTime;
    public long getDraftTextTime() { return draftTextTime; }
    public void setDraftTextTime(long v) { this.draftTextTime = v; }
    private boolean isPinned;
    public boolean isPinned() { return isPinned; }
    public void setPinned(boolean v) { this.isPinned = v; }
    private boolean isPrivateChat;
    public boolean isPrivateChat() { return isPrivateChat; }
    public void setPrivateChat(boolean v) { this.isPrivateChat = v; }
    private String ex;
    public String getEx() { return ex; }
    public void setEx(String v) { this.ex = v; }
    private String ext;
    public String getExt() { return ext; }
    public void setExt(String v) { this.ext = v; }
    private boolean isMsgDestruct;
    public boolean isMsgDestruct() { return isMsgDestruct; }
    public void setMsgDestruct(boolean v) { this.isMsgDestruct = v; }
    private boolean isNotInGroup;
    public boolean isNotInGroup() { return isNotInGroup; }
    public void setNotInGroup(boolean v) { this.isNotInGroup = v; }
    private int burnDuration;
    public int getBurnDuration() { return burnDuration; }
    public void setBurnDuration(int v) { this.burnDuration = v; }
    private long msgDestructTime;
    public long getMsgDestructTime() { return msgDestructTime; }
    public void setMsgDestructTime(long v) { this.msgDestructTime = v; }
}
