// Stand-in for the OpenIM SDK model ConversationSeqInfo: a plain data bean.
package io.openim.android.sdk.models;

public class ConversationSeqInfo  {
    private java.util.Map<String, io.openim.android.sdk.models.SeqInfo> seqInfoMap;
    public java.util.Map<String, io.openim.android.sdk.models.SeqInfo> getSeqInfoMap() { return seqInfoMap; }
    public void setSeqInfoMap(java.util.Map<String, io.openim.android.sdk.models.SeqInfo> v) { this.seqInfoMap = v; }
}
