/*
 * Base for overlay fragments: a full-size panel tinted per class, with a cancel button shown only
 * when cancelable. dismiss removes the fragment through the activity's commit, so it takes effect
 * at once.
 */
package shared.app.base;

import android.net.*;
import android.os.*;
import android.support.v4.app.*;
import android.view.*;
import android.widget.*;

public class BaseFragment extends Fragment {

    public boolean cancelable = true;

    /**
     * Returns this for chaining; set it before the view is built, since onCreateView reads it
     * once.
     */
    public BaseFragment setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void onDeeplink(Uri uri, String referrer) {
    }

    public void dismiss() {
        ((BaseActivity) getActivity()).commit(getFragmentManager().beginTransaction().remove(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle save) {
        FrameLayout panel = new FrameLayout(getActivity());
        // ORing with 0xFF808080 forces full alpha and sets each channel's high bit, so each class
        // gets a fixed, light tint.
        panel.setBackgroundColor(0xFF808080 | getClass().getName().hashCode());
        // Clickable, so touches do not reach layers below.
        panel.setClickable(true);
        Button close = new Button(getActivity());
        close.setText(android.R.string.cancel);
        close.setOnClickListener(v -> dismiss());
        close.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        panel.addView(close, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return panel;
    }
}
