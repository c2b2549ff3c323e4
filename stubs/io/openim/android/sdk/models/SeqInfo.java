// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.models;

public class SeqInfo  {
    private int maxSeq;
    public int getMaxSeq() { return maxSeq; }
    public void setMaxSeq(int v) { this.maxSeq = v; }
    private int hasReadSeq;
    public int getHasReadSeq() { return hasReadSeq; }
    public void setHasReadSeq(int v) { this.hasReadSeq = v; }
}
