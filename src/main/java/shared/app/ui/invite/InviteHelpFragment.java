/*
 * Empty invite help fragment using BaseFragment's default panel.
 */
package shared.app.ui.invite;

public class InviteHelpFragment extends shared.app.base.BaseFragment {
}
