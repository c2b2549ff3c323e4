// Stand-in for the OpenIM SDK model TextElem: a plain data bean.
package io.openim.android.sdk.models;

public class TextElem  {
    private String content;
    public String getContent() { return content; }
    public void setContent(String v) { this.content = v; }
}
