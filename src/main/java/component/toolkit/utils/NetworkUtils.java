/*
 * Reads the active network from ConnectivityManager to tell whether it is usable and what kind it
 * is. Every check goes through getActiveNetworkInfo, which gives null when App holds no
 * application or the service is missing. That null reads as unavailable or "none".
 */
package component.toolkit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import component.ad.utils.NetworkUtils2;

/**
 * Network state of the process Application (App.getInstance().app).
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // Both connected and available must hold, so a network still connecting counts as
        // unavailable.
        return info != null && info.isConnected() && info.isAvailable();
    }

    /**
     * Wi-Fi connected and usable; the same check as NetworkUtils2.isWifiConnected.
     */
    public static boolean isWifiAvailable() {
        return NetworkUtils2.isWifiConnected();
    }

    /**
     * Kind of the active network: "wifi", "2g", "3g", "4g", "5g", "mobile" (other cellular),
     * "ethernet", "none" (not connected) or "unknown".
     */
    public static String getNetworkTypeStr() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Other transport types, such as Bluetooth or VPN, give "unknown".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                return getMobileTypeStr(info.getSubtype());
            default:
                return "unknown";
        }
    }

    /**
     * Maps a TelephonyManager subtype to a generation. Any subtype not listed, unknown included,
     * falls back to "mobile".
     */
    private static String getMobileTypeStr(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN (cellular service carried over Wi-Fi) is counted as 4g.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    private static NetworkInfo getActiveNetworkInfo() {
        if (App.getInstance().app == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().app
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
