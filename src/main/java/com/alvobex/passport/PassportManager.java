/*
 * Lazy singleton facade that host code uses to read session data and start passport flows. Getters
 * read the token from SettingsStore and user and theme values from named SPUtils stores. Agreement
 * and dialog flags, by contrast, live only in this instance. Each start method stores the caller's
 * listener and registers this object with EventDispatcher for a matching event type. It then
 * navigates with ARouter or calls LogoutPresenter. onEvent calls the stored listener and
 * unregisters that type, so each registration serves a single event. getInstance requires
 * PassportInitializer.init to have succeeded.
 */
package com.alvobex.passport;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.component.XlogManager;
import com.alvobex.passport.data.model.PhoneNum;
import com.alvobex.passport.helper.SessionHelper;
import com.alvobex.passport.presentation.logout.LogoutPresenter;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.toolkit.utils.SPUtils;

import java.util.List;

import pass.uniform.custom.utils.SettingsStore;

public class PassportManager  implements EventListener {

    /**
     * Each start call overwrites the stored listener, so only the most recent caller of a flow is
     * notified.
     */
    private IPassportListener.LoginListener loginListener;
    private IPassportListener.LoginLoseListener loginLoseListener;
    private IPassportListener.LogOutListener logOutListener;
    private IPassportListener.RevisePhoneNumListener revisePhoneNumListener;
    private IPassportListener.RefreshUserInfoListener refreshUserInfoListener;
    /**
     * Flags held in memory only, not persisted, so they revert to these defaults whenever a new
     * instance is created.
     */
    private boolean agreementShown = true;
    private boolean dialogShown = false;
    private String agreementTitle="示例应用用户协议";
    private String agreementUrl ="http://h5.test.example/agreementContent";
    private int netErrorIcon=R.drawable.ic_custom_net_error;
    private LogoutPresenter presenter;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile PassportManager instance;

    public static PassportManager getInstance() {
        // The check runs on every call, not only the first one, so getInstance throws whenever the
        // flag is false.
        if (!PassportInitializer.initialized) {
            throw new InitException("Passport::Init::Invoke init(context) first!");
        }
        if (instance == null) {
            synchronized (PassportManager.class) {
                if (instance == null) {
                    instance = new PassportManager();
                }
            }
        }
        return instance;
    }

    public boolean isLoggedIn(){
        // Any stored token other than the empty string counts as logged in.
        return !"".equals(SettingsStore.getInstance().getToken());
    }


    public String getParentName(){
        return SPUtils.getInstance("user_info").getString("parent_name");
    }

    public long getUid(){
        // Returns 0 when no uid has been stored.
        return SPUtils.getInstance("user_info").getLong("uid",0L);
    }

    public String getToken(){
        return SettingsStore.getInstance().getToken();
    }

    public String getTel(){
        return SPUtils.getInstance("user_info").getString("tel");
    }

   public void savePhoneNumbers(List<String> phoneNumbers){
        // A null list is ignored and leaves the previously saved value. Otherwise the list is
        // wrapped in PhoneNum and stored as JSON under "phone_num".
        if(phoneNumbers!=null){
            PhoneNum phoneNum=new PhoneNum();
            phoneNum.setPhone(phoneNumbers);
            String info = JSON.toJSONString(phoneNum);
            SPUtils.getInstance("user_info").putStringRes("phone_num", info);
        }
   }

   public void saveThemeColors(int themeColor,int pressedColor){
        SPUtils.getInstance("theme").putInt("theme_color",themeColor);
        SPUtils.getInstance("theme").putInt("press_color",pressedColor);
   }

    public void setKeepEyeEnabled(boolean isKeepEye){
        SPUtils.getInstance("theme").putBoolean("is_keep_eye",isKeepEye);
    }

    public void setKeepEyeData(int keepEye){
        SPUtils.getInstance("theme").putInt("keep_eye_data",keepEye);
    }

    /**
     * 设置状态色
     */
    public void setStatusBarColorAfterKeepEye(int keepEyeData){
        SPUtils.getInstance("theme").putInt("status_bar_color_after_keep_eye",keepEyeData);
    }


    public void startLogin(IPassportListener.LoginListener listener){
        loginListener=listener;
        // Registration comes before navigation so this object is already listening when the login
        // page reports success with event 1118481.
        EventDispatcher.getInstance().register(1118481, this);
        ARouter.getInstance().build("/login/pages").navigation();
    }

    public void startRevisePhoneNum(IPassportListener.RevisePhoneNumListener listener){
        revisePhoneNumListener=listener;
        EventDispatcher.getInstance().register(1118483, this);
        ARouter.getInstance().build("/login/revise/phone/num").withInt("type_revise_or_ver_num",1).navigation();
    }


    public void startLogOutAndLogin(IPassportListener.LogOutListener outListener,IPassportListener.LoginListener loginListener){
        logOutListener=outListener;
        this.loginListener=loginListener;
        // Both logout and login events are registered, so the logout listener and then the login
        // listener can each fire once.
        EventDispatcher.getInstance().register(1118482, this);
        EventDispatcher.getInstance().register(1118481, this);
        ARouter.getInstance().build("/login/set/new/pwd").withInt("type_new_pwd_or_old_pwd",2).navigation();
    }

    public void startLogOut(IPassportListener.LogOutListener listener){
        logOutListener=listener;
        // The presenter is created lazily and reused. releasePresenter only detaches its view, so
        // the next logout reuses the same object.
        if(presenter==null){
            presenter=new LogoutPresenter();
        }
        EventDispatcher.getInstance().register(1118482, this);
        // The result comes back asynchronously as event 1118482, handled in onEvent.
        presenter.logout();
    }

    public void clearLocalData(){
        SessionHelper.clearUserInfo();
    }

    public void setAgreementShown(boolean shown){
        this.agreementShown=shown;
    }

    public boolean isAgreementShown(){
        return this.agreementShown;
    }

    public void  setXpageTimes(int times){
        SPUtils.getInstance("gsp").putInt("xpage_times", times);
    }

    public void setDialogShown(boolean shown){
        this.dialogShown=shown;
    }

    public boolean isDialogShown(){
        return this.dialogShown;
    }


    /**
     * 协议title
     */
    public void setAgreementTitle(String title){
       this.agreementTitle=title;
    }

    public String getAgreementTitle(){
        return this.agreementTitle;
    }

    public int  getNetErrorIcon(){
        return netErrorIcon;
    }

    /**
     * 协议url
     */
    public void setAgreementUrl(String url){
        this.agreementUrl=url;
    }

    public String  getAgreementUrl(){
        return this.agreementUrl;
    }

    public void releasePresenter(){
        // The presenter is detached but not cleared, which is why startLogOut does not create a
        // new one.
        if(presenter!=null){
            presenter.detachView();
        }
    }

    public String getProductLine(){
        // Reads the value PassportInitializer.init stored, and returns "" when it is absent.
        return SPUtils.getInstance("zgxt_sp_common_config").getString("product_line","");
    }


    @Override
    public void onEvent(Event event) {
        // The login event logs the stored phone number before checking the listener. If the
        // listener is null, the type stays registered, so a later login event is still delivered
        // here.
        if (event.getType() == 1118481) {
            String phoneNum= SPUtils.getInstance("user_info").getString("tel", "");
            XlogManager.INSTANCE.info("login_success",phoneNum);
            if(loginListener!=null){
                loginListener.onLogin();
                EventDispatcher.getInstance().unregister(1118481, this);
            }
        }else if(event.getType() == 1118482){
            XlogManager.INSTANCE.info("logout",""+event.getData());
            if(logOutListener!=null){
                String flag= (String) event.getData();
                // The listener is called before unregistering, so logout is reported once per
                // registration.
                logOutListener.onLogOut();
                EventDispatcher.getInstance().unregister(1118482, this);
            }
        }else if(event.getType() == 1118483){
            if(revisePhoneNumListener!=null){
                revisePhoneNumListener.onRevisePhoneNum();
                EventDispatcher.getInstance().unregister(1118483, this);
            }
        }else if(event.getType() == 1118485){
            if(refreshUserInfoListener!=null){
                refreshUserInfoListener.onRefreshUserInfo();
                EventDispatcher.getInstance().unregister(1118485, this);
            }
        }else if(event.getType() == 1118487){
            if(loginLoseListener!=null){
                loginLoseListener.onLoginLose();
                EventDispatcher.getInstance().unregister(1118487, this);
            }
        }
    }
}
