package service.interfaces;

/**
 * The signed-in user as the app sees it (ServiceTransfer key "passport").
 */
public interface IPassport {

    boolean isLogin();

    String getUserName();

    String getToken();

    void loginLose();

    String getUserJsonToString();

    void gotoLoginPage(boolean isChangePwd, int origin);

    String getName();

    String getUid();

    String getUserIcon();

    String getUserUid();
}
