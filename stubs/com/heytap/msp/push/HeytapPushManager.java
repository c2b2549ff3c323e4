// Stand-in for OPPO's HeytapPushManager: init, then register answers onRegister(0, id) with an id computed per app key and install.
package com.heytap.msp.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HeytapPushManager  {
    private static Context context;
    private static String registerId;

    public static synchronized void init(android.content.Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext();
        registerId = null;
    }

    public static void register(android.content.Context context, String appKey, String appSecret, com.heytap.msp.push.callback.ICallBackResultService cb) {
        String id;
        synchronized (HeytapPushManager.class) {
            if (HeytapPushManager.context == null) {
                cb.onError(-1, "HeytapPushManager.init not called");
                return;
            }
            id = registerId = registrationId(context, appKey);
        }
        cb.onRegister(0, id);
    }

    public static synchronized String getRegisterID() { return registerId; }

    /** Stand-in only: plays OPPO's push server sending a data message; every service of the app declared for the SDK's two message actions gets it. */
    public static void deliverDataMessage(Context context, String content) {
        for (String action : new String[] {"com.heytap.mcs.action.RECEIVE_MCS_MESSAGE", "com.heytap.msp.push.RECEIVE_MCS_MESSAGE"}) {
            Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra("content", content);
            for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
                context.startService(new Intent(intent).setClassName(info.serviceInfo.packageName, info.serviceInfo.name));
            }
        }
    }

    // A random install id, kept in the app's preferences, hashed with the app key and package.
    private static String registrationId(Context context, String appKey) {
        SharedPreferences preferences = context.getSharedPreferences("heytap_push_stand_in", Context.MODE_PRIVATE);
        String install = preferences.getString("install_id", null);
        if (install == null) {
            install = UUID.randomUUID().toString();
            preferences.edit().putString("install_id", install).apply();
        }
        String key = appKey + "|" + context.getPackageName() + "|" + install;
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
