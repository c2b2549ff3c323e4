// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.models;

public class ConversationSeqInfo  {
    private java.util.Map<String, io.openim.android.sdk.models.SeqInfo> seqInfoMap;
    public java.util.Map<String, io.openim.android.sdk.models.SeqInfo> getSeqInfoMap() { return seqInfoMap; }
    public void setSeqInfoMap(java.util.Map<String, io.openim.android.sdk.models.SeqInfo> v) { this.seqInfoMap = v; }
}
