/*
 * Empty withdraw page fragment using BaseFragment's default panel.
 */
package shared.app.ui.withdraw;

public class WithdrawFragment extends shared.app.base.BaseFragment {
}
