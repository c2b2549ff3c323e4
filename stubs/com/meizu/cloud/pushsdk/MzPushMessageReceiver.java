// Stand-in (skeleton): generated from the call sites.
package com.meizu.cloud.pushsdk;

public abstract class MzPushMessageReceiver extends android.content.BroadcastReceiver {
    public void onReceive(android.content.Context context, android.content.Intent intent) {}
    public void onRegisterStatus(android.content.Context context, com.meizu.cloud.pushsdk.platform.message.RegisterStatus s) {}
    public void onUnRegisterStatus(android.content.Context context, com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus s) {}
    public void onSubTagsStatus(android.content.Context context, com.meizu.cloud.pushsdk.platform.message.SubTagsStatus s) {}
    public void onSubAliasStatus(android.content.Context context, com.meizu.cloud.pushsdk.platform.message.SubAliasStatus s) {}
    public void onNotificationArrived(android.content.Context context, com.meizu.cloud.pushsdk.handler.MzPushMessage m) {}
    public void onNotificationClicked(android.content.Context context, com.meizu.cloud.pushsdk.handler.MzPushMessage m) {}
    public void onPushStatus(android.content.Context context, com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus s) {}
}
