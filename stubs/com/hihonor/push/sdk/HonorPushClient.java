// Stand-in for Honor's HonorPushClient: on a Honor phone, init with auto-init hands a token computed per app and install to the app's HonorMessageService.
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HonorPushClient  {
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() { return INSTANCE; }

    /** True on a phone whose brand or maker is Honor. */
    public boolean checkSupportHonorPush(android.content.Context context) {
        return "honor".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(android.content.Context context, boolean autoInit) {
        if (autoInit) startService(context, HonorMessageService.EXTRA_TOKEN, registrationId(context, context.getPackageName()));
    }

    /** Stand-in only: plays Honor's push server sending a data message to the app's HonorMessageService. */
    public static void deliverDataMessage(Context context, String data) {
        startService(context, HonorMessageService.EXTRA_DATA, data);
    }

    // Starts the service the app declares for the SDK's action.
    private static void startService(Context context, String extra, String value) {
        Intent intent = new Intent("com.hihonor.push.action.MESSAGING_EVENT").setPackage(context.getPackageName()).putExtra(extra, value);
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            context.startService(new Intent(intent).setClassName(info.serviceInfo.packageName, info.serviceInfo.name));
        }
    }

    // A random install id, kept in the app's preferences, hashed with the app id and package.
    private static String registrationId(Context context, String appId) {
        SharedPreferences preferences = context.getSharedPreferences("honor_push_stand_in", Context.MODE_PRIVATE);
        String install = preferences.getString("install_id", null);
        if (install == null) {
            install = UUID.randomUUID().toString();
            preferences.edit().putString("install_id", install).apply();
        }
        String key = appId + "|" + context.getPackageName() + "|" + install;
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
