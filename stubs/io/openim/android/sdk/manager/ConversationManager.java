// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.manager;

public class ConversationManager  {
    public void setOnConversationListener(io.openim.android.sdk.listener.OnConversationListener l) {}
    public void getAllConversationList(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.ConversationInfo>> cb) {}
    public void setConversation(io.openim.android.sdk.listener.OnBase<String> cb, String conversationID, io.openim.android.sdk.models.ConversationReq req) {}
    public void setConversationDraft(io.openim.android.sdk.listener.OnBase<String> cb, String conversationID, String draft) {}
    public void getTotalUnreadMsgCount(io.openim.android.sdk.listener.OnBase<String> cb) {}
    public void deleteConversationAndDeleteAllMsg(io.openim.android.sdk.listener.OnBase<String> cb, String conversationID) {}
    public void searchConversation(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.ConversationInfo>> cb, String keyword) {}
    public void searchConversationByEx(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.ConversationInfo>> cb, String keyword) {}
    public void getHasReadAndMaxSeqFromServer(io.openim.android.sdk.listener.OnBase<io.openim.android.sdk.models.ConversationSeqInfo> cb, java.util.List<String> conversationIDs) {}
    public void getOneConversation(io.openim.android.sdk.listener.OnBase<io.openim.android.sdk.models.ConversationInfo> cb, String sourceID, int sessionType) {}
    public void getMultipleConversation(io.openim.android.sdk.listener.OnBase<java.util.List<io.openim.android.sdk.models.ConversationInfo>> cb, java.util.List<String> conversationIDs) {}
    public String getConversationIDBySessionType(String sourceID, int sessionType) { return null; }
}
