/*
 * Holds the QQ and WeChat SDK objects and the shared QQ listener for the whole app. init reads the
 * app ids from ShareConfig, so ShareClient.init sets those first. Until init runs, the getters
 * return null.
 */
package service.share;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import service.share.callback.QqShareListener;

/**
 * 分享sdk api持有类
 */
public class ShareApiHolder {
    public static volatile ShareApiHolder instance;
    private Tencent tencent;

    private QqShareListener qqShareListener;
    private IWXAPI wxApi;

    public void init(Application app){
        // 初始化腾讯分享信息
        tencent = Tencent.createInstance(ShareConfig.qqAppId, app);
        // 回调
        qqShareListener = new QqShareListener();
        wxApi = WXAPIFactory.createWXAPI(app, ShareConfig.wxAppId, true);
        // Registering the app id right after creating the API object means any later caller of
        // getWxApi gets an instance that is already registered.
        wxApi.registerApp(ShareConfig.wxAppId);
    }

    public static ShareApiHolder getInstance(){
        if(instance == null){
            instance  = new ShareApiHolder();
        }
        return instance;
    }

    private ShareApiHolder() {

    }

    public Tencent getTencent(){
        return tencent;
    }

    public IUiListener getQqShareListener(){
        return qqShareListener;
    }

    /**
     * Alias for getQqShareListener; both return the same listener object.
     */
    public IUiListener getUiListener(){
        return getQqShareListener();
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }
}
