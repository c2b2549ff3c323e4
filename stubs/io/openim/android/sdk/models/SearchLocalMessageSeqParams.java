// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.models;

public class SearchLocalMessageSeqParams  {
    public SearchLocalMessageSeqParams(String conversationID, int seq) { }
}
