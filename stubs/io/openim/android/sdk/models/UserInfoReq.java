// Stand-in for the OpenIM SDK model UserInfoReq: a plain data bean.
package io.openim.android.sdk.models;

public class UserInfoReq  {
    private String userID;
    public String getUserID() { return userID; }
    public void setUserID(String v) { this.userID = v; }
    private String nickname;
    public String getNickname() { return nickname; }
    public void setNickname(String v) { this.nickname = v; }
    private String faceURL;
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { this.faceURL = v; }
}
