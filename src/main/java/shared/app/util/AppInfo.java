/*
 * Holds an app's download URL, filled by AdConfig.getMarkets.
 */
package shared.app.util;

public class AppInfo {

    public String downloadUrl;
}
