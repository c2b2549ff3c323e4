// Stand-in (skeleton): generated from the call sites.
package com.meizu.cloud.pushsdk;

public class PushManager  {
    public static void register(android.content.Context context, String appId, String appKey) {}
}
