/*
 * Serializable bundle of resource ids for an editor layout and its cancel, submit, text-input and
 * tip views; fields are package-private, so same-package code reads them directly.
 */
package uniform.custom.living;

import java.io.Serializable;

public class EditorHolder implements Serializable {
    int layoutResId, cancelViewId, submitViewId, editTextId, tvTipId;

    public EditorHolder(int layoutResId, int cancelViewId, int submitViewId, int editTextId, int tvTipId) {
        this.layoutResId = layoutResId;
        this.cancelViewId = cancelViewId;
        this.submitViewId = submitViewId;
        this.editTextId = editTextId;
        this.tvTipId = tvTipId;
    }
}
