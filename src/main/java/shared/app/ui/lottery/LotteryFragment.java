/*
 * Empty lottery page fragment using BaseFragment's default panel.
 */
package shared.app.ui.lottery;

public class LotteryFragment extends shared.app.base.BaseFragment {
}
