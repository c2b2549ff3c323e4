// Stand-in for the OpenIM SDK model UserInfo: a plain data bean.
package io.openim.android.sdk.models;

public class UserInfo  {
    private String userID;
    public String getUserID() { return userID; }
    public void setUserID(String v) { this.userID = v; }
    private String nickname;
    public String getNickname() { return nickname; }
    public void setNickname(String v) { this.nickname = v; }
    private String faceURL;
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { this.faceURL = v; }
    private Integer gender;
    public Integer getGender() { return gender; }
    public void setGender(Integer v) { this.gender = v; }
    private String phoneNumber;
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String v) { this.phoneNumber = v; }
    private Long birth;
    public Long getBirth() { return birth; }
    public void setBirth(Long v) { this.birth = v; }
    private String email;
    public String getEmail() { return email; }
    public void setEmail(String v) { this.email = v; }
    private String remark;
    public String getRemark() { return remark; }
    public void setRemark(String v) { this.remark = v; }
    private String ex;
    public String getEx() { return ex; }
    public void setEx(String v) { this.ex = v; }
    private Long createTime;
    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long v) { this.createTime = v; }
    private io.openim.android.sdk.models.FriendInfo friendInfo;
    public io.openim.android.sdk.models.FriendInfo getFriendInfo() { return friendInfo; }
    public void setFriendInfo(io.openim.android.sdk.models.FriendInfo v) { this.friendInfo = v; }
}
