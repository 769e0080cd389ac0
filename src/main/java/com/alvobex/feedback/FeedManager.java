/*
 * Process-wide entry point for the feedback feature. init stores the Application in App and starts
 * ThreadManager, both of which the activity uses when it saves images. jumpWeb optionally saves a
 * token and then opens the feedback web page through ARouter.
 */
package com.alvobex.feedback;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import component.thread.ThreadManager;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

public class FeedManager {
    private static volatile FeedManager instance ;
    private FeedManager(){

    }
    public static FeedManager getInstance(){
        if(instance == null){
            instance = new FeedManager();
        }
        return instance;
    }
    /**
     * 意见反馈的初始化
     */
    public void init(Application app) {
        // Failures are logged and swallowed, so a failed init does not stop the caller.
        try {
            App.getInstance().app=app;
            ThreadManager.init(app);
        }catch(Exception e){
            e.printStackTrace();
            LogUtils.e("---意见反馈的初始化---异常："+e.getMessage());
        }

    }


    /**
     * 跳转意见反馈页面
     * @param token 当前用户的token
     * @param url 反馈页URL
     * @param authority 认证参数
     */
    public void jumpWeb(String token,String url,String authority){
        // An empty token keeps the previously saved one. FeedBackServiceActivity.pushWebView
        // relies on this by passing "".
        if(!TextUtils.isEmpty(token)){
            SPUtils.getInstance("zwwl_sp_common_config").put("token",token);
        }
        // Both values must be non-empty, because they become the "url" and "authority" extras that
        // the activity's injector reads.
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(authority)){
            ToastUtils.t("URL或认证参数错误");
        }else {
            ARouter.getInstance().build("/feedback/feedService").withString("url", url).withString("authority", authority).navigation();
        }
    }


}
