/*
 * Shows a placeholder video dialog after a delay and reports a reward when that dialog is
 * cancelled. show schedules run on the handler; run does nothing while AdController is paused,
 * leaving pending set so resume can show it at once. destroy cancels a scheduled run and dismisses
 * any dialog.
 */
package shared.app.ads.unit;

import android.app.*;
import android.os.*;
import android.view.*;

import shared.app.service.runtime.*;
import shared.app.ui.*;

public class VideoAd implements Runnable {

    public Activity activity;

    public VideoAdListener listener;

    public String placement;

    public AdController host;

    /**
     * The no-argument Handler binds to the creating thread's looper, so the ad must be built on a
     * looper thread such as the main thread.
     */
    public Handler handler = new Handler();

    public boolean pending;

    public Dialog dialog;

    public VideoAd(Activity activity, VideoAdListener listener, String placement) {
        this.activity = activity;
        this.listener = listener;
        this.placement = placement;
        host = AdController.getInstance(activity);
    }

    public void show(long delayMs) {
        pending = true;
        handler.postDelayed(this, delayMs);
    }

    @Override
    public void run() {
        if (host.paused) {
            return;
        }
        pending = false;
        dialog = new Dialog(activity);
        View video = new View(activity);
        video.setBackgroundColor(0xFF263238);
        dialog.setContentView(video);
        // The reward fires on cancel, such as a back press, not on the dismiss() that destroy
        // calls.
        dialog.setOnCancelListener(d -> listener.onReward(placement));
        dialog.show();
    }

    public void resume() {
        if (pending) {
            handler.removeCallbacks(this);
            run();
        }
    }

    public void destroy() {
        handler.removeCallbacks(this);
        pending = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
