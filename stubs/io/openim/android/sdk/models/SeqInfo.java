// Stand-in for the OpenIM SDK model SeqInfo: a plain data bean.
package io.openim.android.sdk.models;

public class SeqInfo  {
    private int maxSeq;
    public int getMaxSeq() { return maxSeq; }
    public void setMaxSeq(int v) { this.maxSeq = v; }
    private int hasReadSeq;
    public int getHasReadSeq() { return hasReadSeq; }
    public void setHasReadSeq(int v) { this.hasReadSeq = v; }
}
