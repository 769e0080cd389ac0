/*
 * Callback contract through which page tracking reports that a page was entered or left, plus a
 * reset hook.
 */
package com.baidu.activityutil.listener;

/**
 * 监听器接口类，用于监视页面的变化。
 */
public interface ChangeListener {

    void onReset();

    /**
     * 当进入新页面时调用
     */
    void onPageEntered(String newPageName, long newPageStartTime);

    /**
     * 当有页面离开时调用
     */
    void onPageLeft(String lastPageName, long lastPageStartTime, String newPageName, String newPageIdentfyTag);
}
