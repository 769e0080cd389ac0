/*
 * Groups small static helpers in nested classes: an MD5 hex digest of a string, dp-to-pixel
 * conversion, screen size lookups and the app's version name. Each helper works on its own. The
 * display and version helpers read Android resources or services from the given context or the
 * application context.
 */
package component.ad.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import component.toolkit.utils.App;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 工具类集合
 */
public class Kits {

    /**
     * 点击监听
     */
    public static class ClickListener {

    }

    /**
     * 字符串MD5摘要工具类
     */
    public static class Md5Utils {

        /**
         * 使用md5算法计算摘要，返回小写十六进制字符串
         */
        public static String md5(String plainText) {
            // Null or empty input yields "" rather than a digest, as does a missing algorithm or
            // encoding.
            if (TextUtils.isEmpty(plainText)) {
                return "";
            }
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(plainText.getBytes("UTF-8"));
                byte b[] = md.digest();

                int i;

                StringBuffer buf = new StringBuffer();
                for (int offset = 0; offset < b.length; offset++) {
                    // Bytes are signed, so negatives are shifted into 0..255: -1 becomes 255 and
                    // prints "ff", while 10 is padded to "0a". The 16-byte digest gives 32 hex
                    // characters.
                    i = b[offset];
                    if (i < 0)
                        i += 256;
                    if (i < 16)
                        buf.append("0");
                    buf.append(Integer.toHexString(i));
                }
                return buf.toString();
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                return "";
            }
        }
    }

    public static class DisplayUtils {

        public static float dpToPx(float dp) {
            Resources resources = App.getInstance().app.getResources();

            // Uses the application's density, so 10 dp at density 2.0 gives 20.0 px.
            float px = dp * (resources.getDisplayMetrics().density);
            return px;
        }

        public static int getScreenWidth(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            // Reads the default display through the context's window manager into fresh metrics.
            // getScreenHeight repeats this for heightPixels.
            wm.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.widthPixels;
        }

        public static int getScreenHeight(Context context) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.heightPixels;
        }
    }

    /*
     * 应用程序相关的信息：版本名称
     */
    public static class AppUtils2 {

        public static String getVersionName(Context context) {
            PackageManager manager = context.getPackageManager();

            PackageInfo info = null;
            try {
                // Looks up the calling app's own package, with no extra flags, to read its
                // versionName.
                info = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {

                e.printStackTrace();
            }

            return info.versionName;
        }
    }
}
