package component.net.host;

/**
 * description ： 接口与 H5 的线上、线下 Host 配置，isDebug 为 true 时使用线下 Host
 */
public interface IHostConfig {

    String getServerOnlineHost();

    String getServerOfflineHost();

    String getFEOnlineHost();

    String getFEOfflineHost();

    boolean isDebug();
}
