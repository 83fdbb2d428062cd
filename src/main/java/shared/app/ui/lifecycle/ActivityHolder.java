/*
 * Static holder for one activity, set by attach and cleared by detach.
 */
package shared.app.ui.lifecycle;

import android.app.*;

public class ActivityHolder {

    public static Activity activity;

    public static void attach(Activity activity) {
        ActivityHolder.activity = activity;
    }

    public static void detach() {
        activity = null;
    }
}
