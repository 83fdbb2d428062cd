/*
 * Dialog filled with a single colored panel that closes the dialog when tapped.
 */
package shared.app.ui.dialog;

import android.app.*;
import android.view.*;

public class HomeDialog extends Dialog {

    public HomeDialog(Activity activity) {
        super(activity);
        View panel = new View(activity);
        panel.setBackgroundColor(0xFFFF8A65);
        panel.setOnClickListener(v -> dismiss());
        setContentView(panel);
    }
}
