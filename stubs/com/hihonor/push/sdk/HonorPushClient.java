// Stand-in for Honor's HonorPushClient: on a Honor phone, init with auto-init hands a token computed per app and install to the app's HonorMessageService.
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import pushstandin.RegistrationIds;

public class HonorPushClient  {
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() { return INSTANCE; }

    /** True on a phone whose brand or maker is Honor. */
    public boolean checkSupportHonorPush(android.content.Context context) {
        return "honor".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(android.content.Context context, boolean autoInit) {
        if (autoInit) startService(context, HonorMessageService.EXTRA_TOKEN, RegistrationIds.registrationId(context, "honor", context.getPackageName()));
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
}
