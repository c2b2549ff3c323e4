// Stand-in (skeleton): generated from the call sites.
package com.xiaomi.mipush.sdk;

public abstract class PushMessageReceiver extends android.content.BroadcastReceiver {
    public void onReceive(android.content.Context context, android.content.Intent intent) {}
    public void onReceivePassThroughMessage(android.content.Context context, com.xiaomi.mipush.sdk.MiPushMessage message) {}
    public void onNotificationMessageClicked(android.content.Context context, com.xiaomi.mipush.sdk.MiPushMessage message) {}
    public void onNotificationMessageArrived(android.content.Context context, com.xiaomi.mipush.sdk.MiPushMessage message) {}
    public void onCommandResult(android.content.Context context, com.xiaomi.mipush.sdk.MiPushCommandMessage message) {}
    public void onReceiveRegisterResult(android.content.Context context, com.xiaomi.mipush.sdk.MiPushCommandMessage message) {}
}
