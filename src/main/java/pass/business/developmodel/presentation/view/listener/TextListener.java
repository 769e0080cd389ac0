/*
 * Callback contract that delivers either a loaded string or an error message.
 */
package pass.business.developmodel.presentation.view.listener;

public interface TextListener {
    void onLoaded(String s);
    void onFailed(String errMsg);
}
