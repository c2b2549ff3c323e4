// Stand-in (skeleton): generated from the call sites.
package com.xiaomi.mipush.sdk;

public class MiPushClient  {
    public static void registerPush(android.content.Context context, String appId, String appKey) {}
}
