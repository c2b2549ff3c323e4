// Stand-in for the OpenIM SDK model CustomElem: a plain data bean.
package io.openim.android.sdk.models;

public class CustomElem  {
    private String data;
    public String getData() { return data; }
    public void setData(String v) { this.data = v; }
    private String extension;
    public String getExtension() { return extension; }
    public void setExtension(String v) { this.extension = v; }
    private String description;
    public String getDescription() { return description; }
    public void setDescription(String v) { this.description = v; }
}
