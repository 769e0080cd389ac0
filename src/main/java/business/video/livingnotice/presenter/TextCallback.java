/*
 * Receives a single text value through onText.
 */
package business.video.livingnotice.presenter;

public interface TextCallback {
    void onText(String text);
}
