package service.net.config;

/**
 * The default host settings under the name ShareDialog uses.
 */
public class HostConfig extends DefaultHostConfig {
}
