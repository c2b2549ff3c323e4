// Stand-in for the OpenIM SDK model FriendApplicationInfo: a plain data bean.
package io.openim.android.sdk.models;

public class FriendApplicationInfo  {
    private String fromUserID;
    public String getFromUserID() { return fromUserID; }
    public void setFromUserID(String v) { this.fromUserID = v; }
    private String fromNickname;
    public String getFromNickname() { return fromNickname; }
    public void setFromNickname(String v) { this.fromNickname = v; }
    private String fromFaceURL;
    public String getFromFaceURL() { return fromFaceURL; }
    public void setFromFaceURL(String v) { this.fromFaceURL = v; }
    private int fromGender;
    public int getFromGender() { return fromGender; }
    public void setFromGender(int v) { this.fromGender = v; }
    private String toUserID;
    public String getToUserID() { return toUserID; }
    public void setToUserID(String v) { this.toUserID = v; }
    private String toNickname;
    public String getToNickname() { return toNickname; }
    public void setToNickname(String v) { this.toNickname = v; }
    private String toFaceURL;
    public String getToFaceURL() { return toFaceURL; }
    public void setToFaceURL(String v) { this.toFaceURL = v; }
    private int toGender;
    public int getToGender() { return toGender; }
    public void setToGender(int v) { this.toGender = v; }
    private int handleResult;
    public int getHandleResult() { return handleResult; }
    public void setHandleResult(int v) { this.handleResult = v; }
    private String reqMsg;
    public String getReqMsg() { return reqMsg; }
    public void setReqMsg(String v) { this.reqMsg = v; }
    private long createTime;
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { this.createTime = v; }
    private String handlerUserID;
    public String getHandlerUserID() { return handlerUserID; }
    public void setHandlerUserID(String v) { this.handlerUserID = v; }
    private String handleMsg;
    public String getHandleMsg() { return handleMsg; }
    public void setHandleMsg(String v) { this.handleMsg = v; }
    private long handleTime;
    public long getHandleTime() { return handleTime; }
    public void setHandleTime(long v) { this.handleTime = v; }
    private String ex;
    public String getEx() { return ex; }
    public void setEx(String v) { this.ex = v; }
}
