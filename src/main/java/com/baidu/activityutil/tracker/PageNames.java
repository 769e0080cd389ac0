/*
 * Derives page-name strings from activities and from objects' classes, returning an empty string
 * for null.
 */
package com.baidu.activityutil.tracker;

import android.app.Activity;

/**
 * Activity（Fragment）与页面名之间构建映射关系。
 */
public class PageNames {

    public static String getActivityName(Activity activity) {
        if (activity == null) {
            return "";
        } else {
            // Activity.toString defaults to class name, '@', then hash, so cutting at '@' keeps
            // the name; for example, com.x.MainActivity@1a2b becomes com.x.MainActivity.
            String name = activity.toString();
            int at = name.indexOf("@");
            if (at >= 0) {
                name = name.substring(0, at);
            }
            return name;
        }
    }

    public static String getClassName(Object fragment) {
        if (fragment == null) {
            return "";
        } else {
            // getCanonicalName returns null for anonymous or local classes.
            return fragment.getClass().getCanonicalName();
        }
    }

}
