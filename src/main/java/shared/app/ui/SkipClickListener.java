/*
 * Click listener that finishes the activity it was built with.
 */
package shared.app.ui;

import android.app.*;
import android.view.*;

public class SkipClickListener implements View.OnClickListener {

    public Activity activity;

    public SkipClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
