// Stand-in for the OpenIM SDK model BlacklistInfo: a plain data bean.
package io.openim.android.sdk.models;

public class BlacklistInfo  {
    private String blockUserID;
    public String getBlockUserID() { return blockUserID; }
    public void setBlockUserID(String v) { this.blockUserID = v; }
    private String nickname;
    public String getNickname() { return nickname; }
    public void setNickname(String v) { this.nickname = v; }
    private String faceURL;
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { this.faceURL = v; }
    private long createTime;
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { this.createTime = v; }
}
