// Stand-in for the OpenIM SDK model MergeElem: a plain data bean.
package io.openim.android.sdk.models;

public class MergeElem  {
    private String title;
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    private java.util.List<String> abstractList;
    public java.util.List<String> getAbstractList() { return abstractList; }
    public void setAbstractList(java.util.List<String> v) { this.abstractList = v; }
    private java.util.List<io.openim.android.sdk.models.Message> multiMessage;
    public java.util.List<io.openim.android.sdk.models.Message> getMultiMessage() { return multiMessage; }
    public void setMultiMessage(java.util.List<io.openim.android.sdk.models.Message> v) { this.multiMessage = v; }
}
