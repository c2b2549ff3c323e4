// Stand-in helper shared by the push SDK stand-ins: the registration id a vendor's push server would assign.
package pushstandin;

import android.content.Context;
import android.content.SharedPreferences;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class RegistrationIds {
    private RegistrationIds() {}

    // A random install id, kept in the app's preferences per vendor, hashed with the app id and package.
    public static String registrationId(Context context, String vendor, String appId) {
        // Unlike a vendor push SDK, whose id arrives later from its server, this returns one at
        // once without any network call.
        SharedPreferences preferences = context.getSharedPreferences(vendor + "_push_stand_in", Context.MODE_PRIVATE);
        String install = preferences.getString("install_id", null);
        if (install == null) {
            install = UUID.randomUUID().toString();
            preferences.edit().putString("install_id", install).apply();
        }
        String key = appId + "|" + context.getPackageName() + "|" + install;
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
