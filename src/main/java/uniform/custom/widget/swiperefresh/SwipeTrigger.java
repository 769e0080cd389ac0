/*
 * Declares the five swipe-progress callbacks that both the header and footer layouts implement.
 */
package uniform.custom.widget.swiperefresh;

public interface SwipeTrigger {

    void onPrepare2();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease2();

    void onComplete();

    void onReset();
}
