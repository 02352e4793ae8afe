/*
 * Reads the active network from ConnectivityManager to tell whether a connection exists and what
 * to call it. isConnected treats a missing network as offline, and getNetworkName picks between
 * the Wi-Fi SSID and the network type name.
 */
package com.dalvetix.internetspeedmeter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The Wi-Fi network's SSID without quotes, or the name of the network type.
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            // The Wi-Fi service is taken from the application context, not from the caller's
            // context.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The platform wraps a readable SSID in double quotes, so the stored "Home" in quotes
            // becomes Home.
            return wifi.getConnectionInfo().getSSID().replace("\"", "");
        }
        // Any type other than Wi-Fi reports its type name, such as MOBILE.
        return info.getTypeName();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
