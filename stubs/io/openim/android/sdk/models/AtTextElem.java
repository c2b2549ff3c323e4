// Stand-in for the OpenIM SDK model AtTextElem: a plain data bean.
package io.openim.android.sdk.models;

public class AtTextElem  {
    private String text;
    public String getText() { return text; }
    public void setText(String v) { this.text = v; }
    private java.util.List<String> atUserList;
    public java.util.List<String> getAtUserList() { return atUserList; }
    public void setAtUserList(java.util.List<String> v) { this.atUserList = v; }
    private java.util.List<io.openim.android.sdk.models.AtUserInfo> atUsersInfo;
    public java.util.List<io.openim.android.sdk.models.AtUserInfo> getAtUsersInfo() { return atUsersInfo; }
    public void setAtUsersInfo(java.util.List<io.openim.android.sdk.models.AtUserInfo> v) { this.atUsersInfo = v; }
    private io.openim.android.sdk.models.Message quoteMessage;
    public io.openim.android.sdk.models.Message getQuoteMessage() { return quoteMessage; }
    public void setQuoteMessage(io.openim.android.sdk.models.Message v) { this.quoteMessage = v; }
    private boolean isAtSelf;
    public boolean isAtSelf() { return isAtSelf; }
    public void setAtSelf(boolean v) { this.isAtSelf = v; }
    public boolean getAtSelf() { return isAtSelf; }
}
