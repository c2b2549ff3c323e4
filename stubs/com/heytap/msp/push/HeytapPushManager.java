// Stand-in (skeleton): generated from the call sites.
package com.heytap.msp.push;

public class HeytapPushManager  {
    public static void init(android.content.Context context, boolean debug) {}
    public static void register(android.content.Context context, String appKey, String appSecret, com.heytap.msp.push.callback.ICallBackResultService cb) {}
    public static String getRegisterID() { return null; }
}
