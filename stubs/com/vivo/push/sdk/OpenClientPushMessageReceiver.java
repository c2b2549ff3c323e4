// Stand-in (skeleton): generated from the call sites.
package com.vivo.push.sdk;

public abstract class OpenClientPushMessageReceiver extends android.content.BroadcastReceiver {
    public void onReceive(android.content.Context context, android.content.Intent intent) {}
    public void onNotificationMessageClicked(android.content.Context context, com.vivo.push.model.UPSNotificationMessage msg) {}
    public void onForegroundMessageArrived(com.vivo.push.model.UPSNotificationMessage msg) {}
}
