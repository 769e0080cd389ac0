package pass.uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带加载回调的 WebView。The work is uniform's LoadingWebView; loadPage adds the step the passport
 * screens expect: the loading client is set before the first page.
 */
public class LoadingWebView extends uniform.custom.widget.webview.LoadingWebView {

    private boolean clientSet;

    public LoadingWebView(Context context) {
        super(context);
    }

    public LoadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the url, reporting start, finish and failure to the LoadListener.
     */
    public void loadPage(String url) {
        if (!clientSet) {
            setWebClient();
            clientSet = true;
        }
        loadUrl(url);
    }
}
