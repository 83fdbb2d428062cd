/*
 * Empty withdrawal history fragment using BaseFragment's default panel.
 */
package shared.app.ui.withdraw;

public class HistoryFragment extends shared.app.base.BaseFragment {
}
