package pass.business.interfaces;

/**
 * 账号模块对开发者模式提供的能力（注册为 "passport_business_pass"）
 */
public interface IPassport {

    /**
     * 退出登录，完成后发出 1118482 事件
     */
    void loginOut();

    boolean isLogin();

    /**
     * 释放退出登录用的 presenter
     */
    void presenterClear();
}
