// 替身: 广告 SDK
package com.wsadx.sdk.kuaishou;

import android.content.*;

public class InitSdk {

    public static boolean sInited;

    public static void init(Context context) {
        sInited = true;
    }
}
