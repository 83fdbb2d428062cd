/*
 * Welcome screen with one button per sign-in or policy target; each opens the matching in-app
 * link, e.g. "skip" opens the system/open link with target=skip, which Launcher passes to the
 * current BaseActivity's handleDeeplink when one exists.
 */
package shared.app.ui.settings;

import android.os.*;
import android.view.*;
import android.widget.*;

import shared.app.base.*;
import shared.app.service.*;
import shared.app.util.*;

public class WelcomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle save) {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        for (String target : new String[]{"wechat", "phone", "skip", "user_agreement", "privacy"}) {
            Button button = new Button(getActivity());
            button.setText(target);
            button.setOnClickListener(v -> Launcher.openUri(getActivity(), AppConstants.scheme + "://system/open?target=" + target));
            panel.addView(button);
        }
        return panel;
    }
}
