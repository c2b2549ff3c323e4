// Stand-in for Honor push's HonorMessageService: the service the SDK starts (action com.hihonor.push.action.MESSAGING_EVENT) hands a new token to onNewToken and a data message to onMessageReceived.
package com.hihonor.push.sdk;

import android.content.Intent;

public class HonorMessageService extends android.app.Service {
    static final String EXTRA_TOKEN = "honor_token";
    static final String EXTRA_DATA = "honor_data";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_TOKEN)) onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        if (intent != null && intent.hasExtra(EXTRA_DATA)) {
            HonorPushDataMsg msg = new HonorPushDataMsg();
            msg.setData(intent.getStringExtra(EXTRA_DATA));
            onMessageReceived(msg);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
    public void onNewToken(String token) {}
    public void onMessageReceived(com.hihonor.push.sdk.HonorPushDataMsg msg) {}
    public android.os.IBinder onBind(android.content.Intent intent) { return null; }
}
