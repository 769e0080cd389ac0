/*
 * A WebView whose three constructors all pass the incoming context through wrapConfigContext
 * before calling the matching WebView constructor. Because of that, the platform view is built on
 * a substituted context on API levels 21 and 22, and on the caller's own context on every other
 * level.
 */
package service.extension;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(wrapConfigContext(context));
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(wrapConfigContext(context), attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapConfigContext(context), attrs, defStyleAttr);
    }

    /**
     * Returns context.createConfigurationContext(new Configuration()) when SDK_INT is 21 or 22 and
     * the argument unchanged otherwise. It is static because it must run inside the super(...)
     * argument, before the instance exists.
     */
    private static Context wrapConfigContext(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 21 && android.os.Build.VERSION.SDK_INT < 23) {
            Configuration configuration = new Configuration();
            return context.createConfigurationContext(configuration);
        }
        return context;
    }
}
