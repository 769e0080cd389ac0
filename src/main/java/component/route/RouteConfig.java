/*
 * Holds the route scheme, host and extras, replacing all three on each setConfig call.
 */
package component.route;

import java.util.Map;

public class RouteConfig {
    private static String routeScheme;
    private static String routeHost;
    private static Map<String, String> routeExtras;

    public static void setConfig(String scheme, String host, Map<String, String> extras) {
        RouteConfig.routeScheme = scheme;
        RouteConfig.routeHost = host;
        RouteConfig.routeExtras = extras;
    }
}
