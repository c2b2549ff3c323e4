// Stand-in for Xiaomi's MiPushClient: registering computes a registration id per app id and install and broadcasts the "register" result to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import java.io.Serializable;
import java.util.Collections;
import pushstandin.RegistrationIds;

public class MiPushClient  {
    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "mipush_kind";
    static final String EXTRA_MESSAGE = "mipush_message";
    static final String KIND_COMMAND = "command";
    static final String KIND_CLICKED = "clicked";

    /**
     * appKey is ignored and the result is always code 0, while Xiaomi's registration can report a
     * failure code.
     */
    public static void registerPush(android.content.Context context, String appId, String appKey) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand("register");
        message.setResultCode(0);
        message.setCommandArguments(Collections.singletonList(RegistrationIds.registrationId(context, "mipush", appId)));
        broadcast(context, KIND_COMMAND, message);
    }

    /** Stand-in only: plays Xiaomi's push server when the user taps a notification whose payload is content. */
    public static void deliverNotificationClick(Context context, String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        broadcast(context, KIND_CLICKED, message);
    }

    // Sent within the app's package, so it reaches the receiver its manifest declares for ACTION.
    private static void broadcast(Context context, String kind, Serializable message) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_KIND, kind).putExtra(EXTRA_MESSAGE, message));
    }
}
