// Stand-in for the OpenIM SDK model Message: a plain data bean.
package io.openim.android.sdk.models;

public class Message  {
    private String clientMsgID;
    public String getClientMsgID() { return clientMsgID; }
    public void setClientMsgID(String v) { this.clientMsgID = v; }
    private String serverMsgID;
    public String getServerMsgID() { return serverMsgID; }
    public void setServerMsgID(String v) { this.serverMsgID = v; }
    private long createTime;
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { this.createTime = v; }
    private long sendTime;
    public long getSendTime() { return sendTime; }
    public void setSendTime(long v) { this.sendTime = v; }
    private int sessionType;
    public int getSessionType() { return sessionType; }
    public void setSessionType(int v) { this.sessionType = v; }
    private String sendID;
    public String getSendID() { return sendID; }
    public void setSendID(String v) { this.sendID = v; }
    private String recvID;
    public String getRecvID() { return recvID; }
    public void setRecvID(String v) { this.recvID = v; }
    private int contentType;
    public int getContentType() { return contentType; }
    public void setContentType(int v) { this.contentType = v; }
    private String senderNickname;
    public String getSenderNickname() { return senderNickname; }
    public void setSenderNickname(String v) { this.senderNickname = v; }
    private String senderFaceUrl;
    public String getSenderFaceUrl() { return senderFaceUrl; }
    public void setSenderFaceUrl(String v) { this.senderFaceUrl = v; }
    private String groupID;
    public String getGroupID() { return groupID; }
    public void setGroupID(String v) { this.groupID = v; }
    private int seq;
    public int getSeq() { return seq; }
    public void setSeq(int v) { this.seq = v; }
    private boolean isRead;
    public boolean isRead() { return isRead; }
    public void setRead(boolean v) { this.isRead = v; }
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int v) { this.status = v; }
    private io.openim.android.sdk.models.OfflinePushInfo offlinePush;
    public io.openim.android.sdk.models.OfflinePushInfo getOfflinePush() { return offlinePush; }
    public void setOfflinePush(io.openim.android.sdk.models.OfflinePushInfo v) { this.offlinePush = v; }
    private String attachedInfo;
    public String getAttachedInfo() { return attachedInfo; }
    public void setAttachedInfo(String v) { this.attachedInfo = v; }
    private String ex;
    public String getEx() { return ex; }
    public void setEx(String v) { this.ex = v; }
    private String localEx;
    public String getLocalEx() { return localEx; }
    public void setLocalEx(String v) { this.localEx = v; }
    private io.openim.android.sdk.models.TextElem textElem;
    public io.openim.android.sdk.models.TextElem getTextElem() { return textElem; }
    public void setTextElem(io.openim.android.sdk.models.TextElem v) { this.textElem = v; }
    private io.openim.android.sdk.models.AtTextElem atTextElem;
    public io.openim.android.sdk.models.AtTextElem getAtTextElem() { return atTextElem; }
    public void setAtTextElem(io.openim.android.sdk.models.AtTextElem v) { this.atTextElem = v; }
    private io.openim.android.sdk.models.QuoteElem quoteElem;
    public io.openim.android.sdk.models.QuoteElem getQuoteElem() { return quoteElem; }
    public void setQuoteElem(io.openim.android.sdk.models.QuoteElem v) { this.quoteElem = v; }
    private io.openim.android.sdk.models.PictureElem pictureElem;
    public io.openim.android.sdk.models.PictureElem getPictureElem() { return pictureElem; }
    public void setPictureElem(io.openim.android.sdk.models.PictureElem v) { this.pictureElem = v; }
    private io.openim.android.sdk.models.SoundElem soundElem;
    public io.openim.android.sdk.models.SoundElem getSoundElem() { return soundElem; }
    public void setSoundElem(io.openim.android.sdk.models.SoundElem v) { this.soundElem = v; }
    private io.openim.android.sdk.models.VideoElem videoElem;
    public io.openim.android.sdk.models.VideoElem getVideoElem() { return videoElem; }
    public void setVideoElem(io.openim.android.sdk.models.VideoElem v) { this.videoElem = v; }
    private io.openim.android.sdk.models.FileElem fileElem;
    public io.openim.android.sdk.models.FileElem getFileElem() { return fileElem; }
    public void setFileElem(io.openim.android.sdk.models.FileElem v) { this.fileElem = v; }
    private io.openim.android.sdk.models.MergeElem mergeElem;
    public io.openim.android.sdk.models.MergeElem getMergeElem() { return mergeElem; }
    public void setMergeElem(io.openim.android.sdk.models.MergeElem v) { this.mergeElem = v; }
    private io.openim.android.sdk.models.CustomElem customElem;
    public io.openim.android.sdk.models.CustomElem getCustomElem() { return customElem; }
    public void setCustomElem(io.openim.android.sdk.models.CustomElem v) { this.customElem = v; }
    private io.openim.android.sdk.models.NotificationElem notificationElem;
    public io.openim.android.sdk.models.NotificationElem getNotificationElem() { return notificationElem; }
    public void setNotificationElem(io.openim.android.sdk.models.NotificationElem v) { this.notificationElem = v; }
}
