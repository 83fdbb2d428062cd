/*
 * Holds shared ad state: a paused flag that InterstitialAd and VideoAd check before showing, and
 * the interstitials registered at construction, so reset can make each showable again.
 */
package shared.app.service.runtime;

import android.content.*;

import java.util.*;

import shared.app.ads.unit.*;

public class AdController {

    public static AdController instance;

    public List<InterstitialAd> listeners = new ArrayList<>();

    public boolean paused;

    public static AdController getInstance(Context context) {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void reset() {
        for (InterstitialAd ad : listeners) {
            ad.reset();
        }
    }
}
