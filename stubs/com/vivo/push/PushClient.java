// Stand-in (skeleton): generated from the call sites.
package com.vivo.push;

public class PushClient  {
    public static PushClient getInstance(android.content.Context context) { return null; }
    public void initialize(com.vivo.push.PushConfig config) throws com.vivo.push.util.VivoPushException {}
    public void turnOnPush(com.vivo.push.IPushActionListener listener) {}
    public void getRegId(com.vivo.push.listener.IPushQueryActionListener listener) {}
}
