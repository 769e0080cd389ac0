/*
 * Singleton holding the production and development base URLs, each with a getter and setter.
 * ApiConfig reads them while its HostConfig constants initialize, so a setter only affects those
 * constants if it is called before that.
 */
package pass.uniform.custom.network;

public class UrlConfig {


    private UrlConfig() {
    }

    private static class Holder {
        private static UrlConfig INSTANCE = new UrlConfig();
    }

    public static UrlConfig getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 默认域名
     */

    String productionHost = "https://passport.platform.example/";
    String devHost = "https://passportdev.platform.example/";

    public String getProductionHost() {
        return productionHost;
    }

    public void setProductionHost(String productionHost) {
        this.productionHost = productionHost;
    }

    public String getDevHost() {
        return devHost;
    }

    public void setDevHost(String devHost) {
        this.devHost = devHost;
    }
}
