/*
 * Starts a reward task by opening its installed app, after recording the launch with
 * AppTaskManager for later time checks, or else its URL; with neither, nothing happens.
 */
package rewardkit.task.launch.core;

import android.content.*;
import android.text.*;

import net.caltano.conf.task.*;

import shared.app.ads.*;
import shared.app.util.*;

public class RewardLauncher {

    public static void start(Context context, RewardTask task) {
        if (task.pkg != null && PackageUtils.isInstalled(context, new String[]{task.pkg})) {
            AppTaskManager.getInstance(context).launch(context, task.pkg, "reward");
            Launcher.launchApp(context, task.pkg);
        } else if (!TextUtils.isEmpty(task.url)) {
            Launcher.openUri(context, task.url);
        }
    }
}
