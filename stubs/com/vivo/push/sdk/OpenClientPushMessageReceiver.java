// Stand-in for vivo push's OpenClientPushMessageReceiver: dispatches the SDK's broadcasts (tapped notification, foreground message) to the app's callbacks.
package com.vivo.push.sdk;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Dispatches only tapped and foreground messages, read from its own extras, unlike vivo's SDK
 * receiver, which reports more events.
 */
public abstract class OpenClientPushMessageReceiver extends android.content.BroadcastReceiver {
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        Object message = intent.getSerializableExtra("vivo_message");
        if (!(message instanceof UPSNotificationMessage)) return;
        if ("clicked".equals(intent.getStringExtra("vivo_kind"))) onNotificationMessageClicked(context, (UPSNotificationMessage) message);
        else if ("foreground".equals(intent.getStringExtra("vivo_kind"))) onForegroundMessageArrived((UPSNotificationMessage) message);
    }
    public void onNotificationMessageClicked(android.content.Context context, com.vivo.push.model.UPSNotificationMessage msg) {}
    public void onForegroundMessageArrived(com.vivo.push.model.UPSNotificationMessage msg) {}
}
