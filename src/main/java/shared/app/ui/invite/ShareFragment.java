/*
 * Empty share page fragment using BaseFragment's default panel.
 */
package shared.app.ui.invite;

public class ShareFragment extends shared.app.base.BaseFragment {
}
