/*
 * Empties the app cache directory depth first, clearing each folder before deleting it; the cache
 * directory itself is kept.
 */
package shared.app.util;

import android.content.*;

import java.io.*;

public class CacheUtils {

    public static void clear(Context context) {
        clear(context.getCacheDir());
    }

    public static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                clear(file);
                file.delete();
            }
        }
    }
}
