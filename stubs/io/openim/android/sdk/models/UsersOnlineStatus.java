// Stand-in for the OpenIM SDK model UsersOnlineStatus: a plain data bean.
package io.openim.android.sdk.models;

public class UsersOnlineStatus  {
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int v) { this.status = v; }
    private String userID;
    public String getUserID() { return userID; }
    public void setUserID(String v) { this.userID = v; }
    private java.util.List<Integer> platformIDs;
    public java.util.List<Integer> getPlatformIDs() { return platformIDs; }
    public void setPlatformIDs(java.util.List<Integer> v) { this.platformIDs = v; }
}
