// Stand-in for Meizu's PushManager: registering computes a push id per app id and install and broadcasts it to the app's MzPushMessageReceiver.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import pushstandin.RegistrationIds;

public class PushManager  {
    static final String EXTRA_METHOD = "meizu_method";
    static final String EXTRA_PUSH_ID = "meizu_push_id";

    // Sent within the app's package, so it reaches the receiver its manifest declares for the action.
    public static void register(android.content.Context context, String appId, String appKey) {
        // appKey is ignored here, while Meizu's registration uses it along with appId.
        context.sendBroadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(context.getPackageName())
                .putExtra(EXTRA_METHOD, "register").putExtra(EXTRA_PUSH_ID, RegistrationIds.registrationId(context, "meizu", appId)));
    }
}
