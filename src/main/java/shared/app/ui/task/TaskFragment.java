/*
 * Empty task page fragment using BaseFragment's default panel.
 */
package shared.app.ui.task;

public class TaskFragment extends shared.app.base.BaseFragment {
}
