/*
 * Returns true as soon as any listed package is found, checking in order; an empty array gives
 * false.
 */
package shared.app.util;

import android.content.*;
import android.content.pm.*;

public class PackageUtils {

    public static boolean isInstalled(Context context, String[] packages) {
        for (String pkg : packages) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                e.getMessage();
            }
        }
        return false;
    }
}
