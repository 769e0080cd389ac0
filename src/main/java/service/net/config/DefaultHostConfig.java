/*
 * Supplies the hosts the network layer uses: the online API and front-end hosts come from
 * HostConfig.HostUrls, the offline ones are fixed literals, and debug mode is always reported as
 * off.
 */
package service.net.config;

import component.net.host.IHostConfig;

import uniform.custom.constants.HostConfig;

/**
 * Description：默认的Host配置
 */
public class DefaultHostConfig implements IHostConfig {

  private static DefaultHostConfig instance;

  public DefaultHostConfig() {
  }

  /**
   * Lazily creates one shared instance on the first call, though the public constructor still lets
   * callers make separate ones.
   */
  public static DefaultHostConfig getInstance() {
    if (instance == null) {
      instance = new DefaultHostConfig();
    }

    return instance;
  }

  /**
   * 获取接口在线Host.
   *
   * @return Host.
   */
  @Override
  public String getServerOnlineHost() {
    return HostConfig.HostUrls.apiBaseUrl;
  }

  /**
   * 获取在线FEHost.
   *
   * @return Host.
   */
  @Override
  public String getFEOnlineHost() {
    return HostConfig.HostUrls.feBaseUrl;
  }

  /**
   * 获取离线FEHost.
   *
   * @return Host.
   */
  @Override
  public String getFEOfflineHost() {
    return "http://web.dev.example/";
  }

  /**
   * 获取接口离线Host.
   *
   * @return Host.
   */
  @Override
  public String getServerOfflineHost() {
    return "http://api.qa.example/app/";
  }

  @Override
  public boolean isDebug() {
    return false;
  }
}
