// Stand-in for Xiaomi push's PushMessageReceiver: dispatches the SDK's broadcasts to the app's callbacks.
package com.xiaomi.mipush.sdk;

/**
 * Pass-through and arrived messages never reach their callbacks in this stub, unlike Xiaomi's
 * receiver, which dispatches those too.
 */
public abstract class PushMessageReceiver extends android.content.BroadcastReceiver {
    /** A command result goes to onReceiveRegisterResult (for "register") and then onCommandResult; a tap to onNotificationMessageClicked. */
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        Object message = intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        String kind = intent.getStringExtra(MiPushClient.EXTRA_KIND);
        Logger.log("receive " + kind + ": " + message);
        if (MiPushClient.KIND_COMMAND.equals(kind) && message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            if ("register".equals(command.getCommand())) onReceiveRegisterResult(context, command);
            onCommandResult(context, command);
        } else if (MiPushClient.KIND_CLICKED.equals(kind) && message instanceof MiPushMessage) {
            onNotificationMessageClicked(context, (MiPushMessage) message);
        }
    }
    public void onReceivePassThroughMessage(android.content.Context context, com.xiaomi.mipush.sdk.MiPushMessage message) {}
    public void onNotificationMessageClicked(android.content.Context context, com.xiaomi.mipush.sdk.MiPushMessage message) {}
    public void onNotificationMessageArrived(android.content.Context context, com.xiaomi.mipush.sdk.MiPushMessage message) {}
    public void onCommandResult(android.content.Context context, com.xiaomi.mipush.sdk.MiPushCommandMessage message) {}
    public void onReceiveRegisterResult(android.content.Context context, com.xiaomi.mipush.sdk.MiPushCommandMessage message) {}
}
