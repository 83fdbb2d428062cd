/*
 * Records app launches made for tasks and judges them when check runs. Each record holds package,
 * source and start time; check compares elapsed time with the "task_seconds" setting, logs
 * task_done or task_short, then empties the list so each launch is judged once.
 */
package shared.app.ads;

import android.app.*;
import android.content.*;

import java.util.*;

import shared.app.ads.unit.*;
import shared.app.stats.*;

public class AppTaskManager {

    public static AppTaskManager instance;

    public List<String[]> records = new ArrayList<>();

    public static AppTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppTaskManager();
        }
        return instance;
    }

    public void launch(Context context, String pkg, String source) {
        records.add(new String[]{pkg, source, String.valueOf(System.currentTimeMillis())});
    }

    public void check(Activity activity) {
        long seconds = AdConfig.getInstance(activity).getInt("task_seconds", 30);
        for (String[] record : records) {
            // With the default 30, a launch 45000 ms ago is done and one 20000 ms ago is short.
            boolean done = System.currentTimeMillis() - Long.parseLong(record[2]) >= seconds * 1000;
            Analytics.event(done ? "task_done" : "task_short", record[0], record[1], "");
        }
        records.clear();
    }
}
