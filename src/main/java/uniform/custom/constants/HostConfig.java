/*
 * Exposes the API and front-end base URLs, each taken from a saved preference when it is non-empty
 * and from a built-in default otherwise.
 */
package uniform.custom.constants;

import android.text.TextUtils;

import component.toolkit.utils.SPUtils;

/**
 * 服务器地址，优先使用本地配置中保存的地址
 */
public interface HostConfig {

    interface HostUrls {
        /**
         * Interface fields are static final, so this is evaluated once at first use and a later
         * change to the saved address only takes effect in a new process.
         */
        String apiBaseUrl = TextUtils.isEmpty(SPUtils.getInstance("zgxt_sp_common_config").getString("server_host_address")) ? "https://sapi.service-host.example/app/" : SPUtils.getInstance("zgxt_sp_common_config").getString("server_host_address");
        String feBaseUrl = TextUtils.isEmpty(SPUtils.getInstance("zgxt_sp_common_config").getString("fe_host_address")) ? "https://6.service-host.example/pad/" : SPUtils.getInstance("zgxt_sp_common_config").getString("fe_host_address");
    }
}
