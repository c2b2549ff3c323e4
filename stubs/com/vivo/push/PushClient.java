// Stand-in for vivo's PushClient: set-up, switching push on and the registration id, computed per app and install.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.VivoPushException;
import pushstandin.RegistrationIds;

public class PushClient  {
    private static PushClient instance;
    private final Context context;
    private boolean initialized;
    private boolean turnedOn;

    private PushClient(Context context) { this.context = context; }

    /** One client per application (a new application, as in each Robolectric test, starts afresh). */
    public static synchronized PushClient getInstance(android.content.Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new PushClient(app);
        return instance;
    }

    public synchronized void initialize(com.vivo.push.PushConfig config) throws com.vivo.push.util.VivoPushException {
        if (config == null || !config.isAgreePrivacyStatement()) throw new VivoPushException("privacy statement not agreed");
        initialized = true;
    }

    /** Answers 0 once initialised, 1 before. */
    public synchronized void turnOnPush(com.vivo.push.IPushActionListener listener) {
        turnedOn = initialized;
        listener.onStateChanged(turnedOn ? 0 : 1);
    }

    public synchronized void getRegId(com.vivo.push.listener.IPushQueryActionListener listener) {
        if (turnedOn) listener.onSuccess(RegistrationIds.registrationId(context, "vivo", context.getPackageName()));
        else listener.onFail(1);
    }

    /** Stand-in only: plays vivo's push server when the user taps a notification. */
    public static void deliverNotificationClick(Context context, UPSNotificationMessage message) {
        broadcast(context, "clicked", message);
    }

    /** Stand-in only: plays vivo's push server delivering a notification while the app is in the foreground. */
    public static void deliverForegroundMessage(Context context, UPSNotificationMessage message) {
        broadcast(context, "foreground", message);
    }

    // Sent within the app's package, so it reaches the receiver its manifest declares for the action.
    private static void broadcast(Context context, String kind, UPSNotificationMessage message) {
        context.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(context.getPackageName())
                .putExtra("vivo_kind", kind).putExtra("vivo_message", message));
    }
}
