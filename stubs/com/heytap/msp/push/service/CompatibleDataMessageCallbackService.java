// Stand-in (skeleton): generated from the call sites.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends android.app.Service {
    public void processMessage(android.content.Context context, com.heytap.msp.push.mode.DataMessage message) {}
    public android.os.IBinder onBind(android.content.Intent intent) { return null; }
}
