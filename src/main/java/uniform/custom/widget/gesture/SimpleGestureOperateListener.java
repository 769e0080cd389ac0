/*
 * Implements the empty gesture interface and adds no members of its own.
 */
package uniform.custom.widget.gesture;

public class SimpleGestureOperateListener implements GestureOperateListener {

}
