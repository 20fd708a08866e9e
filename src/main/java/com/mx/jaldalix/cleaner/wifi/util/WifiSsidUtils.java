/*
 * Reads the connected network's SSID from WifiManager and normalises it, giving "" on every
 * failure path.
 */
package com.mx.jaldalix.cleaner.wifi.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiSsidUtils {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * SSID of the connected network without its quotes, or "" when not connected. Never null.
     */
    public static String getCurrentSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // The platform returns this placeholder when no network is connected or the name cannot be
        // read.
        if (UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // Quoted names lose their quotes ("\"Home\"" gives Home). The length check keeps a lone
        // quote from being cut.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
