/*
 * Empty games page fragment using BaseFragment's default panel.
 */
package shared.app.ui.games;

public class GamesPageFragment extends shared.app.base.BaseFragment {
}
