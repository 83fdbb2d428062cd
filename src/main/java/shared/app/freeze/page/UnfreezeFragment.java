/*
 * Empty page fragment showing BaseFragment's tinted, cancelable panel.
 */
package shared.app.freeze.page;

public class UnfreezeFragment extends shared.app.base.BaseFragment {
}
