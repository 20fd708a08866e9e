/*
 * Connects the device to a Wi-Fi network by ssid and password and reports progress to an optional
 * Handler. connect sends message what 2 with the ssid, then runs a ConnectTask on a new thread.
 * The task turns Wi-Fi on, waits while it is still enabling, builds a configuration for the chosen
 * SecurityType, removes any saved network with the same quoted ssid, then adds, enables and
 * reconnects. It polls isConnectedTo, then sends what 0 and saves the password on success, or what
 * 1 on failure. getSecurityType reads scan results, so a scan must already have produced them.
 */
package com.mx.jaldalix.cleaner.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.App;

import java.util.List;

import app.common.util.log.AppLogger;

public class WifiConnector {
    /**
     * Shared by the calling thread and every ConnectTask thread; a null handler means no messages
     * are sent.
     */
    WifiManager wifiManager;
    Handler handler;
    private static final String TAG = "b";

    public WifiConnector(WifiManager wifiManager, Handler handler) {
        this.wifiManager = wifiManager;
        this.handler = handler;
    }

    /***
     * 查找匹配的包含SSID的网络可用接入点配置
     *
     * @param SSID
     * @return
     */
    private WifiConfiguration findConfiguration(String SSID) {
        // Returns the first saved network whose SSID equals the ssid wrapped in double quotes,
        // e.g. Home matches the stored value "Home" with its quotes; null when none matches.
        WifiConfiguration lRet = null;
        List<WifiConfiguration> configurationList = wifiManager.getConfiguredNetworks();
        String quotedSsid = "\"" + SSID + "\"";
        for (int i = 0; i < configurationList.size(); i++) {
            WifiConfiguration wifiConfiguration = configurationList.get(i);

            if (wifiConfiguration.SSID.equals(quotedSsid)) {
                lRet = wifiConfiguration;
                break;
            }
        }

        return lRet;
    }

    private static boolean isHexKey(String wepKey) {
        // Walks backward from the last character and fails on the first one outside 0-9, A-F or
        // a-f; the direction of the scan does not change the result.
        int i = -1 + wepKey.length();

        while (i >= 0) {
            char c = wepKey.charAt(i);

            if (((c < '0') || (c > '9'))
                    && ((c < 'A') || (c > 'F'))
                    && ((c < 'a') || (c > 'f'))) {
                return false;
            }
            i--;
        }

        return true;
    }

    private static boolean isValidWepKey(String wepKey) {
        int len;

        len = wepKey.length();

        // Only 10, 26 or 58 characters pass, and they must also be hex. For example, 0123456789 is
        // stored raw, while abcde fails the length check and is stored quoted.
        if (len != 10 && len != 26 && len != 58)
            return false;

        return isHexKey(wepKey);
    }

    /**
     * 创建AP接入点配置
     *
     * @param ssid
     * @param pwd
     * @param cipher
     * @return
     */
    private WifiConfiguration buildConfiguration(String ssid, String pwd,
                                                 SecurityType cipher) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // Clearing every bit set first means only the bits set below for the chosen cipher apply.
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();

        // The framework expects quoted SSIDs, and this matches the quoting used in
        // findConfiguration.
        wifiConfig.SSID = "\"" + ssid + "\"";

        // The three blocks are independent. WIFICIPHER_INVALID matches none of them, so it returns
        // a configuration with only the SSID set and no key management bit.
        if (cipher == SecurityType.WIFICIPHER_NOPASS) {
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }

        if (cipher == SecurityType.WIFICIPHER_WEP) {
            // hiddenSSID makes the framework probe for the network by name even when it is not
            // broadcast.
            wifiConfig.hiddenSSID = true;
            if (!TextUtils.isEmpty(pwd)) {
                // A valid hex key is stored as is, and anything else is quoted as an ASCII key. An
                // empty pwd leaves wepKeys[0] unset.
                if (isValidWepKey(pwd)) {
                    wifiConfig.wepKeys[0] = pwd;
                } else {
                    wifiConfig.wepKeys[0] = "\"" + pwd + "\"";
                }
            }

            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

            wifiConfig.wepTxKeyIndex = 0;
        }

        if (cipher == SecurityType.WIFICIPHER_WPA) {
            // Always quoted as an ASCII passphrase; a null pwd becomes the text null inside
            // quotes.
            wifiConfig.preSharedKey = "\"" + pwd + "\"";
            wifiConfig.hiddenSSID = true;

            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            // TKIP and CCMP are both allowed as group and pairwise ciphers, so either suite the
            // access point offers is accepted.
            wifiConfig.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfig.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiConfig.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            wifiConfig.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.CCMP);
            wifiConfig.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);

            wifiConfig.status = WifiConfiguration.Status.ENABLED;
        }

        return wifiConfig;
    }

    /**
     * 建立接入点连接
     *
     * @param ssid
     * @param pwd
     * @param cipher
     */
    public void connect(String ssid, String pwd, SecurityType cipher) {
        // Sent on the caller's thread before the task thread starts, so what 2 always comes before
        // the 0 or 1 from the same call.
        if (handler != null) {
            Message connectingMsg = new Message();
            connectingMsg.what = 2;
            connectingMsg.obj = ssid;
            handler.sendMessage(connectingMsg);
        }
        // Each call starts its own thread; two overlapping calls each remove and add networks
        // independently.
        new Thread(new ConnectTask(ssid, pwd, cipher)).start();
    }

    public boolean isConnectedTo(String ssid) {
        // Treats every supplicant state from authenticating through completed as connected, so it
        // can return true before an IP address is assigned. The SSID is compared with its quotes
        // stripped.
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null)
            return false;

        SupplicantState ss = connectionInfo.getSupplicantState();
        switch (ss) {
            case AUTHENTICATING:
            case ASSOCIATING:
            case ASSOCIATED:
            case FOUR_WAY_HANDSHAKE:
            case GROUP_HANDSHAKE:
            case COMPLETED:
                break;

            default:
                return false;
        }

        return connectionInfo.getSSID().replace("\"", "").equals(ssid);
    }


    public enum SecurityType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    class ConnectTask implements Runnable {

        private String ssid;
        private String password;
        private SecurityType securityType;

        public ConnectTask(String ssid, String password, SecurityType securityType) {
            this.ssid = ssid;
            this.password = password;
            this.securityType = securityType;
        }

        @Override
        public void run() {
            int networkId;

            // The result of enableWifi is ignored. If enabling fails, the state is not enabling,
            // so the wait loop ends at once and the task carries on.
            enableWifi();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            // 等待Wifi开启完成
            while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    String ce = ie.toString();
                }
            }

            WifiConfiguration wifiConfig = buildConfiguration(ssid, password,
                    securityType);

            if (wifiConfig == null) {
                return;
            }

            WifiConfiguration tempConfig = findConfiguration(ssid);

            if (tempConfig != null) {
                // Removing the old entry first means addNetwork stores the new password instead of
                // leaving a second entry for the same SSID.
                wifiManager.removeNetwork(tempConfig.networkId);
            }

            networkId = wifiManager.addNetwork(wifiConfig);
            // Passing true disables the other saved networks, so the device attempts this one.
            boolean enabled = wifiManager.enableNetwork(networkId, true);
            String cee = "test---------->enableNetwork status enable=" + enabled;

            // If reconnect returns false, what 1 is sent without any polling.
            boolean connected = wifiManager.reconnect();
            String cce = "test---------->enableNetwork connected=" + connected;
            if (connected) {
                // Association takes a moment after reconnect(): the check is repeated every 500 ms
                // for up to 10 s before the connection counts as failed (1).
                boolean isSuccess = isConnectedTo(ssid);
                for (int i = 0; !isSuccess && i < 20; i++) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                        break;
                    }
                    isSuccess = isConnectedTo(ssid);
                }
                if (isSuccess) {
                    AppLogger.log("test---------->isWifiEnabled =" + wifiManager.isWifiEnabled()
                    + "---------addr--->" + wifiManager.getConnectionInfo().getIpAddress());
                    // Saved only after a confirmed connection, under the ssid followed by
                    // wifi_password, e.g. Home gives the key Homewifi_password.
                    SpUtils.put(App.instance.getAppContext(),
                            ssid + "wifi_password", password);
                    if (handler != null) {
                        Message connectingMsg = new Message();
                        connectingMsg.what = 0;
                        connectingMsg.obj = ssid;
                        handler.sendMessage(connectingMsg);
                    }
                } else {
                    if (handler != null) {
                        Message connectingMsg = new Message();
                        connectingMsg.what = 1;
                        connectingMsg.obj = ssid;
                        handler.sendMessage(connectingMsg);
                    }
                }
            } else {
                if (handler != null) {
                    Message connectingMsg = new Message();
                    connectingMsg.what = 1;
                    connectingMsg.obj = ssid;
                    handler.sendMessage(connectingMsg);
                }
            }
        }
    }

    /**
     * The first scan result with a matching SSID decides the type. WPA is tested before WEP, and
     * WPA2 strings contain WPA, so a capability string like [WPA2-PSK-CCMP][ESS] gives
     * WIFICIPHER_WPA. A match with empty capabilities is skipped, and no match gives
     * WIFICIPHER_INVALID.
     */
    public static SecurityType getSecurityType(Context context, String ssid) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = wifiMgr.getScanResults();
        for (ScanResult result : scanResults) {
            if (!TextUtils.isEmpty(result.SSID) && result.SSID.equals(ssid)){
                String capabilities = result.capabilities;
                if (TextUtils.isEmpty(capabilities)) continue;
                if (capabilities.contains("WPA") || capabilities.contains("wpa")){
                    return SecurityType.WIFICIPHER_WPA;
                }
                if (capabilities.contains("WEP") || capabilities.contains("wep")){
                    return SecurityType.WIFICIPHER_WEP;
                }
                return SecurityType.WIFICIPHER_NOPASS;
            }
        }
        return SecurityType.WIFICIPHER_INVALID;
    }

    /**
     * Returns true when Wi-Fi is already on; otherwise it returns whatever setWifiEnabled reports.
     */
    private boolean enableWifi() {
        boolean bRet = true;

        if (!wifiManager.isWifiEnabled())
            bRet = wifiManager.setWifiEnabled(true);

        return bRet;
    }
}
