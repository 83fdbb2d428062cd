// 替身: 广告 SDK
package com.wsadx.sdk;

import android.app.*;

public class IAdSdk {

    public static Activity activity;

    public static void setActivity(Activity activity) {
        IAdSdk.activity = activity;
    }
}
