// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.models;

public class ConversationReq  {
    private Integer recvMsgOpt;
    public Integer getRecvMsgOpt() { return recvMsgOpt; }
    public void setRecvMsgOpt(Integer v) { this.recvMsgOpt = v; }
    private boolean isPinned;
    public boolean isPinned() { return isPinned; }
    public void setPinned(boolean v) { this.isPinned = v; }
    private boolean isPrivateChat;
    public boolean isPrivateChat() { return isPrivateChat; }
    public void setPrivateChat(boolean v) { this.isPrivateChat = v; }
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
