/*
 * Host settings for the passport service: the online server host is ApiConfig's studentSwitchHost,
 * the offline server host is fixed, both front-end hosts are empty, and debug mode follows
 * FlagStore.
 */
package pass.service.net.host;

import component.net.host.IHostConfig;

import pass.uniform.custom.network.ApiConfig;
import pass.uniform.custom.network.FlagStore;

public class PassportHostConfig implements IHostConfig {

    private static PassportHostConfig instance = null;
    public static PassportHostConfig getInstance(){
        if(instance == null){
            instance = new PassportHostConfig();
        }
        return instance;
    }

    @Override
    public String getServerOnlineHost() {
        return ApiConfig.HostConfig.studentSwitchHost;
    }

    @Override
    public boolean isDebug() {
        // Read on every call, so a change to the flag applies to the next lookup.
        return FlagStore.getInstance().isEnabled();
    }

    @Override
    public String getFEOfflineHost() {
        return "";
    }

    @Override
    public String getFEOnlineHost() {
        return "";
    }

    @Override
    public String getServerOfflineHost() {
        return "https://passportdev.learning.example/";
    }
}
