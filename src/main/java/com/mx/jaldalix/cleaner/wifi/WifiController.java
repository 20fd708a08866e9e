/*
 * Wraps the WifiManager fetched once in the constructor to turn Wi-Fi on, start a scan and read
 * scan results. startScan only triggers an asynchronous scan, so getScanResults called right after
 * scanWifi returns whatever the last finished scan found.
 */
package com.mx.jaldalix.cleaner.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import java.util.List;

/**
 * 管理Wifi的开启与扫描
 *
 */
public class WifiController {

    private WifiManager wifiManager;

    public WifiController(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 打开WiFi
     *
     * @param context
     */
    public void openWifi(Context context) {
        // Only asks the system to enable Wi-Fi when it is off; otherwise it shows a toast and
        // changes nothing.
        if (!wifiManager.isWifiEnabled()) {//没打开就打开它，已打开则提示
            wifiManager.setWifiEnabled(true);
        } else {
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                Toast.makeText(context, "亲，Wifi正在开启，不用再开了", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "亲，Wifi已经开启,不用再开了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void scanWifi(Context context) {
        wifiManager.startScan(); // 扫描周围的接入点
    }

    /**
     * 判断手机的wifi是否打开
     *
     * @return
     */
    public boolean isWifiEnabled(Context context) {
        // True only in the enabled state, so a radio that is still enabling counts as off.
        return wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    /**
     * 获取接入点列表
     *
     * @return
     */
    public List<ScanResult> getScanResults() {
        wifiManager.getConnectionInfo();
        return wifiManager.getScanResults();
    }
}
