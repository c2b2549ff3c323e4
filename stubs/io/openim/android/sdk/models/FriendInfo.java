// Stand-in for the OpenIM SDK model FriendInfo: a plain data bean.
package io.openim.android.sdk.models;

public class FriendInfo  {
    private String userID;
    public String getUserID() { return userID; }
    public void setUserID(String v) { this.userID = v; }
    private String nickname;
    public String getNickname() { return nickname; }
    public void setNickname(String v) { this.nickname = v; }
    private String faceURL;
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { this.faceURL = v; }
    private int gender;
    public int getGender() { return gender; }
    public void setGender(int v) { this.gender = v; }
    private String phoneNumber;
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String v) { this.phoneNumber = v; }
    private long birth;
    public long getBirth() { return birth; }
    public void setBirth(long v) { this.birth = v; }
    private String email;
    public String getEmail() { return email; }
    public void setEmail(String v) { this.email = v; }
    private String remark;
    public String getRemark() { return remark; }
    public void setRemark(String v) { this.remark = v; }
    private String ex;
    public String getEx() { return ex; }
    public void setEx(String v) { this.ex = v; }
    private long createTime;
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { this.createTime = v; }
    private int addSource;
    public int getAddSource() { return addSource; }
    public void setAddSource(int v) { this.addSource = v; }
    private String operatorUserID;
    public String getOperatorUserID() { return operatorUserID; }
    public void setOperatorUserID(String v) { this.operatorUserID = v; }
}
