/*
 * Provides the main host configuration and accepts a NetworkReceiver for registration.
 */
package service.interfaces.zwwl;

import service.net.config.DefaultHostConfig;
import service.net.receiver.NetworkReceiver;

public interface INetService {
    DefaultHostConfig getMainHostConfig();

    void registerReceiver(NetworkReceiver networkReceiver);
}
