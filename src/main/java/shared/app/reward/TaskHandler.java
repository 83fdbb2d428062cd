/*
 * Fills a RewardTask from a URI's pkg and url query parameters; absent parameters become null.
 */
package shared.app.reward;

import android.net.*;

import net.caltano.conf.task.*;
import net.caltano.eliminate.*;

public class TaskHandler {

    public TaskHandler(MainActivity activity) {
    }

    public void fill(Uri uri, RewardTask task) {
        task.pkg = uri.getQueryParameter("pkg");
        task.url = uri.getQueryParameter("url");
    }
}
