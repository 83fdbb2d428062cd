/*
 * Empty invite page fragment using BaseFragment's default panel.
 */
package shared.app.ui.invite;

public class InviteFragment extends shared.app.base.BaseFragment {
}
