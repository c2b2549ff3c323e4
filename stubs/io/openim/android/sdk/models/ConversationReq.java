// Stand-in for the OpenIM SDK model ConversationReq: a plain data bean.
package io.openim.android.sdk.models;

public class ConversationReq  {
    private Integer recvMsgOpt;
    public Integer getRecvMsgOpt() { return recvMsgOpt; }
    public void setRecvMsgOpt(Integer v) { this.recvMsgOpt = v; }
    private Boolean isPinned;
    public boolean isPinned() { return Boolean.TRUE.equals(isPinned); }
    public void setPinned(boolean v) { this.isPinned = v; }
    public Boolean pinnedIfSet() { return isPinned; }
    private Boolean isPrivateChat;
    public boolean isPrivateChat() { return Boolean.TRUE.equals(isPrivateChat); }
    public void setPrivateChat(boolean v) { this.isPrivateChat = v; }
    public Boolean privateChatIfSet() { return isPrivateChat; }
    private String ex;
    public String getEx() { return ex; }
    public void setEx(String v) { this.ex = v; }
    private Integer burnDuration;
    public Integer getBurnDuration() { return burnDuration; }
    public void setBurnDuration(Integer v) { this.burnDuration = v; }
    private Integer groupAtType;
    public Integer getGroupAtType() { return groupAtType; }
    public void setGroupAtType(Integer v) { this.groupAtType = v; }
}
