// Stand-in for the OpenIM SDK model NotificationElem: a plain data bean.
package io.openim.android.sdk.models;

public class NotificationElem  {
    private String detail;
    public String getDetail() { return detail; }
    public void setDetail(String v) { this.detail = v; }
}
