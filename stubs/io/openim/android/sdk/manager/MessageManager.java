// Stand-in for the OpenIM SDK message manager: builds messages on the device and sends, queries and marks them through OpenIMServer.
package io.openim.android.sdk.manager;

import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.OpenIMServer;
import io.openim.android.sdk.listener.OnAdvanceMsgListener;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnCustomBusinessListener;
import io.openim.android.sdk.listener.OnMsgSendCallback;
import io.openim.android.sdk.models.*;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class MessageManager {
    private OnAdvanceMsgListener advancedMsgListener;
    private OnCustomBusinessListener customBusinessListener;

    private static OpenIMServer s() { return OpenIMServer.getInstance(); }

    private static String me() { return OpenIMClient.getInstance().getLoginUserID(); }

    private static Message m(int contentType) { return s().newMessage(me(), contentType); }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static String ext(String path) {
        String n = new File(path).getName();
        return n.lastIndexOf('.') < 0 ? "" : n.substring(n.lastIndexOf('.') + 1).toLowerCase();
    }

    private static String uuid(String path) { return UUID.randomUUID().toString().replace("-", "") + (ext(path).isEmpty() ? "" : "." + ext(path)); }

    private static int[] imageSize(String path) {
        try {
            java.awt.image.BufferedImage i = path == null ? null : javax.imageio.ImageIO.read(new File(path));
            if (i != null) return new int[]{i.getWidth(), i.getHeight()};
        } catch (Exception | LinkageError ignored) {
        }
        return new int[]{0, 0};
    }

    /**
     * In this stub the setter only stores the listener in a field. The SDK's setter instead
     * registers it with its native core for message events.
     */
    public void setAdvancedMsgListener(OnAdvanceMsgListener l) { advancedMsgListener = l; }

    public OnAdvanceMsgListener getAdvancedMsgListener() { return advancedMsgListener; }

    public void setCustomBusinessListener(OnCustomBusinessListener l) { customBusinessListener = l; }

    public OnCustomBusinessListener getCustomBusinessListener() { return customBusinessListener; }

    public void sendMessage(OnMsgSendCallback cb, Message message, String recvUid, String recvGid, OfflinePushInfo offlinePushInfo) {
        s().sendMessage(me(), cb, message, recvUid, recvGid, offlinePushInfo, true);
    }

    public void sendMessageNotOss(OnMsgSendCallback cb, Message message, String recvUid, String recvGid, OfflinePushInfo offlinePushInfo) {
        s().sendMessage(me(), cb, message, recvUid, recvGid, offlinePushInfo, false);
    }

    public Message createTextMessage(String text) {
        Message m = m(OpenIMServer.TEXT);
        TextElem e = new TextElem(); e.setContent(text); m.setTextElem(e);
        return m;
    }

    public Message createQuoteMessage(String text, Message quote) {
        Message m = m(OpenIMServer.QUOTE);
        QuoteElem e = new QuoteElem(); e.setText(text); e.setQuoteMessage(quote); m.setQuoteElem(e);
        return m;
    }

    public Message createTextAtMessage(String text, List<String> atUserList, List<AtUserInfo> atUsersInfo, Message quote) {
        Message m = m(OpenIMServer.AT_TEXT);
        AtTextElem e = new AtTextElem(); e.setText(text); e.setAtUserList(atUserList); e.setAtUsersInfo(atUsersInfo); e.setQuoteMessage(quote);
        m.setAtTextElem(e);
        return m;
    }

    public Message createImageMessageFromFullPath(String path) {
        if (empty(path)) return null;
        int[] wh = imageSize(path);
        PictureInfo p = new PictureInfo();
        p.setUuid(uuid(path)); p.setType(ext(path)); p.setSize(new File(path).length()); p.setWidth(wh[0]); p.setHeight(wh[1]);
        return createImageMessageByURL(path, p, p, p);
    }

    public Message createImageMessageByURL(String sourcePath, PictureInfo source, PictureInfo big, PictureInfo snapshot) {
        Message m = m(OpenIMServer.PICTURE);
        PictureElem e = new PictureElem(); e.setSourcePath(sourcePath); e.setSourcePicture(source); e.setBigPicture(big); e.setSnapshotPicture(snapshot);
        m.setPictureElem(e);
        return m;
    }

    public Message createSoundMessageFromFullPath(String path, long duration) {
        if (empty(path)) return null;
        SoundElem e = new SoundElem(); e.setSoundPath(path); e.setDataSize(new File(path).length()); e.setDuration(duration);
        return createSoundMessageByURL(e);
    }

    public Message createSoundMessageByURL(SoundElem elem) {
        Message m = m(OpenIMServer.SOUND);
        m.setSoundElem(elem);
        return m;
    }

    public Message createVideoMessageFromFullPath(String path, String videoType, long duration, String snapshotPath) {
        if (empty(path)) return null;
        VideoElem e = new VideoElem();
        e.setVideoPath(path); e.setVideoUUID(uuid(path)); e.setVideoType(empty(videoType) ? ext(path) : videoType);
        e.setVideoSize(new File(path).length()); e.setDuration(duration);
        if (!empty(snapshotPath)) {
            int[] wh = imageSize(snapshotPath);
            e.setSnapshotPath(snapshotPath); e.setSnapshotUUID(uuid(snapshotPath)); e.setSnapshotSize(new File(snapshotPath).length());
            e.setSnapshotWidth(wh[0]); e.setSnapshotHeight(wh[1]);
        }
        return createVideoMessageByURL(e);
    }

    public Message createVideoMessageByURL(VideoElem elem) {
        Message m = m(OpenIMServer.VIDEO);
        m.setVideoElem(elem);
        return m;
    }

    public Message createFileMessageFromFullPath(String path, String fileName) {
        if (empty(path)) return null;
        FileElem e = new FileElem();
        e.setFilePath(path); e.setUuid(uuid(path)); e.setFileName(empty(fileName) ? new File(path).getName() : fileName); e.setFileSize(new File(path).length());
        return createFileMessageByURL(e);
    }

    public Message createFileMessageByURL(FileElem elem) {
        Message m = m(OpenIMServer.FILE);
        m.setFileElem(elem);
        return m;
    }

    public Message createMergerMessage(List<Message> list, String title, List<String> summaryList) {
        Message m = m(OpenIMServer.MERGE);
        MergeElem e = new MergeElem(); e.setTitle(title); e.setAbstractList(summaryList); e.setMultiMessage(list);
        m.setMergeElem(e);
        return m;
    }

    public Message createCustomMessage(String data, String extension, String description) {
        Message m = m(OpenIMServer.CUSTOM);
        CustomElem e = new CustomElem(); e.setData(data); e.setExtension(extension); e.setDescription(description);
        m.setCustomElem(e);
        return m;
    }

    public void revokeMessageV2(OnBase<String> cb, String conversationID, String clientMsgID) { s().revoke(me(), cb, conversationID, clientMsgID); }

    public void getAdvancedHistoryMessageList(OnBase<AdvancedMessage> cb, String conversationID, Message startMsg, int count) {
        s().history(me(), cb, conversationID, startMsg, false, count);
    }

    public void getAdvancedHistoryMessageListReverse(OnBase<AdvancedMessage> cb, String conversationID, Message startMsg, int count) {
        s().history(me(), cb, conversationID, startMsg, true, count);
    }

    public void findMessageList(OnBase<SearchResult> cb, List<SearchParams> params) { s().findMessageList(me(), cb, params); }

    public void searchLocalMessageBySeq(OnBase<Message> cb, SearchLocalMessageSeqParams params) {
        s().searchBySeq(me(), cb, params == null ? null : params.getConversationID(), params == null ? 0 : params.getSeq());
    }

    public void deleteMessageFromLocalAndSvr(String conversationID, String clientMsgID, OnBase<String> cb) { s().deleteMessage(me(), cb, conversationID, clientMsgID); }

    /**
     * In this stub this makes the same deleteMessage call as deleteMessageFromLocalAndSvr, so
     * local-only deletion is not kept apart. In the SDK, this method removes only the device's
     * local copy.
     */
    public void deleteMessageFromLocalStorage(String conversationID, String clientMsgID, OnBase<String> cb) { s().deleteMessage(me(), cb, conversationID, clientMsgID); }

    public void setMessageLocalEx(OnBase<String> cb, String conversationID, String clientMsgID, String localEx) { s().setLocalEx(me(), cb, conversationID, clientMsgID, localEx); }

    public void markMessageAsReadByConID(OnBase<String> cb, String conversationID) { s().markRead(me(), cb, conversationID, null); }

    public void markMessagesAsReadByMsgID(String conversationID, List<String> clientMsgIDs, OnBase<String> cb) {
        s().markRead(me(), cb, conversationID, clientMsgIDs == null ? java.util.Collections.emptyList() : clientMsgIDs);
    }

    public void markConversationMessageAsRead(String conversationID, OnBase<String> cb) { s().markRead(me(), cb, conversationID, null); }

    public void clearConversationAndDeleteAllMsg(String conversationID, OnBase<String> cb) { s().clearConversation(me(), cb, conversationID, false); }

    public void searchLocalMessages(OnBase<SearchResult> cb, String conversationID, List<String> keywordList, int keywordListMatchType, List<String> senderUserIDList,
                                    List<Integer> messageTypeList, int searchTimePosition, int searchTimePeriod, int pageIndex, int count) {
        s().searchLocalMessages(me(), cb, conversationID, keywordList, keywordListMatchType, senderUserIDList, messageTypeList, searchTimePosition, searchTimePeriod, pageIndex, count);
    }
}
