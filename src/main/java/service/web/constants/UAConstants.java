/*
 * Holds two user-agent text fragments in one lazily created shared instance. AgentWebView reads
 * both fields by reflection when it extends a WebView's user agent, so set them before creating
 * one.
 */
package service.web.constants;

public class UAConstants {


    private String coreDesc;

    private String uaDesc;

    private static UAConstants uaConstants;

    private UAConstants() {

    }

    public static UAConstants getInstance() {
        if (uaConstants == null) {
            uaConstants = new UAConstants();
        }
        return uaConstants;
    }

    public String getCoreDesc() {
        return coreDesc;
    }

    public void setCoreDesc(String coreDesc) {
        this.coreDesc = coreDesc;
    }

    public String getUaDesc() {
        return uaDesc;
    }

    public void setUaDesc(String uaDesc) {
        this.uaDesc = uaDesc;
    }

}
