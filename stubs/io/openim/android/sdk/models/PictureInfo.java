// Stand-in for the OpenIM SDK model PictureInfo: a plain data bean.
package io.openim.android.sdk.models;

public class PictureInfo  {
    private String uuid;
    public String getUuid() { return uuid; }
    public void setUuid(String v) { this.uuid = v; }
    private String type;
    public String getType() { return type; }
    public void setType(String v) { this.type = v; }
    private long size;
    public long getSize() { return size; }
    public void setSize(long v) { this.size = v; }
    private int width;
    public int getWidth() { return width; }
    public void setWidth(int v) { this.width = v; }
    private int height;
    public int getHeight() { return height; }
    public void setHeight(int v) { this.height = v; }
    private String url;
    public String getUrl() { return url; }
    public void setUrl(String v) { this.url = v; }
}
