/*
 * Abstract AppBarLayout offset listener holding a three-value state that starts at IDLE; concrete
 * subclasses must implement onOffsetChanged.
 */
package uniform.custom.widget.listener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener{

    public enum State {
        /**展开*/
        EXPANDED,
        /**弹起**/
        COLLAPSED,
        /**中间状态**/
        IDLE
    }

    private State currentState = State.IDLE;


}
