/*
 * Empty bank page fragment using BaseFragment's default panel.
 */
package shared.app.ui.bank;

public class BankFragment extends shared.app.base.BaseFragment {
}
