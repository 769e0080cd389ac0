/*
 * Mutable stack entry that pairs an activity with its resolved page name, page id and target
 * object.
 */
package com.baidu.activityutil.model;

import android.app.Activity;

public class ActivityRecord {

    public Activity activity;

    public String pageName = null;
    public String pageId = null;
    public Object target = null;

}
