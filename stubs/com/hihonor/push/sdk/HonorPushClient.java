// Stand-in (skeleton): generated from the call sites.
package com.hihonor.push.sdk;

public class HonorPushClient  {
    public static HonorPushClient getInstance() { return null; }
    public boolean checkSupportHonorPush(android.content.Context context) { return false; }
    public void init(android.content.Context context, boolean autoInit) {}
}
