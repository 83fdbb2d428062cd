// 替身: 广告 SDK
package com.wsadx.sdk.gdt;

import android.app.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.wsadx.sdk.*;

public class SplashSdk implements ISplashSdk {

    public ISplashListener listener;

    public String brand;

    @Override
    public void setSplashListener(ISplashListener listener) {
        this.listener = listener;
    }

    @Override
    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public String getBrand() {
        return brand;
    }

    @Override
    public void init(Activity activity, String appId, String alert, String unitId, String placeId, ViewGroup container, TextView skip) {
        Handler handler = new Handler();
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            View ad = new View(activity);
            ad.setBackgroundColor(0xFF43A047);
            ad.setOnClickListener(v -> listener.onClick());
            container.addView(ad);
            listener.onPresent();
            for (long left = 5000; left >= 0; left -= 1000) {
                long tick = left;
                handler.postDelayed(() -> {
                    if (listener != null && tick > 0) {
                        listener.onTick(tick);
                    } else if (listener != null) {
                        listener.onDismiss();
                    }
                }, 5000 - left);
            }
        });
    }
}
