// Stand-in (skeleton): generated from the call sites.
package com.huawei.hms.push;

public class HmsMessaging  {
    public static HmsMessaging getInstance(android.content.Context context) { return null; }
    public void setAutoInitEnabled(boolean enabled) {}
}
