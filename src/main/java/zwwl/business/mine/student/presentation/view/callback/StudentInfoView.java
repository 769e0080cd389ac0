/*
 * Empty view type; the activity passes itself as this to the presenter.
 */
package zwwl.business.mine.student.presentation.view.callback;

public interface StudentInfoView {
}
