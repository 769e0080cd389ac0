/*
 * Host settings for the archives service: the online server host comes from ApiConfig, the offline
 * server host is fixed, both front-end hosts are empty, and debug mode follows FlagStore.
 */
package pass.service.net.host;

import component.net.host.IHostConfig;

import pass.uniform.custom.network.ApiConfig;
import pass.uniform.custom.network.FlagStore;

public class ArchivesHostConfig implements IHostConfig {

    private static ArchivesHostConfig instance = null;
    public static ArchivesHostConfig getInstance(){
        if(instance == null){
            instance = new ArchivesHostConfig();
        }
        return instance;
    }

    @Override
    public String getServerOnlineHost() {
        return ApiConfig.HostConfig.cityHost;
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
        return "https://archivesdev.learning.example/";
    }
}
