// 替身: 广告 SDK
package com.wsadx.sdk.kuaishou;

public class SplashSdk extends com.wsadx.sdk.gdt.SplashSdk {
}
