// 替身: 广告 SDK
package com.wsadx.sdk;

public interface ISplashListener {

    void onPresent();

    void onClick();

    void onDismiss();

    void onError(String error);

    void onTick(long lastTime);
}
