/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package uniform.custom.widget.gesture;

public interface GestureOperateListener {

}
