/*
 * Checks the server for a newer build and downloads it. update requests the "update" path; when
 * the reply's version exceeds the installed versionCode it keeps the download URL and shows an
 * alert linking to the in-app update target. download enqueues that URL with DownloadManager, or
 * runs the check first if no URL is known.
 */
package shared.app.service.update;

import android.app.*;
import android.content.*;
import android.net.*;
import android.provider.*;

import app.reward.api.*;

import net.caltano.conf.alert.*;

import shared.app.base.*;
import shared.app.service.*;
import shared.app.util.*;

public class UpdateManager {

    public Activity activity;

    public Runnable onDone;

    public String url;

    public UpdateManager(Activity activity, Runnable onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    public void update() {
        // onDone goes to RewardApiClient, so it runs after any successful reply, whether or not an
        // update is offered.
        new RewardApiClient(activity, onDone).request("update", json -> {
            try {
                // E.g. reply version 12 with installed versionCode 11 offers the update; a missing
                // version reads as 0.
                if (json.optInt("version") > activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode) {
                    url = json.optString("url");
                    BaseActivity.showAlert(new DialogInfo("", "", AppConstants.scheme + "://system/open?target=update"));
                }
            } catch (Exception e) {
                e.getMessage();
            }
        });
    }

    public void download() {
        if (url == null) {
            update();
            return;
        }
        activity.getSystemService(DownloadManager.class).enqueue(new DownloadManager.Request(Uri.parse(url)));
        SystemHelper.showDownloadTip(activity);
    }

    public void handleTarget(String target) {
        if ("install_permission".equals(target)) {
            // Opens the system screen where the user allows this app to install packages.
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName())));
        }
    }

    public void proceed() {
        update();
    }
}
