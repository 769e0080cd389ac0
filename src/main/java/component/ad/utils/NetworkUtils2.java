/*
 * Reports whether Wi-Fi is usable, meaning its NetworkInfo exists and is both connected and
 * available.
 */
package component.ad.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import component.toolkit.utils.App;

public class NetworkUtils2 {
    static private ConnectivityManager connectivityManager;

    static public boolean isWifiConnected() {
        if (connectivityManager == null) {
            // Fetched from the application context on first use and cached statically for later
            // calls.
            connectivityManager = (ConnectivityManager) App.getInstance().app.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // Only the Wi-Fi network is checked, and a null entry counts as not usable.
        NetworkInfo[] netInfoArray = {
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        };

        for (NetworkInfo info : netInfoArray) {
            if (isNetworkUsable(info)) {
                return true;
            }
        }
        return false;
    }

    static private boolean isNetworkUsable(NetworkInfo netInfo) {
        return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
    }
}
