// Stand-in (skeleton): generated from the call sites.
package com.hihonor.push.sdk;

public class HonorMessageService extends android.app.Service {
    public void onNewToken(String token) {}
    public void onMessageReceived(com.hihonor.push.sdk.HonorPushDataMsg msg) {}
    public android.os.IBinder onBind(android.content.Intent intent) { return null; }
}
