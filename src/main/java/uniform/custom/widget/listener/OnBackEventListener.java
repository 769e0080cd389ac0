/*
 * Declares an empty interface; implementers need to supply no methods.
 */
package uniform.custom.widget.listener;

public interface OnBackEventListener {
}
