/*
 * Empty invite income fragment using BaseFragment's default panel.
 */
package shared.app.ui.invite;

public class InviteIncomeFragment extends shared.app.base.BaseFragment {
}
