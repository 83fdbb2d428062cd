/*
 * Empty sign-in reward fragment using BaseFragment's default panel.
 */
package shared.app.ui.sign;

public class SignFragment extends shared.app.base.BaseFragment {
}
