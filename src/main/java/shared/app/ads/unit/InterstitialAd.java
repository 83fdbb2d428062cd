/*
 * Shows a placeholder interstitial in a dialog at most once until reset, and logs an ad_show
 * event. Each instance registers with the shared AdController, whose reset clears shown on every
 * registered ad and whose paused flag blocks showing.
 */
package shared.app.ads.unit;

import android.app.*;
import android.view.*;

import shared.app.service.runtime.*;
import shared.app.stats.*;

public class InterstitialAd {

    public Activity activity;

    public String placement;

    public AdController host;

    public boolean shown;

    public InterstitialAd(Activity activity, String placement) {
        this.activity = activity;
        this.placement = placement;
        host = AdController.getInstance(activity);
        host.listeners.add(this);
    }

    public void show() {
        // A call while paused is dropped rather than deferred, and shown stays false so a later
        // call can still show it.
        if (shown || host.paused) {
            return;
        }
        shown = true;
        Dialog dialog = new Dialog(activity);
        View ad = new View(activity);
        ad.setBackgroundColor(0xFF7E57C2);
        dialog.setContentView(ad);
        dialog.show();
        Analytics.event("ad_show", "@inter." + placement, "", "");
    }

    public void reset() {
        shown = false;
    }
}
