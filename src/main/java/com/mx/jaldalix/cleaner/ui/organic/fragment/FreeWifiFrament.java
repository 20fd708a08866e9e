/*
 * A fragment hosted by MainActivity that lists nearby Wi-Fi networks and offers three buttons that
 * open the speed-test, speedup and security-monitor screens. Once its view exists it builds a
 * WifiController, registers mReceiver for scan-result and Wi-Fi/connectivity broadcasts, and then
 * runs a HiPermission location request; when that flow finishes or is closed, it either scans or
 * calls openWifi. Scan results reach mReceiver, which drops duplicates by SSID plus capabilities
 * and puts the connected network first. It then sorts the list, sizes the list view, rebuilds the
 * adapter and refreshes the header text. A stored counter, "sz_guide_index", chooses which of
 * three Lottie guide animations shows on resume, and tapping the highlighted entry advances it.
 */
package com.mx.jaldalix.cleaner.ui.organic.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.util.log.AppLogger;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.cytalia.uicommon.base.BaseFragment;
import com.cytalia.uicommon.prefs.SpUtils;
import com.cytalia.uicommon.util.DeviceUtil;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.mx.jaldalix.cleaner.wifi.WifiController;
import com.mx.jaldalix.cleaner.wifi.util.WifiSsidUtils;
import com.mx.jaldalix.cleaner.ui.adapter.WifiListAdapter;
import com.mx.jaldalix.cleaner.ui.organic.AnquanMonitorAct;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;
import com.mx.jaldalix.cleaner.ui.organic.NetCesuActivity;
import com.mx.jaldalix.cleaner.ui.organic.WifiSpeedupActivity;
import com.mx.jaldalix.cleaner.utils.DateUtils;
import com.mx.jaldalix.cleaner.utils.ToastUtils;
import com.mx.jaldalix.cleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.lucasr.twowayview.widget.TwoWayView;

/**
 * Every Context-taking call below uses mainActivity, which onAttach sets only when the host is a
 * MainActivity.
 */
public class FreeWifiFrament extends BaseFragment {

    /**
     * Rows shown in twoWayView, rebuilt on each scan result; the same list object is handed to
     * each new WifiListAdapter, so the adapter and this fragment share it.
     */
    private List<ScanResult> mWifiList = new ArrayList<>();

    /**
     * Null until onViewCreated runs, which is why the click handlers and permission callbacks test
     * it before use.
     */
    public WifiController mWifiAdmin;
    /**
     * Written only in mReceiver, from the level of the first scan result whose SSID equals the
     * connected one.
     */
    private int curConectWifiSignalLevel = 0;
    private WifiListAdapter adapter;
    private TwoWayView twoWayView;
    SpinKitView spin_kit;
    ImageView iv_wifi_refresh;

    /**
     * Visible from initView until a scan result is handled, or until Wi-Fi is found off.
     */
    LinearLayout ll_loading;

    private LinearLayout ll_cesu;
    private LinearLayout ll_wifi_speedup;
    private LinearLayout ll_anquan_monitor;

    /**
     * Guide animations: szGuide sets their visibility, and the click handlers read it to decide
     * whether a tap advances the guide counter.
     */
    private LottieAnimationView lt_wifi_cesu;
    private LottieAnimationView lt_wifi_speedup;
    private LottieAnimationView lt_wifi_anquan;

    private TextView tv_wifi_mode, tv_wifi_name;

    private MainActivity mainActivity;

    public static FreeWifiFrament newInstance() {
        return new FreeWifiFrament();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_freewifi, null);
        // Views must be looked up here, because onViewCreated then calls initListener and
        // registers mReceiver, and both touch these fields.
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        // Re-reading the counter on every resume means that after a tapped entry increments it and
        // launches its activity, coming back shows the next guide animation.
        super.onResume();
        //sz体验引导
        szGuide();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller must exist before mReceiver is registered, because onReceive calls
        // mWifiAdmin.getScanResults() without a null check.
        mWifiAdmin = new WifiController(mainActivity);
        IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // 监听wifi状态, 当监测到wifi状态变化时才去更新列表
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered on the activity, not the fragment, so it must be unregistered in
        // onDestroyView to avoid outliving the view whose fields it updates.
        mainActivity.registerReceiver(mReceiver, intentFilter);
        initListener();
        // Runs last so that the listeners and receiver are in place before any scan or openWifi
        // call produces broadcasts.
        checkPermission();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in onViewCreated, so each view has exactly one receiver.
        mainActivity.unregisterReceiver(mReceiver);
    }

    /**
     * 权限检测扫描Wifi
     */
    private void checkPermission() {
        // Only coarse location is requested; the item carries the description text and icon shown
        // in the HiPermission dialog.
        List<PermissionItem> permissions = new ArrayList<>();
        permissions.add(new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION,
                getString(R.string.permission_location_fine_description), R.drawable.permission_ic_location));

        HiPermission permissionHelper = HiPermission.create(mainActivity);
        // The app name is passed to String.format with the title and message resource strings.
        permissionHelper.title(String.format(getString(R.string.permission_request_content),
                getString(R.string.app_name)));
        permissionHelper.permissions(permissions);
        permissionHelper.msg(String.format(getString(R.string.permission_setting_content),
                getString(R.string.app_name)));
        permissionHelper.style(R.style.PermissionDefaultNormalStyle);
        // onGuarantee runs for each granted permission; onFinish and onClose end the flow and
        // start the first scan.
        permissionHelper.checkMutiPermission(new PermissionCallback() {
            @Override
            public void onGuarantee(String permission, int position) {
                if(permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)){
                    // Reports the granted location permission to the Baidu ad SDK.
                    MobadsPermissionSettings.setPermissionLocation(true);
                }
            }

            @Override
            public void onFinish() {
                // With Wi-Fi on, scanWifi is called and mReceiver hides the loading panel when
                // results come in. With it off, the panel is hidden and openWifi is called; a
                // later WIFI_STATE_CHANGED broadcast reaches mReceiver, which goes through
                // openWifiAndScan.
                if (null != mWifiAdmin) {
                    if (mWifiAdmin.isWifiEnabled(mainActivity)) {
                        mWifiAdmin.scanWifi(mainActivity);
                    } else {
                        if (ll_loading != null) {
                            ll_loading.setVisibility(View.GONE);
                        }
                        mWifiAdmin.openWifi(mainActivity);
                    }
                } else {
                    if (ll_loading != null) {
                        ll_loading.setVisibility(View.GONE);
                    }
                }
            }

            // Closing the permission flow takes the same path as finishing it, so the scan or
            // openWifi runs either way.
            @Override
            public void onClose() {
                if (null != mWifiAdmin) {
                    if (mWifiAdmin.isWifiEnabled(mainActivity)) {
                        mWifiAdmin.scanWifi(mainActivity);
                    } else {
                        if (ll_loading != null) {
                            ll_loading.setVisibility(View.GONE);
                        }
                        mWifiAdmin.openWifi(mainActivity);
                    }
                } else {
                    if (ll_loading != null) {
                        ll_loading.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onDeny(String permission, int position) {
            }
        });

    }

    private void initListener() {
        // A manual refresh shows the loading panel again before scanning; mReceiver hides it once
        // the SCAN_RESULTS_AVAILABLE broadcast is handled.
        iv_wifi_refresh.setOnClickListener(v -> {
            AppLogger.log("刷新wifi");
            if (null != mWifiAdmin) {
                if (mWifiAdmin.isWifiEnabled(mainActivity)) {
                    ll_loading.setVisibility(View.VISIBLE);
                    mWifiAdmin.scanWifi(mainActivity);
                } else {
                    ll_loading.setVisibility(View.GONE);
                    mWifiAdmin.openWifi(mainActivity);
                }
            } else {
                ll_loading.setVisibility(View.GONE);
            }

        });
        // Speed-test entry: it only checks that Wi-Fi is enabled, not that a network is connected,
        // before opening NetCesuActivity.
        ll_cesu.setOnClickListener(v -> {
            if (null != mWifiAdmin) {
                if (mWifiAdmin.isWifiEnabled(mainActivity)) {
                    // The counter advances only when this entry's animation is the one showing.
                    // For example, a stored value of 0 shows lt_wifi_cesu; tapping writes 1, and
                    // the next onResume shows lt_wifi_speedup instead.
                    if (lt_wifi_cesu.getVisibility() == View.VISIBLE) {
                        int Szguideindex = SpUtils.get(mainActivity, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "sz_guide_index", 0);
                        ++Szguideindex;
                        SpUtils.put(mainActivity, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "sz_guide_index", Szguideindex);
                    }
                    startActivity(new Intent(mainActivity, NetCesuActivity.class));
                } else {
                    // Shown both when Wi-Fi is disabled and when the controller has not been
                    // created yet.
                    ToastUtils.makeText(mainActivity, "请先连接WIFI", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtils.makeText(mainActivity, "请先连接WIFI", Toast.LENGTH_SHORT).show();
            }
        });
        // Same flow as the speed-test entry, keyed on lt_wifi_speedup; with the counter at 1 a tap
        // moves it to 2.
        ll_wifi_speedup.setOnClickListener(v -> {
            if (null != mWifiAdmin) {
                if (mWifiAdmin.isWifiEnabled(mainActivity)) {
                    if (lt_wifi_speedup.getVisibility() == View.VISIBLE) {
                        int Szguideindex = SpUtils.get(mainActivity, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "sz_guide_index", 0);
                        ++Szguideindex;
                        SpUtils.put(mainActivity, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "sz_guide_index", Szguideindex);
                    }
                    startActivity(new Intent(mainActivity, WifiSpeedupActivity.class));
                } else {
                    ToastUtils.makeText(mainActivity, "请先连接WIFI", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtils.makeText(mainActivity, "请先连接WIFI", Toast.LENGTH_SHORT).show();
            }

        });
        // Same flow again for the security monitor, keyed on lt_wifi_anquan; with the counter at 2
        // a tap moves it to 3, after which no animation shows and taps stop advancing it.
        ll_anquan_monitor.setOnClickListener(v -> {
            if (null != mWifiAdmin) {
                if (mWifiAdmin.isWifiEnabled(mainActivity)) {
                    if (lt_wifi_anquan.getVisibility() == View.VISIBLE) {
                        int Szguideindex = SpUtils.get(mainActivity, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "sz_guide_index", 0);
                        ++Szguideindex;
                        SpUtils.put(mainActivity, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "sz_guide_index", Szguideindex);
                    }
                    startActivity(new Intent(mainActivity, AnquanMonitorAct.class));
                } else {
                    ToastUtils.makeText(mainActivity, "请先连接WIFI", Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtils.makeText(mainActivity, "请先连接WIFI", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Maps the stored counter to a single visible animation: 0 for speed test, 1 for speedup, 2
     * for security. INVISIBLE rather than GONE keeps the layout from shifting.
     */
    private void szGuide() {
        int Szguideindex = SpUtils.get(mainActivity, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "sz_guide_index", 0);
        if (Szguideindex == 0) {
            lt_wifi_cesu.setVisibility(View.VISIBLE);
            lt_wifi_speedup.setVisibility(View.INVISIBLE);
            lt_wifi_anquan.setVisibility(View.INVISIBLE);
        } else if (Szguideindex == 1) {
            lt_wifi_cesu.setVisibility(View.INVISIBLE);
            lt_wifi_speedup.setVisibility(View.VISIBLE);
            lt_wifi_anquan.setVisibility(View.INVISIBLE);
        } else if (Szguideindex == 2) {
            lt_wifi_cesu.setVisibility(View.INVISIBLE);
            lt_wifi_speedup.setVisibility(View.INVISIBLE);
            lt_wifi_anquan.setVisibility(View.VISIBLE);
        } else {
            lt_wifi_cesu.setVisibility(View.INVISIBLE);
            lt_wifi_speedup.setVisibility(View.INVISIBLE);
            lt_wifi_anquan.setVisibility(View.INVISIBLE);
        }
    }

    private void initView(View view) {
        iv_wifi_refresh = view.findViewById(R.id.iv_wifi_refresh);
        twoWayView = view.findViewById(R.id.twoWayView);
        spin_kit = view.findViewById(R.id.spin_kit);
        // Builds a circle-style SpinKit drawable tinted with the theme color to use as the loading
        // indicator.
        Sprite loadingDrawable = SpriteFactory.create(Style.CIRCLE);
        loadingDrawable.setColor(getResources().getColor(R.color.app_main_theme_color));
        spin_kit.setIndeterminateDrawable(loadingDrawable);
        spin_kit.setVisibility(View.VISIBLE);
        ll_loading = view.findViewById(R.id.ll_loading);

        ll_loading.setVisibility(View.VISIBLE);

        tv_wifi_mode =  view.findViewById(R.id.tv_wifi_mode);
        tv_wifi_name =  view.findViewById(R.id.tv_wifi_name);

        ll_cesu =  view.findViewById(R.id.ll_cesu);
        ll_wifi_speedup =  view.findViewById(R.id.ll_wifi_speedup);
        ll_anquan_monitor =  view.findViewById(R.id.ll_anquan_monitor);
        lt_wifi_cesu =  view.findViewById(R.id.lt_wifi_cesu);
        lt_wifi_speedup =  view.findViewById(R.id.lt_wifi_speedup);
        lt_wifi_anquan =  view.findViewById(R.id.lt_wifi_anquan);
    }

    /**
     * Keys are SSID concatenated with capabilities. Two access points with the same SSID and
     * security therefore collapse into the first one seen, while the same SSID with different
     * security appears twice.
     */
    Map<String, String> ssidMap = new HashMap<>();
    /**
     * BroadcastReceriver to monitor wifi signal status
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a scan result rebuilds the list; every other registered action just starts a
            // new scan or turns to openWifi through openWifiAndScan.
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // Both collections are cleared before refilling, so each broadcast replaces the
                // list rather than appending to it.
                List<ScanResult> results = mWifiAdmin.getScanResults();
                mWifiList.clear();
                ssidMap.clear();
                String currentSsid = WifiSsidUtils.getCurrentSsid(mainActivity);

                if (results != null && results.size() > 0) {
                    int selfCounts = 0;
                    for (int i = 0; i < results.size(); i++) {
                        ScanResult scanResult = results.get(i);
                        // Results with an empty SSID (hidden networks) and repeats of an
                        // already-seen SSID plus capabilities are skipped.
                        if (!scanResult.SSID.isEmpty() && !ssidMap.containsKey(scanResult.SSID + scanResult.capabilities)) {
                            AppLogger.log("wifissid------>"+scanResult.SSID + scanResult.capabilities);
                            ssidMap.put(scanResult.SSID + scanResult.capabilities, scanResult.SSID);
                            // Only the first result for the connected SSID is inserted, at index
                            // 0, and its level is recorded. Later results with that SSID but other
                            // capabilities are recorded in ssidMap but not listed.
                            if (currentSsid.equals(scanResult.SSID)) {
                                if (selfCounts == 0) {
                                    selfCounts++;
                                    curConectWifiSignalLevel = scanResult.level;
                                    mWifiList.add(0, scanResult);
                                }
                            } else {
                                mWifiList.add(scanResult);
                            }
                        }
                    }
                }
                if (mWifiList != null) {
                    // Sorting keeps the connected network first and orders the rest by descending
                    // level. Comparing -40 against -70 gives -70 - (-40) = -30, so the stronger
                    // -40 network comes first.
                    Collections.sort(mWifiList, comparator);
                    if (ll_loading != null) {
                        ll_loading.setVisibility(View.GONE);
                    }
                    // The list view gets a fixed height of 68dp per row times the row count; for
                    // example, five networks give 340dp converted to pixels, and an empty list
                    // gives a height of 0.
                    int total_high = DeviceUtil.dp2px(mainActivity, 68.0) * mWifiList.size();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, total_high);
                    twoWayView.setLayoutParams(params);
                    twoWayView.setHasFixedSize(true);

                    // A fresh adapter is built on each scan, sharing mWifiList, the controller and
                    // handler, which lets it report connection progress back to the fragment.
                    adapter = new WifiListAdapter(mainActivity, mWifiList, mWifiAdmin, handler);
                    twoWayView.setAdapter(adapter);
                    // Header text is refreshed after the list so it reflects the state at the same
                    // scan.
                    refreshTopUI();
                }

            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Network-state, connectivity and Wi-Fi-state changes all go through
                // openWifiAndScan. When Wi-Fi is enabled this requests a new scan, whose results
                // return here under SCAN_RESULTS_AVAILABLE_ACTION.
                openWifiAndScan();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                openWifiAndScan();
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                openWifiAndScan();
            }
        }
    };

    Comparator<ScanResult> comparator = new Comparator<ScanResult>() {

        @Override
        public int compare(ScanResult lhs, ScanResult rhs) {
            // A null on either side compares as equal, so null entries keep whatever position the
            // sort leaves them in.
            if(lhs == null && rhs == null)
                return 0;
            if(lhs == null || rhs == null)
                return 0;
            // The connected network's SSID sorts ahead of every other, whatever its level.
            String currentSsid = WifiSsidUtils.getCurrentSsid(mainActivity);
            if(lhs.SSID.equals(currentSsid) || rhs.SSID.equals(currentSsid))
                return Boolean.compare(rhs.SSID.equals(currentSsid), lhs.SSID.equals(currentSsid));
            // Levels are signed dBm values, so subtracting rhs from lhs in this order sorts
            // stronger signals first.
            return rhs.level - lhs.level;
        }
    };
    /**
     * When Wi-Fi is off the adapter list is cleared before openWifi, so stale networks are not
     * shown; nothing happens if mWifiAdmin is null.
     */
    private void openWifiAndScan() {
        if (null != mWifiAdmin && mWifiAdmin.isWifiEnabled(mainActivity)) {
            mWifiAdmin.scanWifi(mainActivity);
        } else {
            if (adapter != null) {
                adapter.clearList();
            }
            if (mWifiAdmin != null)
                mWifiAdmin.openWifi(mainActivity);
        }
    }


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Message codes: 0 means connected, 1 means connecting (shown as a
     * toast), and 2 writes connecting text into the header.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // msg.obj supplies the network name through toString(), so senders must set it
                    // for every code handled here.
                    String name = msg.obj.toString();
                    Toast.makeText(mainActivity, name + "连接成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    String connectName = msg.obj.toString();
                    Toast.makeText(mainActivity, connectName + "连接中...", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    String connectingName = msg.obj.toString();
                    // Unlike codes 0 and 1, this writes the header directly; the next refreshTopUI
                    // call after a scan replaces it.
                    tv_wifi_name.setText(connectingName + "正在连接中...");
                    break;
            }
        }
    };

    /**
     * Returns null until onViewCreated has created the controller.
     */
    public WifiController getmWifiAdmin() {
        return mWifiAdmin;
    }
    /**
     * Does nothing until the controller exists. With Wi-Fi on, it shows the safe-mode label and
     * the connected SSID followed by "连接成功", or "未连接WIFI" when the SSID is null or empty. With
     * Wi-Fi off, it hides the label and shows "未打开WIFI".
     */
    private void refreshTopUI(){
        if(null != mWifiAdmin) {
            if (mWifiAdmin.isWifiEnabled(mainActivity)) {
                tv_wifi_mode.setVisibility(View.VISIBLE);
                tv_wifi_mode.setText("已开启安全模式");
                if (WifiSsidUtils.getCurrentSsid(mainActivity)==null || "".equals(WifiSsidUtils.getCurrentSsid(mainActivity))) {
                    tv_wifi_name.setText("未连接WIFI");
                } else {
                    tv_wifi_name.setText(WifiSsidUtils.getCurrentSsid(mainActivity) + "连接成功");
                }
            } else {
                tv_wifi_mode.setVisibility(View.INVISIBLE);
                tv_wifi_mode.setText("已开启安全模式");
                tv_wifi_name.setText("未打开WIFI");
            }
        }
    }
}
