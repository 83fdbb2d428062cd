/*
 * Reads ad settings from the "ad_config" preference file through one instance created on first
 * getInstance. Per-brand keys take the form key.brand, e.g. getAppId("x", "video") reads
 * "video_app_id.x" and gives "" when absent.
 */
package shared.app.ads.unit;

import android.content.*;

import java.util.*;

import org.json.*;

import shared.app.service.*;
import shared.app.util.*;

public class AdConfig extends PreferenceStore {

    public static AdConfig instance;

    public AdConfig(Context context) {
        super(context, "ad_config");
    }

    public static AdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfig(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key, String brand, String def) {
        return getString(key + "." + brand, def);
    }

    public String getAppId(String brand, String type) {
        return getString(type + "_app_id", brand, "");
    }

    public String getPlacementId(String brand, String type) {
        return getString(type + "_placement_id", brand, "");
    }

    public String[][] getBrands(String type, String userId) {
        // Returns one row split from the comma list under "brands.<type>"; an empty setting gives
        // one row holding a single empty string.
        return new String[][]{getString("brands." + type, "").split(",")};
    }

    public LinkedHashMap<String, AppInfo> getMarkets() {
        LinkedHashMap<String, AppInfo> markets = new LinkedHashMap<>();
        try {
            // "markets" is a JSON object mapping package names to download URLs; invalid JSON
            // leaves the map empty, and the LinkedHashMap keeps the order keys() returns.
            JSONObject json = new JSONObject(getString("markets", "{}"));
            json.keys().forEachRemaining(pkg -> {
                markets.put(pkg, new AppInfo());
                markets.get(pkg).downloadUrl = json.optString(pkg);
            });
        } catch (JSONException e) {
            e.getMessage();
        }
        return markets;
    }
}
