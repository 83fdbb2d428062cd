/*
 * Receives video ad rewards and logs an ad_reward event tagged with the placement.
 */
package shared.app.ui;

import net.caltano.eliminate.*;

import shared.app.stats.*;

public class VideoAdListener {

    public VideoAdListener(MainActivity activity) {
    }

    public void onReward(String placement) {
        Analytics.event("ad_reward", "@video." + placement, "", "");
    }
}
