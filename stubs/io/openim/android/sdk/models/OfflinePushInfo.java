// Stand-in for the OpenIM SDK model OfflinePushInfo: a plain data bean.
package io.openim.android.sdk.models;

public class OfflinePushInfo  {
    private String title;
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    private String desc;
    public String getDesc() { return desc; }
    public void setDesc(String v) { this.desc = v; }
    private String ex;
    public String getEx() { return ex; }
    public void setEx(String v) { this.ex = v; }
    private String iOSPushSound;
    public String getiOSPushSound() { return iOSPushSound; }
    public void setiOSPushSound(String v) { iOSPushSound = v; }
    private boolean iOSBadgeCount;
    public boolean isiOSBadgeCount() { return iOSBadgeCount; }
    public void setiOSBadgeCount(boolean v) { iOSBadgeCount = v; }
}
