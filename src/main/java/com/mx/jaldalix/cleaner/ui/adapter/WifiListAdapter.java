package com.mx.jaldalix.cleaner.ui.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.dialog.AgainUnlcokFreewifiDialog;
import com.mx.jaldalix.cleaner.ui.dialog.FreewifiUnlockDialog;
import com.mx.jaldalix.cleaner.ui.dialog.WifiPasswprdDialog;
import com.mx.jaldalix.cleaner.wifi.WifiConnector;
import com.mx.jaldalix.cleaner.wifi.WifiController;
import com.mx.jaldalix.cleaner.wifi.util.WifiSsidUtils;

import java.util.List;

/**
 * One row per scanned network: name, state, signal and a lock for secured ones. A tap connects
 * through WifiConnector, which reports to the handler (what 2 connecting, 0 connected, 1 failed,
 * obj = SSID):
 * - a password saved by an earlier successful connect (ssid + "wifi_password", "" for an open network):
 *   AgainUnlcokFreewifiDialog, then connect with it;
 * - an open network: FreewifiUnlockDialog's progress, then connect;
 * - any other network: WifiPasswprdDialog, then connect with the typed password.
 */
public class WifiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ScanResult> mWifiList;
    private WifiController mWifiAdmin;
    private Handler handler;
    private WifiConnector wifiConnector;

    /**
     * context must be a FragmentActivity, since the tap flow shows dialog fragments on it. The
     * list is the caller's own and is shown as it is.
     */
    public WifiListAdapter(Context context, List<ScanResult> mWifiList, WifiController mWifiAdmin, Handler handler) {
        this.context = context;
        this.mWifiList = mWifiList;
        this.mWifiAdmin = mWifiAdmin;
        this.handler = handler;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.wifiConnector = new WifiConnector(wifiManager, handler);
    }

    /**
     * Empties the shown list, e.g. when Wi-Fi goes off.
     */
    public void clearList() {
        mWifiList.clear();
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi, parent, false);
        return new WifiHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WifiHolder wifiHolder = (WifiHolder) holder;
        final ScanResult scanResult = mWifiList.get(position);
        final String ssid = scanResult.SSID;

        wifiHolder.tv_wifi_name.setText(ssid);
        boolean secured = WifiConnector.getSecurityType(context, ssid) != WifiConnector.SecurityType.WIFICIPHER_NOPASS;
        if (ssid.equals(WifiSsidUtils.getCurrentSsid(context))) {
            wifiHolder.tv_wifi_state.setText("已连接");
        } else if (secured) {
            wifiHolder.tv_wifi_state.setText("加密");
        } else {
            wifiHolder.tv_wifi_state.setText("免费");
        }
        // Level 0 (weakest) to 3 (strongest) selects the bar count of the signal icon.
        wifiHolder.iv_wifi_signal.setImageLevel(WifiManager.calculateSignalLevel(scanResult.level, 4));
        wifiHolder.iv_wifi_lock.setVisibility(secured ? View.VISIBLE : View.GONE);

        wifiHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectWifi(ssid);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mWifiList.size();
    }

    private void connectWifi(final String ssid) {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        final WifiConnector.SecurityType securityType = WifiConnector.getSecurityType(context, ssid);
        // WifiConnector stores the password here only after a successful connect ("" for an open network).
        final String savedPassword = SpUtils.getString(context, ssid + "wifi_password", null);

        if (savedPassword != null) {
            final AgainUnlcokFreewifiDialog dialog = new AgainUnlcokFreewifiDialog(ssid);
            dialog.setiClickListener(new AgainUnlcokFreewifiDialog.ConnectClickListener() {
                @Override
                public void onConnect(String connectSsid) {
                    dialog.dismiss();
                    wifiConnector.connect(ssid, savedPassword, securityType);
                }
            });
            dialog.show(fragmentManager, "again_unlock_wifi");
        } else if (securityType == WifiConnector.SecurityType.WIFICIPHER_NOPASS) {
            final FreewifiUnlockDialog dialog = new FreewifiUnlockDialog(ssid);
            dialog.setiClickListener(new FreewifiUnlockDialog.UnlockListener() {
                @Override
                public void onFinish() {
                    dialog.dismiss();
                    wifiConnector.connect(ssid, "", securityType);
                }
            });
            dialog.show(fragmentManager, "unlock_wifi");
        } else {
            final WifiPasswprdDialog dialog = new WifiPasswprdDialog(ssid, "", securityType.ordinal());
            dialog.setiClickListener(new WifiPasswprdDialog.PasswordSubmitListener() {
                @Override
                public void onConnect(String connectSsid, String password) {
                    dialog.dismiss();
                    wifiConnector.connect(ssid, password, securityType);
                }
            });
            dialog.show(fragmentManager, "wifi_password");
        }
    }

    public class WifiHolder extends RecyclerView.ViewHolder {

        public TextView tv_wifi_name;
        public TextView tv_wifi_state;
        public ImageView iv_wifi_signal;
        public ImageView iv_wifi_lock;

        public WifiHolder(View itemView) {
            super(itemView);
            tv_wifi_name = itemView.findViewById(R.id.tv_item_wifi_name);
            tv_wifi_state = itemView.findViewById(R.id.tv_item_wifi_state);
            iv_wifi_signal = itemView.findViewById(R.id.iv_item_wifi_signal);
            iv_wifi_lock = itemView.findViewById(R.id.iv_item_wifi_lock);
        }
    }
}
