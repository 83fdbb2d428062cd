/*
 * Logs events to logcat under the "Analytics" tag as space-separated fields. requestPermission
 * stores the flag isPermissionAsked reads before asking.
 */
package shared.app.stats;

import android.app.*;
import android.util.*;

import net.caltano.conf.user.*;

import shared.app.util.*;

public class Analytics {

    public static void event(String name, String trace, String a, String b) {
        Log.i("Analytics", name + " " + trace + " " + a + " " + b);
    }

    public static void requestPermission(Activity activity) {
        UserContext.getInstance(activity).put("permission_asked", 1);
        SystemHelper.requestPermission(activity);
    }
}
