// Stand-in (skeleton): generated from the call sites.
package io.openim.android.sdk.models;

public class NotificationElem  {
    private String detail;
    public String getDetail() { return detail; }
    public void setDetail(String v) { this.detail = v; }
}
