// Stand-in for the OpenIM SDK model AdvancedMessage: a plain data bean.
package io.openim.android.sdk.models;

public class AdvancedMessage  {
    private java.util.List<io.openim.android.sdk.models.Message> messageList;
    public java.util.List<io.openim.android.sdk.models.Message> getMessageList() { return messageList; }
    public void setMessageList(java.util.List<io.openim.android.sdk.models.Message> v) { this.messageList = v; }
}
