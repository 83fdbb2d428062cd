/*
 * Opens links and apps. openUri hands links in the app's own scheme to the current BaseActivity's
 * handleDeeplink, and sends other links, or any link when no activity is current, to the system as
 * an ACTION_VIEW intent.
 */
package shared.app.util;

import android.content.*;
import android.net.*;

import shared.app.base.*;
import shared.app.service.*;

public class Launcher {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void openUri(Context context, String link) {
        Uri uri = Uri.parse(link);
        // AppConstants.scheme must be set before any call, since it is dereferenced here.
        if (AppConstants.scheme.equals(uri.getScheme()) && BaseActivity.current != null) {
            BaseActivity.current.handleDeeplink(uri, null);
        } else {
            // NEW_TASK lets a non-activity context, such as the application, start the activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void openUrl(Context context, String url, String pkg) {
        // E.g. "page?id=1" with pkg "p" becomes "page?id=1&pkg=p".
        openUri(context, Uri.parse(url).buildUpon().appendQueryParameter("pkg", pkg).toString());
    }

    public static void launchApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        // Returns quietly when the package has no launch entry.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
