/*
 * Empty ID card page fragment using BaseFragment's default panel.
 */
package shared.app.ui.settings;

public class IdCardFragment extends shared.app.base.BaseFragment {
}
