package shared.app.util;

import android.*;
import android.app.*;
import android.content.*;
import android.widget.*;

import net.caltano.conf.alert.*;

import shared.app.service.*;

public class SystemHelper {

    public static void requestPermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
    }

    public static void requestStoragePermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    public static DialogInfo noAdDialog() {
        return new DialogInfo("", "", "");
    }

    public static DialogInfo agreementDialog(boolean notAgreed) {
        // The third argument holds the user_agreement link only when notAgreed is true.
        return new DialogInfo("", "", notAgreed ? AppConstants.scheme + "://system/open?target=user_agreement" : "");
    }

    public static boolean canInstall(Context context) {
        // Asks PackageManager whether this app may request installs of other packages; this needs
        // API 26 and stays false until the user grants install-unknown-apps access.
        return context.getPackageManager().canRequestPackageInstalls();
    }

    public static DialogInfo installPermissionInfo() {
        return new DialogInfo("", "", AppConstants.scheme + "://system/open?target=install_permission");
    }

    public static void showDownloadTip(Context context) {
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
    }
}
