/*
 * Wraps one private SharedPreferences file, storing every value as a string and keeping read and
 * written values in an in-memory cache.
 */
package shared.app.service;

import android.content.*;

import java.util.*;

public class PreferenceStore {

    public SharedPreferences preferences;

    public Map<String, Object> cache = new HashMap<>();

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getString(String key, String def) {
        // computeIfAbsent records no null result, so a missing key is read from the file again on
        // each call.
        Object value = cache.computeIfAbsent(key, k -> preferences.getString(k, null));
        return value == null ? def : value.toString();
    }

    public int getInt(String key, int def) {
        try {
            // A missing key parses "" and falls back to def; stored "7" gives 7, "abc" gives def.
            return Integer.parseInt(getString(key, ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void put(String key, Object value) {
        String text = value == null ? null : value.toString();
        // The cache is updated first, so reads see the value before apply finishes writing to
        // disk.
        cache.put(key, text);
        preferences.edit().putString(key, text).apply();
    }

    public void clean() {
        preferences.edit().clear().apply();
        cache.clear();
    }
}
