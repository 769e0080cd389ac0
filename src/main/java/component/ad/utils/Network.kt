package component.ad.utils

/**
 * Whether Wi-Fi is connected now (see NetworkUtils2).
 */
val isWifiConnected: Boolean
    get() = NetworkUtils2.isWifiConnected()
