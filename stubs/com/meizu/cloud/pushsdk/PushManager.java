// Stand-in for Meizu's PushManager: registering computes a push id per app id and install and broadcasts it to the app's MzPushMessageReceiver.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager  {
    static final String EXTRA_METHOD = "meizu_method";
    static final String EXTRA_PUSH_ID = "meizu_push_id";

    // Sent within the app's package, so it reaches the receiver its manifest declares for the action.
    public static void register(android.content.Context context, String appId, String appKey) {
        context.sendBroadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(context.getPackageName())
                .putExtra(EXTRA_METHOD, "register").putExtra(EXTRA_PUSH_ID, registrationId(context, appId)));
    }

    // A random install id, kept in the app's preferences, hashed with the app id and package.
    private static String registrationId(Context context, String appId) {
        SharedPreferences preferences = context.getSharedPreferences("meizu_push_stand_in", Context.MODE_PRIVATE);
        String install = preferences.getString("install_id", null);
        if (install == null) {
            install = UUID.randomUUID().toString();
            preferences.edit().putString("install_id", install).apply();
        }
        String key = appId + "|" + context.getPackageName() + "|" + install;
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
