/*
 * Empty settings page fragment using BaseFragment's default panel.
 */
package shared.app.ui.settings;

public class SettingsFragment extends shared.app.base.BaseFragment {
}
