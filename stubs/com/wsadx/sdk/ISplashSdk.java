// 替身: 广告 SDK
package com.wsadx.sdk;

import android.app.*;
import android.view.*;
import android.widget.*;

public interface ISplashSdk {

    void setSplashListener(ISplashListener listener);

    void setBrand(String brand);

    String getBrand();

    void init(Activity activity, String appId, String alert, String unitId, String placeId, ViewGroup container, TextView skip);
}
