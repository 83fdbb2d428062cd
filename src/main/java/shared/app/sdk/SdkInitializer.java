/*
 * Runs the SDK's init once, using the activity ActivityHolder currently holds.
 */
package shared.app.sdk;

import com.wsadx.sdk.kuaishou.*;

import shared.app.ui.lifecycle.*;

public class SdkInitializer {

    public static void reload() {
        if (!InitSdk.sInited) {
            InitSdk.init(ActivityHolder.activity);
        }
    }
}
