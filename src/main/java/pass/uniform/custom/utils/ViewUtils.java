/*
 * Teardown helpers that release views still referenced after their context is done. destroyWebView
 * detaches a WebView, stops loading, turns off JavaScript, clears its history and content, then
 * destroys it. fixInputMethodLeak reads InputMethodManager's internal view fields through
 * reflection and clears those whose view belongs to the given context.
 */
package pass.uniform.custom.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // Removing the WebView from its parent first matches the platform rule that destroy be
            // called only after the view leaves the view system; the cast assumes the parent is a
            // ViewGroup.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            // Any Throwable from destroy is only printed, so teardown does not propagate it to the
            // caller.
            try {
                webView.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 反射InputMethodManager释放内存
     */
    public static void fixInputMethodLeak(Context dstContext) {
        if (dstContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) dstContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Internal field names of InputMethodManager; a name absent on a given Android version
        // throws NoSuchFieldException, which is printed, and the loop moves on to the next name.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                Field f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                Object obj = f.get(imm);
                // Null or non-View values are skipped and the loop continues.
                if (obj != null && obj instanceof View) {
                    View v = (View) obj;
                    //被InputMethodManager持有引用的context是想要目标销毁的
                    if (v.getContext() == dstContext) {
                        f.set(imm, null);
                    } else {
                        // The first field holding a view from another context ends the loop, so if
                        // mCurRootView belongs to another activity, mServedView and
                        // mNextServedView are never checked.
                        break;
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
