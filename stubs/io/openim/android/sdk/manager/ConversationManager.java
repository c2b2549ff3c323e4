// Stand-in for the OpenIM SDK conversation manager: the logged-in user's conversations, served by OpenIMServer.
package io.openim.android.sdk.manager;

import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.OpenIMServer;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConversationListener;
import io.openim.android.sdk.models.ConversationInfo;
import io.openim.android.sdk.models.ConversationReq;
import io.openim.android.sdk.models.ConversationSeqInfo;

import java.util.List;

public class ConversationManager {
    private OnConversationListener listener;

    private static OpenIMServer s() { return OpenIMServer.getInstance(); }

    private static String me() { return OpenIMClient.getInstance().getLoginUserID(); }

    /**
     * In this stub the setter only stores the listener in a field. The SDK's setter instead
     * registers it with its native core, which is what delivers conversation events.
     */
    public void setOnConversationListener(OnConversationListener l) { listener = l; }

    public OnConversationListener getOnConversationListener() { return listener; }

    public void getAllConversationList(OnBase<List<ConversationInfo>> cb) { s().conversations(me(), cb, null, null, null); }

    public void setConversation(OnBase<String> cb, String conversationID, ConversationReq req) {
        s().setConversation(me(), cb, conversationID, req == null ? new ConversationReq() : req, null);
    }

    public void setConversationDraft(OnBase<String> cb, String conversationID, String draft) { s().setConversation(me(), cb, conversationID, null, draft); }

    public void getTotalUnreadMsgCount(OnBase<String> cb) { s().totalUnread(me(), cb); }

    public void deleteConversationAndDeleteAllMsg(OnBase<String> cb, String conversationID) { s().clearConversation(me(), cb, conversationID, true); }

    public void searchConversation(OnBase<List<ConversationInfo>> cb, String keyword) { s().conversations(me(), cb, null, String.valueOf(keyword), null); }

    public void searchConversationByEx(OnBase<List<ConversationInfo>> cb, String keyword) { s().conversations(me(), cb, null, null, String.valueOf(keyword)); }

    public void getHasReadAndMaxSeqFromServer(OnBase<ConversationSeqInfo> cb, List<String> conversationIDs) { s().seqInfo(me(), cb, conversationIDs); }

    public void getOneConversation(OnBase<ConversationInfo> cb, String sourceID, int sessionType) { s().oneConversation(me(), cb, sourceID, sessionType); }

    public void getMultipleConversation(OnBase<List<ConversationInfo>> cb, List<String> conversationIDs) {
        s().conversations(me(), cb, conversationIDs == null ? java.util.Collections.emptyList() : conversationIDs, null, null);
    }

    public String getConversationIDBySessionType(String sourceID, int sessionType) { return s().conversationID(me(), sourceID, sessionType); }
}
