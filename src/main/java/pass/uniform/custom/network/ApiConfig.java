/*
 * Holds host addresses and product identifiers as interface constants, set once when each nested
 * interface is first used. Host values read overrides from the "zgxt_sp_common_config" preference
 * store and fall back to defaults, some taken from the UrlConfig singleton. The request and retry
 * flags are the negation of FlagStore's enabled state. These fields are implicitly static final,
 * so once loaded they ignore later changes to the preferences, UrlConfig or FlagStore.
 */
package pass.uniform.custom.network;

import android.text.TextUtils;

import component.toolkit.utils.SPUtils;

public interface ApiConfig {

    interface HostConfig {

        /**
         * Captured at interface initialization, so FlagStore must be enabled before then for this
         * to become false.
         */
        boolean allowRequest = !FlagStore.getInstance().isEnabled();

        boolean allowRetry =  !FlagStore.getInstance().isEnabled();

        /**
         * 默认域名
         */
        String defaultServerHost = UrlConfig.getInstance().getProductionHost();

        /**
         * An empty or missing stored address selects the production host from UrlConfig; the
         * preference is read twice, once to test and once to use.
         */
        String serverHost =
                (TextUtils.isEmpty(SPUtils.getInstance("zgxt_sp_common_config").getString("server_host_address"))
                        ? UrlConfig.getInstance().getProductionHost()
                        : SPUtils.getInstance("zgxt_sp_common_config").getString("server_host_address"));
        /**
         * 登录默认域名
         */

        String defaultPassportHost = UrlConfig.getInstance().getDevHost();

        /**
         * Same fallback pattern as serverHost, with a fixed archive-server default.
         */
        String cityHost =
                (TextUtils.isEmpty(SPUtils.getInstance("zgxt_sp_common_config").getString("city_host_address"))
                        ? "https://archives.edu-app.example/"//档案服务器
                        : SPUtils.getInstance("zgxt_sp_common_config").getString("city_host_address"));


        String studentSwitchHost =
                (TextUtils.isEmpty(SPUtils.getInstance("zgxt_sp_common_config").getString("switch_student_host_address"))
                        ? "https://passport.edu-app.example/"
                        : SPUtils.getInstance("zgxt_sp_common_config").getString("switch_student_host_address"));


    }

    interface ProductConfig {

        String platform = SPUtils.getInstance("zgxt_sp_common_config").getString("platform", "1");
        String productLine = SPUtils.getInstance("zgxt_sp_common_config").getString("product_line", "20001");

    }
}
