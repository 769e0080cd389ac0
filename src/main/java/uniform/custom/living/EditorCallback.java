/*
 * Contract for an editor overlay: set its tip text, show it within a given ViewGroup, and hide it.
 */
package uniform.custom.living;

import android.view.ViewGroup;

public interface EditorCallback {
    void setTipText(String tip);

    void show(ViewGroup decorView);

    void hide();
}
