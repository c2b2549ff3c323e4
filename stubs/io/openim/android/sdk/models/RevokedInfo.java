// Stand-in for the OpenIM SDK model RevokedInfo: a plain data bean.
package io.openim.android.sdk.models;

public class RevokedInfo  {
    private String clientMsgID;
    public String getClientMsgID() { return clientMsgID; }
    public void setClientMsgID(String v) { this.clientMsgID = v; }
    private String revokerID;
    public String getRevokerID() { return revokerID; }
    public void setRevokerID(String v) { this.revokerID = v; }
    private long revokeTime;
    public long getRevokeTime() { return revokeTime; }
    public void setRevokeTime(long v) { this.revokeTime = v; }
    private String revokerNickname;
    public String getRevokerNickname() { return revokerNickname; }
    public void setRevokerNickname(String v) { this.revokerNickname = v; }
    private int revokerRole;
    public int getRevokerRole() { return revokerRole; }
    public void setRevokerRole(int v) { this.revokerRole = v; }
    private int sessionType;
    public int getSessionType() { return sessionType; }
    public void setSessionType(int v) { this.sessionType = v; }
}
