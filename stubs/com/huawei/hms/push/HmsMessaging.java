// Stand-in for Huawei's HmsMessaging: keeps the auto-init setting (this app declares no HMS service, so no token comes back).
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging  {
    private static HmsMessaging instance;
    private final Context context;
    private volatile boolean autoInitEnabled;

    private HmsMessaging(Context context) { this.context = context; }

    /** One instance per application (a new application, as in each Robolectric test, starts afresh). */
    public static synchronized HmsMessaging getInstance(android.content.Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new HmsMessaging(app);
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) { autoInitEnabled = enabled; }

    public boolean isAutoInitEnabled() { return autoInitEnabled; }
}
