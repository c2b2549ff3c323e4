// Stand-in for the OpenIM SDK model SearchParams: a plain data bean.
package io.openim.android.sdk.models;

public class SearchParams  {
    private String conversationID;
    public String getConversationID() { return conversationID; }
    public void setConversationID(String v) { this.conversationID = v; }
    private java.util.List<String> clientMsgIDList;
    public java.util.List<String> getClientMsgIDList() { return clientMsgIDList; }
    public void setClientMsgIDList(java.util.List<String> v) { this.clientMsgIDList = v; }
}
