// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.manager;

public class MessageManager  {
    public void setAdvancedMsgListener(io.openim.android.sdk.listener.OnAdvanceMsgListener l) {}
    public void setCustomBusinessListener(io.openim.android.sdk.listener.OnCustomBusinessListener l) {}
    public void sendMessage(io.openim.android.sdk.listener.OnMsgSendCallback cb, io.openim.android.sdk.models.Message message, String recvUid, String recvGid, io.openim.android.sdk.models.OfflinePushInfo offlinePushInfo) {}
    public void sendMessageNotOss(io.openim.android.sdk.listener.OnMsgSendCallback cb, io.openim.android.sdk.models.Message message, String recvUid, String recvGid, io.openim.android.sdk.models.OfflinePushInfo offlinePushInfo) {}
    public io.openim.android.sdk.models.Message createTextMessage(String text) { return null; }
    public io.openim.android.sdk.models.Message createQuoteMessage(String text, io.openim.android.sdk.models.Message quote) { return null; }
    public io.openim.android.sdk.models.Message createTextAtMessage(String text, java.util.List<String> atUserList, java.util.List<io.openim.android.sdk.models.AtUserInfo> atUsersInfo, io.openim.android.sdk.models.Message quote) { return null; }
    public io.openim.android.sdk.models.Message createImageMessageFromFullPath(String path) { return null; }
    public io.openim.android.sdk.models.Message createImageMessageByURL(String sourcePath, io.openim.android.sdk.models.PictureInfo source, io.openim.android.sdk.models.PictureInfo big, io.openim.android.sdk.models.PictureInfo snapshot) { return null; }
    public io.openim.android.sdk.models.Message createSoundMessageFromFullPath(String path, long duration) { return null; }
    public io.openim.android.sdk.models.Message createSoundMessageByURL(io.openim.android.sdk.models.SoundElem elem) { return null; }
    public io.openim.android.sdk.models.Message createVideoMessageFromFullPath(String path, String videoType, long duration, String snapshotPath) { return null; }
    public io.openim.android.sdk.models.Message createVideoMessageByURL(io.openim.android.sdk.models.VideoElem elem) { return null; }
    public io.openim.android.sdk.models.Message createFileMessageFromFullPath(String path, String fileName) { return null; }
    public io.openim.android.sdk.models.Message createFileMessageByURL(io.openim.android.sdk.models.FileElem elem) { return null; }
    public io.openim.android.sdk.models.Message createMergerMessage(java.util.List<io.openim.android.sdk.models.Message> list, String title, java.util.List<String> summaryList) { return null; }
    public io.openim.android.sdk.models.Message createCustomMessage(String data, String extension, String description) { return null; }
    public void revokeMessageV2(io.openim.android.sdk.listener.OnBase<String> cb, String conversationID, String clientMsgID) {}
    public void getAdvancedHistoryMessageList(io.openim.android.sdk.listener.OnBase<io.openim.android.sdk.models.AdvancedMessage> cb, String conversationID, io.openim.android.sdk.models.Message startMsg, int count) {}
    public void getAdvancedHistoryMessageListReverse(io.openim.android.sdk.listener.OnBase<io.openim.android.sdk.models.AdvancedMessage> cb, String conversationID, io.openim.android.sdk.models.Message startMsg, int count) {}
    public void findMessageList(io.openim.android.sdk.listener.OnBase<io.openim.android.sdk.models.SearchResult> cb, java.util.List<io.openim.android.sdk.models.SearchParams> params) {}
    public void searchLocalMessageBySeq(io.openim.android.sdk.listener.OnBase<io.openim.android.sdk.models.Message> cb, io.openim.android.sdk.models.SearchLocalMessageSeqParams params) {}
    public void deleteMessageFromLocalAndSvr(String conversationID, String clientMsgID, io.openim.android.sdk.listener.OnBase<String> cb) {}
    public void deleteMessageFromLocalStorage(String conversationID, String clientMsgID, io.openim.android.sdk.listener.OnBase<String> cb) {}
    public void setMessageLocalEx(io.openim.android.sdk.listener.OnBase<String> cb, String conversationID, String clientMsgID, String localEx) {}
    public void markMessageAsReadByConID(io.openim.android.sdk.listener.OnBase<String> cb, String conversationID) {}
    public void markMessagesAsReadByMsgID(String conversationID, java.util.List<String> clientMsgIDs, io.openim.android.sdk.listener.OnBase<String> cb) {}
    public void markConversationMessageAsRead(String conversationID, io.openim.android.sdk.listener.OnBase<String> cb) {}
    public void clearConversationAndDeleteAllMsg(String conversationID, io.openim.android.sdk.listener.OnBase<String> cb) {}
    public void searchLocalMessages(io.openim.android.sdk.listener.OnBase<io.openim.android.sdk.models.SearchResult> cb, String conversationID, java.util.List<String> keywordList, int keywordListMatchType, java.util.List<String> senderUserIDList, java.util.List<Integer> messageTypeList, int searchTimePosition, int searchTimePeriod, int pageIndex, int count) {}
}
