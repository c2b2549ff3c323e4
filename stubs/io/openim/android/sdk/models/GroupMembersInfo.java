// Stand-in for the OpenIM SDK model GroupMembersInfo: a plain data bean.
package io.openim.android.sdk.models;

public class GroupMembersInfo  {
    private String groupID;
    public String getGroupID() { return groupID; }
    public void setGroupID(String v) { this.groupID = v; }
    private String userID;
    public String getUserID() { return userID; }
    public void setUserID(String v) { this.userID = v; }
    private String nickname;
    public String getNickname() { return nickname; }
    public void setNickname(String v) { this.nickname = v; }
    private String faceURL;
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { this.faceURL = v; }
    private int roleLevel;
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int v) { this.roleLevel = v; }
    private long joinTime;
    public long getJoinTime() { return joinTime; }
    public void setJoinTime(long v) { this.joinTime = v; }
    private int joinSource;
    public int getJoinSource() { return joinSource; }
    public void setJoinSource(int v) { this.joinSource = v; }
    private String operatorUserID;
    public String getOperatorUserID() { return operatorUserID; }
    public void setOperatorUserID(String v) { this.operatorUserID = v; }
    private String ex;
    public String getEx() { return ex; }
    public void setEx(String v) { this.ex = v; }
    private long muteEndTime;
    public long getMuteEndTime() { return muteEndTime; }
    public void setMuteEndTime(long v) { this.muteEndTime = v; }
    private String inviterUserID;
    public String getInviterUserID() { return inviterUserID; }
    public void setInviterUserID(String v) { this.inviterUserID = v; }
}
