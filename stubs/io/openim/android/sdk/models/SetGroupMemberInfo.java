// Stand-in for the OpenIM SDK model SetGroupMemberInfo: a plain data bean.
package io.openim.android.sdk.models;

public class SetGroupMemberInfo  {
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
    private Integer roleLevel;
    public Integer getRoleLevel() { return roleLevel; }
    public void setRoleLevel(Integer v) { this.roleLevel = v; }
    private String ex;
    public String getEx() { return ex; }
    public void setEx(String v) { this.ex = v; }
}
