// Stand-in for the OpenIM SDK model GroupInfo: a plain data bean.
package io.openim.android.sdk.models;

public class GroupInfo  {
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
    private String faceURL;
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { this.faceURL = v; }
    private String ownerUserID;
    public String getOwnerUserID() { return ownerUserID; }
    public void setOwnerUserID(String v) { this.ownerUserID = v; }
    private long createTime;
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { this.createTime = v; }
    private Integer memberCount;
    public Integer getMemberCount() { return memberCount; }
    public void setMemberCount(Integer v) { this.memberCount = v; }
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int v) { this.status = v; }
    private String creatorUserID;
    public String getCreatorUserID() { return creatorUserID; }
    public void setCreatorUserID(String v) { this.creatorUserID = v; }
    private Integer groupType;
    public Integer getGroupType() { return groupType; }
    public void setGroupType(Integer v) { this.groupType = v; }
    private String ex;
    public String getEx() { return ex; }
    public void setEx(String v) { this.ex = v; }
    private int needVerification;
    public int getNeedVerification() { return needVerification; }
    public void setNeedVerification(int v) { this.needVerification = v; }
    private int lookMemberInfo;
    public int getLookMemberInfo() { return lookMemberInfo; }
    public void setLookMemberInfo(int v) { this.lookMemberInfo = v; }
    private int applyMemberFriend;
    public int getApplyMemberFriend() { return applyMemberFriend; }
    public void setApplyMemberFriend(int v) { this.applyMemberFriend = v; }
    private long notificationUpdateTime;
    public long getNotificationUpdateTime() { return notificationUpdateTime; }
    public void setNotificationUpdateTime(long v) { this.notificationUpdateTime = v; }
    private String notificationUserID;
    public String getNotificationUserID() { return notificationUserID; }
    public void setNotificationUserID(String v) { this.notificationUserID = v; }
}
