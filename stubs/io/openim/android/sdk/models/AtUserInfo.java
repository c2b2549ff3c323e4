// Stand-in for the OpenIM SDK model AtUserInfo: a plain data bean.
package io.openim.android.sdk.models;

public class AtUserInfo  {
    private String atUserID;
    public String getAtUserID() { return atUserID; }
    public void setAtUserID(String v) { this.atUserID = v; }
    private String groupNickname;
    public String getGroupNickname() { return groupNickname; }
    public void setGroupNickname(String v) { this.groupNickname = v; }
}
