/*
 * Callbacks from the web bridge for a save or a picture selection.
 */
package zwwl.business.mine.student.presentation.view.callback;

public interface StudentInfoActions {
    void onSaved();

    void onPicturesSelected(String path, String jsonList);
}
