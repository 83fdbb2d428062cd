/*
 * Sets the shared URI scheme used to build and recognize in-app links.
 */
package net.caltano.conf;

import shared.app.service.*;

public class DeepLinkPlug {

    public static void init() {
        AppConstants.scheme = "gyqmxxl";
    }
}
