// Stand-in for Meizu push's MzPushMessageReceiver: dispatches the SDK's register broadcast to onRegisterStatus.
package com.meizu.cloud.pushsdk;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

/**
 * Only a "register" broadcast is dispatched in this stub, to onRegisterStatus; Meizu's receiver
 * also delivers unregister, tag, alias, push-switch and notification results to the other
 * callbacks.
 */
public abstract class MzPushMessageReceiver extends android.content.BroadcastReceiver {
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        if ("register".equals(intent.getStringExtra(PushManager.EXTRA_METHOD))) {
            RegisterStatus status = new RegisterStatus();
            status.setPushId(intent.getStringExtra(PushManager.EXTRA_PUSH_ID));
            onRegisterStatus(context, status);
        }
    }
    public void onRegisterStatus(android.content.Context context, com.meizu.cloud.pushsdk.platform.message.RegisterStatus s) {}
    public void onUnRegisterStatus(android.content.Context context, com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus s) {}
    public void onSubTagsStatus(android.content.Context context, com.meizu.cloud.pushsdk.platform.message.SubTagsStatus s) {}
    public void onSubAliasStatus(android.content.Context context, com.meizu.cloud.pushsdk.platform.message.SubAliasStatus s) {}
    public void onNotificationArrived(android.content.Context context, com.meizu.cloud.pushsdk.handler.MzPushMessage m) {}
    public void onNotificationClicked(android.content.Context context, com.meizu.cloud.pushsdk.handler.MzPushMessage m) {}
    public void onPushStatus(android.content.Context context, com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus s) {}
}
