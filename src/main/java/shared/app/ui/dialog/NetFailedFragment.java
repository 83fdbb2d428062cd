/*
 * Empty fragment shown for network failures, with BaseFragment's panel.
 */
package shared.app.ui.dialog;

public class NetFailedFragment extends shared.app.base.BaseFragment {
}
