/*
 * Shared URL settings; scheme stays null until set, as DeepLinkPlug.init does.
 */
package shared.app.service;

public class AppConstants {

    public static String scheme;

    public static String apiUrl = "http://localhost:8080/";
}
