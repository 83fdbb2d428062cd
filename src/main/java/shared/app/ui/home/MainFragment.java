/*
 * Home content panel with tappable bubbles and a dimming guide overlay. pop adds bubbles in a row
 * and a tap removes one; showGuide sets a foreground that onBackPressed clears first, returning
 * true when it used the back press; reset clears both.
 */
package shared.app.ui.home;

import android.graphics.drawable.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import shared.app.base.*;

public class MainFragment extends BaseFragment {

    public FrameLayout panel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle save) {
        panel = new FrameLayout(getActivity());
        panel.setBackgroundColor(0xFFB3E5FC);
        return panel;
    }

    public void pop(int count) {
        for (int i = 0; i < count; i++) {
            View bubble = new View(getActivity());
            bubble.setBackgroundColor(0xFFFFC107);
            bubble.setOnClickListener(v -> panel.removeView(v));
            // x comes from the current child count, so bubbles step 120 px apart, e.g. the third
            // sits at 240.
            bubble.setX(panel.getChildCount() * 120);
            panel.addView(bubble, 96, 96);
        }
    }

    public void showGuide() {
        panel.setForeground(new ColorDrawable(0xCC000000));
    }

    public void reset() {
        panel.removeAllViews();
        panel.setForeground(null);
    }

    public boolean onBackPressed() {
        // Before onCreateView runs, panel is null and back is not consumed.
        if (panel == null || panel.getForeground() == null) {
            return false;
        }
        panel.setForeground(null);
        return true;
    }
}
