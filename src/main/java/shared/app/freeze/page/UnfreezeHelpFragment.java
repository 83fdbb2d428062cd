/*
 * Empty help page; it uses BaseFragment's default panel.
 */
package shared.app.freeze.page;

public class UnfreezeHelpFragment extends shared.app.base.BaseFragment {
}
