/*
 * Empty slots page fragment using BaseFragment's default panel.
 */
package shared.app.ui.slots;

public class SlotsFragment extends shared.app.base.BaseFragment {
}
