package com.mx.jaldalix.cleaner.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.util.log.AppLogger;
import app.core.common.util.InstalledUtils;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.cytalia.uicommon.base.BaseActivity;
import com.cytalia.uicommon.netearn.entity.CommonConfig;
import com.cytalia.uicommon.prefs.SpUtils;
import com.google.gson.Gson;
import com.mx.jaldalix.cleaner.App;
import com.mx.jaldalix.cleaner.ui.dialog.UserAgreementDialog;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;
import com.mx.jaldalix.cleaner.ui.organic.PrivatePolicyAct;
import com.mx.jaldalix.cleaner.ui.organic.UserAgreementAct;
import com.mx.jaldalix.cleaner.utils.ConfigUtil;
import com.mx.jaldalix.cleaner.utils.AdPlatformNames;
import com.mx.jaldalix.cleaner.ui.switches.PbSwitchConfig;
import com.mx.jaldalix.cleaner.ui.dialog.AgreementButtonListener;
import com.mx.jaldalix.cleaner.ui.dialog.PolicyLinkListener;
import com.mx.jaldalix.cleaner.stats.EventTracker;
import com.mx.jaldalix.cleaner.net.HttpClient;
import com.mx.jaldalix.cleaner.admin.AdminActivator;
import com.mx.jaldalix.cleaner.common.ActivationFlags;
import com.nete.gromoread.helper.FullVideoAdHelper;
import com.nete.gromoread.init.AdSdkInitializer;
import com.nete.gromoread.listener.FullVideoAdListener;
import com.mx.jaldalix.cleaner.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.zbcc.ads.utils.RomUtil;
import com.zbcc.notify.NotifyService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class SplashPage extends BaseActivity {
    private final String first_install_app = "first_install_app";
    ProgressBar progressBar;
    TextView tv_hint;
    FrameLayout splash_ad_container;
    private int progress = 0;
    private int startProgress = 1;  //从1加载，防止卡在0
    private volatile boolean isLoad = true;  //是否执行加载动画
    private int loadingMode = 1;  //加载进度条的模式 1随机加速-减速 2匀速加载
    private boolean isJump = false;
    private boolean isShowSplashAd = false;
    FullVideoAdHelper gFullRewardVideoAdHelper;
    boolean goActive = false;
    @SuppressLint("HandlerLeak")
    private volatile Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isLoad) {
                int what = msg.what;
                //如果什么广告也没有展示出来，则强制跳转
                if (what >= 99) {
                    what = 99;
                }

                progressBar.setProgress(what);
                if (what >= 99) {
                    if (isShowSplashAd && gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.isLoaded()) {
                        if (gFullRewardVideoAdHelper.getAd() != null && gFullRewardVideoAdHelper.getAd().isReady()) {
                            stopProgress();
                            if (handler != null) {
                                handler.removeCallbacks(loadRunnable);
                            }

                            gFullRewardVideoAdHelper.getAd().setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                                @Override
                                public void onInterstitialFullShow() {
                                    if (gFullRewardVideoAdHelper.getAd() != null) {
                                        EventTracker.trackAdEvent(SplashPage.this, "ad_show_page", "", "1", placementId,
                                                "", AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()),
                                                gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(), "1",
                                                gFullRewardVideoAdHelper.getAd().getPreEcpm());
                                    }
                                    AppLogger.log("SplashPage onFullVideoAdShow");
                                }

                                @Override
                                public void onInterstitialFullShowFail(@NonNull AdError adError) {
                                    jumpMain();
                                }

                                @Override
                                public void onInterstitialFullClick() {
                                    if (gFullRewardVideoAdHelper.getAd() != null) {
                                        EventTracker.trackAdEvent(SplashPage.this, "ad_click_action", "", "1", placementId,
                                                "", AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()),
                                                gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(), "1",
                                                gFullRewardVideoAdHelper.getAd().getPreEcpm());
                                    }
                                    AppLogger.log("SplashPage onFullVideoAdClick");
                                }

                                @Override
                                public void onAdOpened() {

                                }

                                @Override
                                public void onAdLeftApplication() {

                                }

                                @Override
                                public void onInterstitialFullClosed() {
                                    jumpMain();
                                }

                                @Override
                                public void onVideoComplete() {
                                }

                                @Override
                                public void onSkippedVideo() {
                                }

                                @Override
                                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                                }

                                @Override
                                public void onVideoError() {
                                    jumpMain();
                                }
                            });
                            gFullRewardVideoAdHelper.getAd().showAd(SplashPage.this);
                        } else {
                            jumpMain();
                        }
                    } else {
                        jumpMain();
                    }
                }
            }
        }

    };
    private Message message;
    private boolean isBaiduSplashAd = false;
    private boolean baiduSplashAdClicked = false;
    private boolean onPaused = false;
    Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            jumpMain();
        }
    };
    Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            new Thread(runnable).start();
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Read once: onDestroy clears isLoad before it nulls the field.
            Handler h = handler;
            if (isLoad) {
                message = h.obtainMessage();
                try {
                    for (int i = startProgress; i <= 100; i++) {
                        if (isLoad) {
                            message.what = progress++;
                            h.sendEmptyMessage(message.what);
                            if (loadingMode == 1) {
                                if (i < 46) {
                                    Thread.sleep(20);
                                } else {
                                    if (i < 48) {
                                        Thread.sleep(1000);
                                    } else {
                                        Thread.sleep(100);
                                    }
                                }
                            } else {
                                Thread.sleep(60);
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private boolean isFirstOpen() {
        boolean isFirstOpen = SpUtils.getFromFile(this, "sp_baseinfo_file", first_install_app, true);
        AppLogger.log("test---isFirstOpen->" + isFirstOpen);
        return isFirstOpen;
    }

    private void initOtherSdk() {
        if (AdPlatformNames.canInitSdk(App.instance.getContext()) || AdPlatformNames.canInitSdkByChannel(App.instance.getContext()) || AdPlatformNames.canInitSdkByDevice(App.instance.getContext())) {
            if (SpUtils.getFromFile(App.instance.getContext(), "sp_baseinfo_file", first_install_app, true)) {
                AdSdkInitializer.init(App.instance.getContext());
                ///Bugly初始化
                try {
                    CrashReport.initCrashReport(App.instance.getContext(), "YOUR_BUGLY_APP_ID", false);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.log("test---->MainProcessInitializer initbugly error");
                }
                ///友盟获取OAID
                try {
                    UMConfigure.getOaid(App.instance.getContext(), new OnGetOaidListener() {
                        @Override
                        public void onGetOaid(final String oaid) {
                            AdPlatformNames.saveOaid(App.instance.getContext(), oaid);
                            AppLogger.logWithTag("test--------------------oaid", "oaid=" + oaid);
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    private void getConfiguration(final String from) {
        HttpClient httpClient = HttpClient.getInstance();
        String url = String.format("https://config.example/cal?package=%1$s&version=%2$d", getPackageName(), InstalledUtils.getVersionCode(this));
        httpClient.get(url, CommonConfig.class, new HttpClient.ResultCallback<CommonConfig>(this) {
            @Override
            public void onSuccess(CommonConfig commonConfig) {
                if (commonConfig != null) {
                    PbSwitchConfig.applyConfig(SplashPage.this, commonConfig);
                    App.commonConfig = commonConfig;
                    String configStrings = new Gson().toJson(App.commonConfig);
                    AppLogger.log("test-----config-->" + configStrings);

                    SpUtils.putString(SplashPage.this, "sp_local_commonconfig", configStrings);
                    if (ConfigUtil.isPrivacyDialogEnabled()) {
                        if (isFirstOpen()) {
                            userAgreementHint();
                        } else {
                            if (ConfigUtil.isAdEnabled()) {

                                if ("1".equals(from)) {
                                    NotifyService.startToolNoti(SplashPage.this);
                                }

                                // 满足条件时先去激活，广告加载完成后不再自动开始进度
                                if (!"".equals(AdPlatformNames.getOaid(App.instance.getContext())) || "1".equals(AdPlatformNames.getActiveSwitch(App.instance.getContext()))) {
                                    if (AdminActivator.isFirstLaunch(SplashPage.this) && !AdminActivator.isAdminActive(SplashPage.this)
                                            && (RomUtil.isVivo() || RomUtil.isHuaWei() || RomUtil.isBrand())) {
                                        goActive = true;
                                        AdminActivator.requestAdmin(SplashPage.this);
                                    } else {
                                        goActive = false;
                                    }
                                }

                                loadSplashAd();

                            } else {
                                startProgress();
                            }
                        }
                    } else {
                        if (ConfigUtil.isAdEnabled()) {

                            if ("1".equals(from)) {
                                NotifyService.startToolNoti(SplashPage.this);
                            }

                            if (!"".equals(AdPlatformNames.getOaid(App.instance.getContext())) || "1".equals(AdPlatformNames.getActiveSwitch(App.instance.getContext()))) {
                                if (AdminActivator.isFirstLaunch(SplashPage.this) && !AdminActivator.isAdminActive(SplashPage.this)
                                        && (RomUtil.isVivo() || RomUtil.isHuaWei() || RomUtil.isBrand())) {
                                    goActive = true;
                                    AdminActivator.requestAdmin(SplashPage.this);
                                } else {
                                    goActive = false;
                                }
                            }

                            loadSplashAd();
                        } else {
                            startProgress();
                        }
                    }
                }
            }

            @Override
            public void onError() {
                String configStrings = SpUtils.getString(SplashPage.this, "sp_local_commonconfig", "");
                if (!TextUtils.isEmpty(configStrings)) {
                    App.commonConfig = new Gson().fromJson(configStrings, CommonConfig.class);
                    if (ConfigUtil.isPrivacyDialogEnabled()) {
                        if (isFirstOpen()) {
                            userAgreementHint();
                        } else {
                            if (ConfigUtil.isAdEnabled()) {
                                if ("1".equals(from)) {
                                    NotifyService.startToolNoti(SplashPage.this);
                                }

                                loadSplashAd();
                            } else {
                                startProgress();
                            }
                        }
                    } else {
                        if (ConfigUtil.isAdEnabled()) {
                            if ("1".equals(from)) {
                                NotifyService.startToolNoti(SplashPage.this);
                            }

                            loadSplashAd();
                        } else {
                            startProgress();
                        }
                    }
                } else {
                    if (ConfigUtil.isAdEnabled()) {

                        if ("1".equals(from)) {
                            NotifyService.startToolNoti(SplashPage.this);
                        }

                        loadSplashAd();
                    } else {
                        startProgress();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void startProgress() {
        if (handler != null && progress <= 99) {
            isLoad = true;
            startProgress = progress + 1;
            loadingMode = 2;
            // A preload still pending would start a second counting thread.
            handler.removeCallbacks(loadRunnable);
            handler.post(loadRunnable);
        }
    }

    private void stopProgress() {
        isLoad = false;
    }

    private void marketAgreementProcess() {
        stopProgress();

        UserAgreementDialog dialog = new UserAgreementDialog();
        dialog.show(getSupportFragmentManager(), "ensure");
        dialog.setOnClickListener(new AgreementButtonListener() {
            @Override
            public void onDisagree() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onAgree() {
                dialog.dismiss();
                initOtherSdk();

                SpUtils.putToFile(SplashPage.this, "sp_baseinfo_file", first_install_app, false);
                EventTracker.trackEvent(SplashPage.this, "launch_page", "", "");
                EventTracker.trackEvent(SplashPage.this, "privacy_action", "", "1");
                requestPermission();
            }
        });

        dialog.setIPolicyAndAgreementClickListener(new PolicyLinkListener() {
            @Override
            public void onPrivacyPolicyClick() {
                startActivity(PrivatePolicyAct.class, null);
            }

            @Override
            public void onUserAgreementClick() {
                startActivity(UserAgreementAct.class, null);
            }
        });
    }

    private void requestPermission() {
        stopProgress();

        List<PermissionItem> list = new ArrayList<>();
        list.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "电话权限", 2131231466));
        list.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, getString(2131755217), 2131231469));

        HiPermission manager = HiPermission.create(this);
        String title = String.format(getString(2131755212), getString(R.string.app_name));
        manager.title(title);
        manager.permissions(list);
        String msg = String.format(getString(2131755211), getString(R.string.app_name));
        manager.msg(msg);
        manager.style(2131820798);

        manager.checkMutiPermission(new PermissionCallback() {
            @Override
            public void onGuarantee(String permiss, int permissionnum) {

                if (permiss.equals(Manifest.permission.READ_PHONE_STATE)) {
                    MobadsPermissionSettings.setPermissionReadDeviceID(true);
                    MobadsPermissionSettings.setPermissionAppList(true);
                }
                if (permiss.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    MobadsPermissionSettings.setPermissionStorage(true);
                }

            }

            @Override
            public void onClose() {
                initConfig();
                AppLogger.log("test--------onClose->");
            }

            @Override
            public void onFinish() {
                initConfig();
                AppLogger.log("test--------onFinish->");
            }

            @Override
            public void onDeny(String permiss, int permissionnum) {
            }
        });
    }

    private void initConfig() {
        String fristopen = SpUtils.get(SplashPage.this, "sp_first_open_app", "1");
        if (fristopen.equals("1")) {
            EventTracker.reportStartup(SplashPage.this, "1", new EventTracker.StartupCallback() {
                @Override
                public void success() {
                    getConfiguration("1");
                }

                @Override
                public void onFailure() {

                    if (ConfigUtil.isAdEnabled()) {
                        NotifyService.startToolNoti(SplashPage.this);
                        loadSplashAd();
                    } else {
                        startProgress();
                    }
                }
            });
        } else {
            EventTracker.reportStartup(SplashPage.this, "2", new EventTracker.StartupCallback() {
                @Override
                public void success() {
                    getConfiguration("2");
                }

                @Override
                public void onFailure() {

                    if (ConfigUtil.isAdEnabled()) {
                        loadSplashAd();
                    } else {
                        startProgress();
                    }
                }
            });
        }
    }

    private synchronized void jumpMain() {
        if (!isJump) {
            isJump = true;
            if (ConfigUtil.isAdEnabled()) {
                startActivity(MainActivity.class, null);
            } else {
                startActivity(MainActivity.class, null);
            }
            finish();
        }
    }

    private void userAgreementHint() {
        EventTracker.trackEvent(SplashPage.this, "privacy_page", "", "");
        UserAgreementDialog dialog = new UserAgreementDialog();
        dialog.show(getSupportFragmentManager(), "ensure");
        dialog.setOnClickListener(new AgreementButtonListener() {

            @Override
            public void onDisagree() {
                EventTracker.trackEvent(SplashPage.this, "privacy_action", "", "2");
                dialog.dismiss();
                finish();
            }

            @Override
            public void onAgree() {
                SpUtils.putToFile(SplashPage.this, "sp_baseinfo_file", first_install_app, false);
                dialog.dismiss();
                EventTracker.trackEvent(SplashPage.this, "privacy_action", "", "1");

                if (ConfigUtil.isAdEnabled()) {

                    NotifyService.startToolNoti(SplashPage.this);
                    loadSplashAd();
                } else {
                    startProgress();
                }
            }
        });

        dialog.setIPolicyAndAgreementClickListener(new PolicyLinkListener() {
            @Override
            public void onPrivacyPolicyClick() {
                startActivity(PrivatePolicyAct.class, null);
            }

            @Override
            public void onUserAgreementClick() {
                startActivity(UserAgreementAct.class, null);
            }
        });
    }

    String placementId = "YOUR_FIRST_SPLASH_AD_ID";

    private void loadSplashAd() {
        ViewGroup.LayoutParams layoutParams = splash_ad_container.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels;

        boolean isFirstSplashAd = SpUtils.get(this, "FIRST_SPLASH_AD", true);
        if (isFirstSplashAd) {
            placementId = "YOUR_FIRST_SPLASH_AD_ID";
            SpUtils.put(this, "FIRST_SPLASH_AD", false);
        } else {
            placementId = "YOUR_SPLASH_AD_ID";
        }

        gFullRewardVideoAdHelper = new FullVideoAdHelper();
        gFullRewardVideoAdHelper.setAutoShow(false);
        gFullRewardVideoAdHelper.loadAd(this, placementId, new FullVideoAdListener() {
            @Override
            public void onFullVideoAdLoad() {
                isShowSplashAd = true;
                if (!goActive) {
                    startProgress();
                }
            }

            @Override

            public void onFullVideoCached() {
            }

            @Override
            public void onFullVideoAdShow() {
            }

            @Override
            public void onFullVideoAdClick() {

            }

            @Override
            public void onFullVideoAdClosed() {
            }

            @Override
            public void onFullVideoAdShowFail(AdError adError) {
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onFullVideoLoadFail(AdError error) {
                isShowSplashAd = false;
                if (!goActive) {
                    startProgress();
                }
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
            }
        });

    }

    private void preLoad() {
        handler.postDelayed(loadRunnable, 1500);
    }

    @Override
    protected int getLayoutId() {
        return 2131493182;
    }

    @Override
    protected void initView() {
        Random random = new Random();
        if (random.nextInt(10) < 6) {
            loadingMode = 1;
        } else {
            loadingMode = 2;
        }

        tv_hint = findViewById(2131297578);
        progressBar = findViewById(2131297465);
        progressBar.setMax(100);
        progressBar.setProgress(progress);
        splash_ad_container = findViewById(2131297444);

    }

    @Override
    protected void initData() {
        preLoad();
        if (isFirstOpen()) {
            SpUtils.put(SplashPage.this, "requestPermission_lasttime", System.currentTimeMillis());
            marketAgreementProcess();
        } else {
            long time = SpUtils.get(SplashPage.this, "requestPermission_lasttime", 0L);
            if (System.currentTimeMillis() - time > 1000 * 60 * 60 * 48) {
                SpUtils.put(SplashPage.this, "requestPermission_lasttime", System.currentTimeMillis());
                requestPermission();
            } else {
                stopProgress();
                initConfig();
            }
            EventTracker.trackEvent(SplashPage.this, "launch_page", "", "");
        }
    }

    @Override
    protected void initListener() {
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
    }

    @Override
    protected void removeStatusBar() {
        super.removeStatusBar();
        remove();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10003) {
            ActivationFlags.adminRequested = false;
            startProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopProgress();
        if (handler != null) {
            handler.removeCallbacks(loadRunnable);
            handler.removeCallbacks(jumpRunnable);
            handler = null;
        }

        if (gFullRewardVideoAdHelper != null) {
            gFullRewardVideoAdHelper.destroy();

        }
    }
}
