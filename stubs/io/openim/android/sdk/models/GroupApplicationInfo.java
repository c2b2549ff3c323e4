// Stand-in for the OpenIM SDK model GroupApplicationInfo: a plain data bean.
package io.openim.android.sdk.models;

public class GroupApplicationInfo  {
    private String groupID;
    public String getGroupID() { return groupID; }
    public void setGroupID(String v) { this.groupID = v; }
    private String groupName;
    public String getGroupName() { return groupName; }
    public void setGroupName(String v) { this.groupName = v; }
    private String notification;
    public String getNotification() { return notification; }
    public void setNotification(String v) { this.notification = v; }
    private String introduction;
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String v) { this.introduction = v; }
    private String groupFaceURL;
    public String getGroupFaceURL() { return groupFaceURL; }
    public void setGroupFaceURL(String v) { this.groupFaceURL = v; }
    private long createTime;
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { this.createTime = v; }
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int v) { this.status = v; }
    private String creatorUserID;
    public String getCreatorUserID() { return creatorUserID; }
    public void setCreatorUserID(String v) { this.creatorUserID = v; }
    private int groupType;
    public int getGroupType() { return groupType; }
    public void setGroupType(int v) { this.groupType = v; }
    private String ownerUserID;
    public String getOwnerUserID() { return ownerUserID; }
    public void setOwnerUserID(String v) { this.ownerUserID = v; }
    private int memberCount;
    public int getMemberCount() { return memberCount; }
    public void setMemberCount(int v) { this.memberCount = v; }
    private String userID;
    public String getUserID() { return userID; }
    public void setUserID(String v) { this.userID = v; }
    private String nickname;
    public String getNickname() { return nickname; }
    public void setNickname(String v) { this.nickname = v; }
    private String userFaceURL;
    public String getUserFaceURL() { return userFaceURL; }
    public void setUserFaceURL(String v) { this.userFaceURL = v; }
    private int gender;
    public int getGender() { return gender; }
    public void setGender(int v) { this.gender = v; }
    private int handleResult;
    public int getHandleResult() { return handleResult; }
    public void setHandleResult(int v) { this.handleResult = v; }
    private String reqMsg;
    public String getReqMsg() { return reqMsg; }
    public void setReqMsg(String v) { this.reqMsg = v; }
    private String handledMsg;
    public String getHandledMsg() { return handledMsg; }
    public void setHandledMsg(String v) { this.handledMsg = v; }
    private long reqTime;
    public long getReqTime() { return reqTime; }
    public void setReqTime(long v) { this.reqTime = v; }
    private String handleUserID;
    public String getHandleUserID() { return handleUserID; }
    public void setHandleUserID(String v) { this.handleUserID = v; }
    private long handledTime;
    public long getHandledTime() { return handledTime; }
    public void setHandledTime(long v) { this.handledTime = v; }
    private String ex;
    public String getEx() { return ex; }
    public void setEx(String v) { this.ex = v; }
    private int joinSource;
    public int getJoinSource() { return joinSource; }
    public void setJoinSource(int v) { this.joinSource = v; }
    private String inviterUserID;
    public String getInviterUserID() { return inviterUserID; }
    public void setInviterUserID(String v) { this.inviterUserID = v; }
}
