/*
 * Callback with one method for a primary action and one for a secondary action.
 */
package zwwl.business.mine.cutstudent.presentation.view.callback;

public interface ActionListener {
    void onPrimaryAction();

    void onSecondaryAction();
}
