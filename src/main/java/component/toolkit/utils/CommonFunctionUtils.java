/*
 * Stateless UI and file helpers: comma-list membership, click debouncing, layout inflation,
 * navigation bar detection and height, saving a bitmap as JPEG, and justifying short strings with
 * scaled spaces. Only isFastDoubleClick keeps state, a static timestamp shared by every caller.
 */
package component.toolkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Class:CommonFunctionUtils <br>
 * Description:与项目逻辑无关的工具方法类，属于与项目逻辑无关的扩展提取。 <br>
 */
public class CommonFunctionUtils {
    /**
     * Resource entry name matched against the ids of the decor view's children.
     */
    private final static String NAVIGATION = "navigationBarBackground";
    /**
     * Time of the last accepted click; it is updated only when a click is not treated as a fast
     * repeat.
     */
    private static long lastClickTime;

    /**
     * 通过逗号分隔，判断一段id字符串中是否包含了一个id
     *
     * @param id      目标id
     * @param intents 逗号分隔的id字符串
     */
    public static boolean isListHaveKey(String id, String intents) {
        // Matching is exact with no trimming, so id "2" is not found in "1,22,3" and " 2" does not
        // match "2".
        if (TextUtils.isEmpty(intents) || TextUtils.isEmpty(id))
            return false;

        String[] split = intents.split(",");

        // An input such as "," splits into an empty array, so this check falls through to false.
        if (split.length > 0) {
            for (String s : split) {
                if (id.equals(s)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断两次点击之间的时间差，间隔的时间小于500毫秒返回true，否则返回false
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // For example, with the last accepted click at 1000 ms, a call at 1300 returns true and
        // keeps 1000, and a call at 1600 returns false and stores 1600; a zero or negative gap
        // counts as not fast.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 根据布局id，把一个布局inflate成为View
     *
     * @param context  上下文Context类型参数
     * @param layoutId 布局Layout的Id
     * @return inflate出的View，布局id无效时为null
     */
    public static View inflate(Context context, int layoutId) {
        if (layoutId <= 0) {
            return null;
        }
        // With a null root, the layout's own root layout params are not applied and the view is
        // returned unattached.
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    /**
     * 判断虚拟按键栏是否存在
     *
     * @return true-虚拟按键栏存在,false-虚拟按键栏不存在
     */
    public static boolean isNavigationBarExist(Activity activity) {

        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // Only direct children with an assigned id are checked, comparing each id's
                // resource entry name with NAVIGATION.
                if (vp.getChildAt(i).getId() != -1 && NAVIGATION.equals(activity.getResources().getResourceEntryName(vp
                        .getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * 获取虚拟按键栏高度
     *
     * @return 返回虚拟按键栏的高度
     */
    public static int getNavigationHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources rs = context.getResources();
        // Reads the framework dimension; an id of 0 means the platform does not define it, and the
        // result is 0.
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            return rs.getDimensionPixelSize(id);
        }
        return 0;
    }


    /**
     * 保存图片文件到约定文件并通告媒体库
     */
    public static String saveBitmap(Context context, Bitmap bmp, String fileName) {
        Log.d("ContentValues", "Build.BRAND============" + Build.BRAND);
        if (bmp == null) {
            return "";
        }
        String filePath;
        // Two brand strings, compared exactly and case-sensitively, save under DCIM/Camera; every
        // other brand saves directly under DCIM.
        if (Build.BRAND.equals("xiaomi")) {
            filePath = android.os.Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else if (Build.BRAND.equals("HUAWEI")) {
            filePath = android.os.Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else {
            filePath = android.os.Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }
        File file = new File(filePath);
        if (file.exists()) {
            // An existing file with the same name is deleted first, so the image is replaced
            // rather than appended to.
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Writes at JPEG quality 100; a failed compress or any IO error returns "" without the
            // scan broadcast.
            boolean result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (result) {
                fos.flush();
                fos.close();
            } else {
                return "";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
        return file.getAbsolutePath();
    }


    public static SpannableStringBuilder justifyString(String inputString, int maxCharCount) {
        int charCount;
        int inputCharLen;
        float scaleRatio;
        SpannableStringBuilder ssb;
        char[] inputChars;

        ssb = new SpannableStringBuilder();

        if (TextUtils.isEmpty(inputString)) {
            return ssb;
        }
        inputChars = inputString.toCharArray();

        charCount = maxCharCount;

        // 1. 输入的字符串达到最大字数或只有一个字符时直接显示
        if (inputChars.length >= charCount || inputChars.length == 1) {
            // A single character returns early, which also avoids dividing by zero in the ratio
            // below.
            return ssb.append(inputString);
        }

        inputCharLen = inputChars.length;
        // The missing width is spread over the gaps: for "AB" with a maximum of 4, the ratio is
        // (4-2)/(2-1)=2, so one full-width space twice as wide fills the string to four character
        // widths, while a 3-character input gives 0.5 for each of its two gaps.
        scaleRatio = ((float) (charCount - inputCharLen)) / (inputCharLen - 1);

        // 2. 字数不足最大字数时，在字符间插入按比例缩放的全角空格，拉开字符间距
        for (int i = 0; i < inputCharLen; i++) {
            ssb.append(inputChars[i]);
            if (i != (inputCharLen - 1)) {
                SpannableString spaceSpan = new SpannableString("\u3000");
                ScaleXSpan xSpan = new ScaleXSpan(scaleRatio);
                spaceSpan.setSpan(xSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(spaceSpan);
            }
        }
        return ssb;
    }

}
