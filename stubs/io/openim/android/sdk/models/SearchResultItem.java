// Stand-in for the OpenIM SDK model SearchResultItem: a plain data bean.
package io.openim.android.sdk.models;

public class SearchResultItem  {
    private String conversationID;
    public String getConversationID() { return conversationID; }
    public void setConversationID(String v) { this.conversationID = v; }
    private String showName;
    public String getShowName() { return showName; }
    public void setShowName(String v) { this.showName = v; }
    private String faceURL;
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { this.faceURL = v; }
    private int messageCount;
    public int getMessageCount() { return messageCount; }
    public void setMessageCount(int v) { this.messageCount = v; }
    private java.util.List<io.openim.android.sdk.models.Message> messageList;
    public java.util.List<io.openim.android.sdk.models.Message> getMessageList() { return messageList; }
    public void setMessageList(java.util.List<io.openim.android.sdk.models.Message> v) { this.messageList = v; }
}
