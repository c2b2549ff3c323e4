// Stand-in for OPPO's HeytapPushManager: init, then register answers onRegister(0, id) with an id computed per app key and install.
package com.heytap.msp.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import pushstandin.RegistrationIds;

public class HeytapPushManager  {
    private static Context context;
    private static String registerId;

    public static synchronized void init(android.content.Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext();
        registerId = null;
    }

    /**
     * appSecret is ignored and onRegister fires synchronously on the caller's thread with a
     * locally computed ID. OPPO's SDK gets the ID from its push server and answers later.
     */
    public static void register(android.content.Context context, String appKey, String appSecret, com.heytap.msp.push.callback.ICallBackResultService cb) {
        String id;
        synchronized (HeytapPushManager.class) {
            if (HeytapPushManager.context == null) {
                cb.onError(-1, "HeytapPushManager.init not called");
                return;
            }
            id = registerId = RegistrationIds.registrationId(context, "heytap", appKey);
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
}
