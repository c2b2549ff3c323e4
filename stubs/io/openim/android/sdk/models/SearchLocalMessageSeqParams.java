// Stand-in for the OpenIM SDK model SearchLocalMessageSeqParams: a conversation ID and a seq to look up.
package io.openim.android.sdk.models;

public class SearchLocalMessageSeqParams  {
    private final String conversationID;
    private final int seq;
    public SearchLocalMessageSeqParams(String conversationID, int seq) { this.conversationID = conversationID; this.seq = seq; }
    public String getConversationID() { return conversationID; }
    public int getSeq() { return seq; }
}
