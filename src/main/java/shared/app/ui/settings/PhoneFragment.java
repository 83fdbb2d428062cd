/*
 * Phone entry form that reports the typed number to the host activity, which must implement
 * LoginCallback, and closes once a number is given.
 */
package shared.app.ui.settings;

import android.os.*;
import android.text.*;
import android.view.*;
import android.widget.*;

import shared.app.base.*;
import shared.app.login.*;

public class PhoneFragment extends BaseFragment {

    public EditText phone;

    public Button ok;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle save) {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        // Clickable, so taps do not fall through to layers below.
        panel.setClickable(true);
        phone = new EditText(getActivity());
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        ok = new Button(getActivity());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            String number = phone.getText().toString();
            ((LoginCallback) getActivity()).onLoginResult(null, number.isEmpty() ? null : number, null);
            if (!number.isEmpty()) {
                dismiss();
            }
        });
        panel.addView(phone);
        panel.addView(ok);
        return panel;
    }
}
