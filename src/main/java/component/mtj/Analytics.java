package component.mtj;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.android.common.util.CommonParam;
import com.baidu.mobstat.StatService;

import java.util.Map;

/**
 * mtj analytics proxy
 * 百度统计分析sdk user manual：
 * 页面统计：在每个要统计的Activity里面 调用 Analytics.onResume(this) 和 Analytics
 * .onPause(this)；
 * 应用内事件统计：在每个要统计的事件触发的地方，写上onEvent相关代码，如：
 * Analytics.onEvent(this, "start_trial_class", "1073");
 * webview：
 * 在所有webview的创建地方调用 trackWebView：
 * Analytics.trackWebView(this, webView, new WebChromeClient())。
 */
public class Analytics {

    /**
     * Nothing in this class changes this flag, so the checks that use it always pass.
     * trackWebView, startAutoTrace and setAppKey do not check it at all.
     */
    private static boolean enabled = true;

    /**
     * track webview with WebChromeClient
     * <p/>
     * 在所有webview的创建地方调用 trackWebView：
     * Analytics.trackWebView(this, webView, new WebChromeClient())。
     *
     * @param context    context
     * @param v          webview
     * @param webVClient webview client
     */
    public static void trackWebView(Context context, WebView v, WebChromeClient webVClient) {
        // Not gated by enabled, so tracking is attached even if analytics were turned off.
        StatService.trackWebView(context, v, webVClient);
    }

    /**
     * start auto trace
     * <p/>
     * 在Application类的初始化中调用：
     * public void onCreate() {
     * super.onCreate();
     * Analytics.startAutoTrace(this);
     * }
     *
     * @param context context
     */
    public static void startAutoTrace(Context context) {
        StatService.autoTrace(context);
    }

    /**
     * get channel
     *
     * @param context context
     * @return channel, or null when disabled or on failure
     */
    public static String getChannel(Context context) {
        if (enabled) {
            try {
                // Any exception from the lookup is swallowed, and the caller sees only null.
                return CommonParam.getCUID(context);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * set channel
     *
     * @param context context
     * @param channel channel
     */
    public static void setChannel(Context context, String channel) {
        // The channel is passed to StatService with true as its third argument.
        if (enabled)
            StatService.setAppChannel(context, channel, true);
    }

    /**
     * resume page
     *
     * @param activity activity
     */
    public static void onResume(Activity activity) {
        if (enabled)
            StatService.onResume(activity);
    }

    /**
     * pause page
     *
     * @param activity activity
     */
    public static void onPause(Activity activity) {
        if (enabled)
            StatService.onPause(activity);
    }

    /**
     * start record page
     *
     * @param context  context
     * @param pageName pageName
     */
    public static void onPageStart(Context context, String pageName) {
        if (enabled)
            StatService.onPageStart(context, pageName);
    }

    /**
     * end record page
     *
     * @param context  context
     * @param pageName pageName
     */
    public static void onPageEnd(Context context, String pageName) {
        if (enabled)
            StatService.onPageEnd(context, pageName);
    }

    /**
     * 应用内事件统计：在每个要统计的事件触发的地方，写上onEvent相关代码，如：
     * Analytics.onEvent(this, "start_trial_class", "1073");
     *
     * @param eventId eventId
     * @param label   label
     */
    public static void onEvent(Context context, String eventId, String label) {
        // A null context skips the event silently. The page and channel methods pass context
        // through without a check.
        if (enabled && context != null)
            StatService.onEvent(context, eventId, label);
    }

    /**
     * 应用内事件统计，附带数值和属性：
     * HashMap<String, String> map = new HashMap<String, String>();
     * map.put("key1", "value1");
     * Analytics.onEventDetailed(this, "start_trial_class", "1073", 1, map);
     *
     * @param eventId eventId
     * @param label   label
     * @param value   value
     * @param attrs   attrs
     */
    public static void onEventDetailed(Context context, String eventId, String label, int value,
            Map<String, String> attrs) {
        // Same null-context guard as onEvent, with value and attrs forwarded as given.
        if (enabled && context != null)
            StatService.onEvent(context, eventId, label, value, attrs);
    }

    /**
     * set analytics app key
     * @param key app key
     */
    public static void setAppKey(String key){
        // Applied regardless of the enabled flag, so the key is set even when the other calls are
        // skipped.
        StatService.setAppKey(key);
    }


}
