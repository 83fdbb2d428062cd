/*
 * Shows a full-screen splash ad from one of several ad SDKs and closes itself on dismiss, click,
 * skip or timeout. onCreate posts message 1, whose handler picks a brand from the ad config,
 * builds the matching SDK and initializes it with the container and skip view. It also arms
 * message 0, a 4.5 s close timer that onPresent cancels once an ad appears. On an SDK error,
 * onError rotates to the next configured brand, up to five retries, using the shared brandIndex
 * and retryCount.
 */
package net.caltano.eliminate;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wsadx.sdk.ISplashListener;
import com.wsadx.sdk.ISplashSdk;
import com.wsadx.sdk.gdt.SplashSdk;

import shared.app.ads.unit.AdConfig;
import shared.app.stats.Analytics;
import shared.app.ui.SkipClickListener;
import shared.app.util.ClassFactory;

import net.caltano.conf.user.UserContext;

/**
 * 广告启动页
 */
public class SplashActivity extends Activity implements ISplashListener, Handler.Callback, View.OnClickListener {

    /**
     * Index of the next brand in the configured list; nextBrand wraps it to 0 when it runs past
     * the end.
     */
    public int brandIndex = 0;

    public ViewGroup splashContainer;

    public TextView skipView;

    public Handler handler;

    public ISplashSdk splashSdk;

    public String brand;

    /**
     * Counts fallback attempts in onError, which stops at 5.
     */
    public int retryCount = 0;

    public AdConfig appConfig;

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        // 初始化用户信息
        UserContext.getInstance(this);
        // 配置中心
        appConfig = AdConfig.getInstance(this);
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        skipView.setOnClickListener(new SkipClickListener(this));
        handler = new Handler(this);
        // Ad loading runs from message 1, posted 10 ms after the layout is set up.
        handler.sendEmptyMessageDelayed(1, 10);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 关闭界面
                finish();
                break;
            case 1:
                // 拉取广告
                try {
                    brand = nextBrand("splash", "");
                    splashSdk = createSdk(brand);
                } catch (Exception e) {

                }
                try {
                    if (!initAd()) {
                        onError("init error");
                    }
                } catch (Exception e) {

                }
                // Close timeout: unless onPresent removes it, message 0 finishes the activity 4500
                // ms after loading starts.
                handler.sendEmptyMessageDelayed(0, 4500);
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashSdk != null) {
            splashSdk.setSplashListener(null);
            splashSdk = null;
        }
    }

    /**
     * Back is ignored, so the splash can only close through the skip view, the ad or the timeout.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        overridePendingTransition(0, R.anim.alpha_exit);
        super.finish();
    }

    /**
     * Maps a brand string to its SDK, creating one of them by class name through ClassFactory.
     * Unrecognised brands, including null, yield null, which initAd treats as failure.
     */
    public final ISplashSdk createSdk(String brand) {
        ISplashSdk sdk = null;
        if ("".equals(brand)) {
            sdk = new SplashSdk();
        } else if ("baidu".equals(brand)) {
            sdk = (ISplashSdk) ClassFactory.of(this, true).newInstance("com.wsadx.sdk.baidu.SplashSdk");
        } else if ("toutiao".equals(brand)) {
            sdk = new com.wsadx.sdk.toutiao.SplashSdk();
        } else if ("kuaishou".equals(brand)) {
            sdk = new com.wsadx.sdk.kuaishou.SplashSdk();
        } else if ("gromore".equals(brand)) {
            sdk = new com.wsadx.sdk.gromore.SplashSdk();
        }
        if (sdk != null) {
            sdk.setBrand(brand);
        }
        return sdk;
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * 初始化广告
     */
    public final boolean initAd() {
        // Returns false when no SDK exists or init throws. It also rebinds the skip view to this
        // activity's onClick, replacing the listener set in onCreate.
        if (splashSdk != null) {
            try {
                skipView.setOnClickListener(this);
                splashSdk.setSplashListener(this);
                String brand = splashSdk.getBrand();
                final String unitId = appConfig.getAppId(brand, "splash");
                final String placeId = appConfig.getPlacementId(brand, "splash");
                splashSdk.init(this, "", appConfig.getString("ad_alert", brand, ""), unitId, placeId, splashContainer, skipView);
                return true;
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return false;
    }

    /**
     * Reads only the first row of the brand table. With brands[0] = {A, B}, successive calls
     * return A, B, A; an empty row returns null without moving the index.
     */
    public final String nextBrand(String type, String userId) {
        String[][] brands = appConfig.getBrands(type, userId);
        String brand = null;
        if (brands[0].length > 0) {
            if (brandIndex >= brands[0].length) {
                brandIndex = 0;
            }
            brand = brands[0][brandIndex];
            brandIndex++;
        }
        return brand;
    }

    @Override
    public void onPresent() {
        handler.removeMessages(0);
        // The skip view is hidden for every brand except the one built by createSdk's first
        // branch.
        if (!"".equals(splashSdk.getBrand())) {
            skipView.setVisibility(View.GONE);
        }
        Analytics.event("ad_show", "@" + splashSdk.getBrand() + ".splash", "", "");
    }

    @Override
    public void onClick() {
        finish();
        Analytics.event("ad_click", "@" + splashSdk.getBrand() + ".splash", "", "");
    }

    @Override
    public void onDismiss() {
        finish();
    }

    @Override
    public void onError(String error) {
        String nextBrand = nextBrand("splash", "default");
        // Retrying stops when no brand remains, when the rotation returns to the brand chosen in
        // handleMessage, or after five retries. With {A, B, C}: A fails, then B and C are tried,
        // and the next pick is A again, so it stops.
        if (!TextUtils.isEmpty(nextBrand) && !nextBrand.equals(brand) && retryCount < 5) {
            retryCount++;
            splashSdk = createSdk(nextBrand);
            initAd();
        }
    }

    @Override
    public void onTick(long lastTime) {
        // Remaining milliseconds are rounded to whole seconds; for example, 2600 ms gives 3.
        skipView.setText(String.format("", Math.round(lastTime / 1000f)));
    }
}
