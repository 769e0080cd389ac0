/*
 * Declares an empty interface; implementers need to supply no methods.
 */
package uniform.custom.widget.gesture;

public interface ISwipeGestureListener {
}
