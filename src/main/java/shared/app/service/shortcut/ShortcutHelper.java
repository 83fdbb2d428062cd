/*
 * Handles a command URI: when its action is "add", it adds a dynamic shortcut whose id is the key
 * parameter, labelled with title, using the drawable named by icon, and opening MainActivity with
 * the in-app link for target=key. Other actions are ignored.
 */
package shared.app.service.shortcut;

import android.content.*;
import android.content.pm.*;
import android.graphics.drawable.*;
import android.net.*;

import java.util.*;

import net.caltano.eliminate.*;

import shared.app.service.*;

public class ShortcutHelper {

    public static void handle(Context context, String path) {
        Uri uri = Uri.parse(path);
        if ("add".equals(uri.getQueryParameter("action"))) {
            String key = uri.getQueryParameter("key");
            Uri link = Uri.parse(AppConstants.scheme + "://system/open?target=" + key);
            // getIdentifier returns 0 when no drawable has that name.
            int icon = context.getResources().getIdentifier(uri.getQueryParameter("icon"), "drawable", context.getPackageName());
            ShortcutInfo info = new ShortcutInfo.Builder(context, key).setShortLabel(uri.getQueryParameter("title"))
                    .setIcon(Icon.createWithResource(context, icon)).setIntent(new Intent(Intent.ACTION_VIEW, link, context, MainActivity.class)).build();
            context.getSystemService(ShortcutManager.class).addDynamicShortcuts(List.of(info));
        }
    }
}
