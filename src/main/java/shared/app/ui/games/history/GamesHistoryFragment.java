/*
 * Empty game history fragment using BaseFragment's default panel.
 */
package shared.app.ui.games.history;

public class GamesHistoryFragment extends shared.app.base.BaseFragment {
}
