// Stand-in for OPPO (heytap) push's CompatibleDataMessageCallbackService: the service the SDK starts (action com.heytap.msp.push.RECEIVE_MCS_MESSAGE) hands its data message to processMessage.
package com.heytap.msp.push.service;

import android.content.Intent;
import com.heytap.msp.push.mode.DataMessage;

public class CompatibleDataMessageCallbackService extends android.app.Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String content = intent == null ? null : intent.getStringExtra("content");
        if (content != null) {
            DataMessage message = new DataMessage();
            message.setContent(content);
            processMessage(this, message);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
    public void processMessage(android.content.Context context, com.heytap.msp.push.mode.DataMessage message) {}
    public android.os.IBinder onBind(android.content.Intent intent) { return null; }
}
