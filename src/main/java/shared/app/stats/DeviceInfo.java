/*
 * Caches the device's ANDROID_ID after load; until then requests send an empty device_id.
 */
package shared.app.stats;

import android.content.*;
import android.provider.*;

public class DeviceInfo {

    public static String deviceId = "";

    public static void load(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
