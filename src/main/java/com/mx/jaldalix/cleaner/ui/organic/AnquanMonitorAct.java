/*
 * Runs a timed Wi-Fi security scan screen and, when ConfigUtil enables ads, wraps it with a native
 * feed ad and a full-screen interstitial. initView starts the main Lottie animation and a chain of
 * delayed Handler tasks. Those tasks reveal six result rows and swap each row's spinner for a
 * check icon. When the main animation ends, the listener from initListener sets isEndAnim, which
 * unlocks back navigation, and shows the finish state. With ads enabled it also hides the scan
 * list, reveals the native ad unless its load failed, and tries the interstitial preloaded in
 * initData; closing the interstitial or failing to show it opens cpNativeDialog. onDestroy turns
 * the pending tasks into no-ops and releases both ad helpers.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import android.animation.Animator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.cytalia.uicommon.util.DeviceUtil;
import com.cytalia.uicommon.util.ViewAnimUtil;
import com.github.ybq.android.spinkit.SpinKitView;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.stats.EventTracker;
import com.mx.jaldalix.cleaner.ui.base.IBaseActivity;
import com.mx.jaldalix.cleaner.ui.dialog.CpNativeDialog;
import com.mx.jaldalix.cleaner.utils.AdPlatformNames;
import com.mx.jaldalix.cleaner.utils.ConfigUtil;
import com.nete.gromoread.helper.FullVideoAdHelper;
import com.nete.gromoread.helper.NativeAdHelper;
import com.nete.gromoread.listener.FullVideoAdListener;
import com.nete.gromoread.listener.NativeAdListener;

import java.util.List;

public class AnquanMonitorAct extends IBaseActivity {

    /**
     * Host for the native feed ad: load hands it to NativeAdHelper, the failure callback collapses
     * it, and onAnimationEnd makes it visible only if that load has not failed.
     */
    @BindView(R.id.ad_container)
    FrameLayout ad_container;
    /**
     * Created by preLoadAds and stays null when ads are disabled, which is why showInterstitial
     * and onDestroy check it first.
     */
    FullVideoAdHelper gFullRewardVideoAdHelper;
    /**
     * Null unless initData ran with ads on; the interstitial listener checks it before showing it.
     */
    CpNativeDialog cpNativeDialog;

    @BindView(R.id.rl_root)
    RelativeLayout rl_root;

    /**
     * Bound to the main looper, so every delayed scan step in initView runs on the UI thread and
     * may touch views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // 页面销毁后不再执行延时任务
    private boolean handlerExec = true;

    @Override
    protected int getLayoutId() {
        return R.layout.act_anquan_monitor;
    }

    // 扫描动画结束后才允许返回
    boolean isEndAnim = false;

    @Override
    protected void initData() {
        // All ad work is gated here; when ads are disabled, both helpers and the dialog stay null
        // and the screen only plays the scan.
        if (ConfigUtil.isAdEnabled()) {
            // cp提示弹窗
            cpNativeDialog = new CpNativeDialog(AnquanMonitorAct.this);
            // The native ad load starts here, so it runs while the scan plays rather than after
            // it.
            load(AnquanMonitorAct.this, "946760068", ad_container, R.layout.listitem_big_ad);
            // preLoadAds turns auto-show off, so showing is left to showInterstitial at the end of
            // the scan.
            preLoadAds(AnquanMonitorAct.this , "" , "28");
        }

    }


    @BindView(R.id.rl_layer)
    RelativeLayout rl_layer;
    @BindView(R.id.lt_wifi_dash1)
    LottieAnimationView lt_wifi_dash1;
    @BindView(R.id.lt_wifi_dash2)
    LottieAnimationView lt_wifi_dash2;
    @BindView(R.id.lt_wifi_dash3)
    LottieAnimationView lt_wifi_dash3;
    @BindView(R.id.lt_wifi_dash4)
    LottieAnimationView lt_wifi_dash4;
    @BindView(R.id.lt_wifi_dash5)
    LottieAnimationView lt_wifi_dash5;

    @BindView(R.id.spin_kit1)
    SpinKitView spin_kit1;
    @BindView(R.id.spin_kit2)
    SpinKitView spin_kit2;
    @BindView(R.id.spin_kit3)
    SpinKitView spin_kit3;
    @BindView(R.id.spin_kit4)
    SpinKitView spin_kit4;
    @BindView(R.id.spin_kit5)
    SpinKitView spin_kit5;
    @BindView(R.id.spin_kit6)
    SpinKitView spin_kit6;

    @BindView(R.id.ll_itme1)
    LinearLayout ll_itme1;
    @BindView(R.id.ll_itme2)
    LinearLayout ll_itme2;
    @BindView(R.id.ll_itme3)
    LinearLayout ll_itme3;
    @BindView(R.id.ll_itme4)
    LinearLayout ll_itme4;
    @BindView(R.id.ll_itme5)
    LinearLayout ll_itme5;
    @BindView(R.id.ll_itme6)
    LinearLayout ll_itme6;
    @BindView(R.id.ll_item)
    LinearLayout ll_item;

    @BindView(R.id.iv_wifi_scan1)
    ImageView iv_wifi_scan1;
    @BindView(R.id.iv_wifi_scan2)
    ImageView iv_wifi_scan2;
    @BindView(R.id.iv_wifi_scan3)
    ImageView iv_wifi_scan3;
    @BindView(R.id.iv_wifi_scan4)
    ImageView iv_wifi_scan4;
    @BindView(R.id.iv_wifi_scan5)
    ImageView iv_wifi_scan5;
    @BindView(R.id.iv_wifi_scan6)
    ImageView iv_wifi_scan6;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_speedup_finish_signal)
    RelativeLayout rl_speedup_finish_signal;

    @BindView(R.id.lt_wifi_speedup)
    LottieAnimationView lt_wifi_speedup;
    @BindView(R.id.tv_check_finish)
    TextView tv_check_finish;
    @BindView(R.id.tv_check_finish_)
    TextView tv_check_finish_;

    @Override
    protected void initView() {
        tv_title.setText("安全监测");

        // The finish views start hidden; only the end callback of lt_wifi_speedup reveals them.
        rl_speedup_finish_signal.setVisibility(View.GONE);
        tv_check_finish.setVisibility(View.GONE);
        tv_check_finish_.setVisibility(View.GONE);

        // This Lottie run decides when the scan ends: its end callback in initListener sets
        // isEndAnim and switches the screen, on its own timing and independent of the Handler
        // steps below.
        ViewAnimUtil.playLottie(
                AnquanMonitorAct.this,
                lt_wifi_speedup,
                "lottie/freewifi_anquan_monitor.json");
        rl_layer.setVisibility(View.VISIBLE);
        // All six rows start GONE and the five dash animations INVISIBLE, which keeps the dashes'
        // layout space reserved, unlike the rows; the delayed tasks reveal them one by one.
        ll_itme1.setVisibility(View.GONE);
        ll_itme2.setVisibility(View.GONE);
        ll_itme3.setVisibility(View.GONE);
        ll_itme4.setVisibility(View.GONE);
        ll_itme5.setVisibility(View.GONE);
        ll_itme6.setVisibility(View.GONE);

        lt_wifi_dash1.setVisibility(View.INVISIBLE);
        lt_wifi_dash2.setVisibility(View.INVISIBLE);
        lt_wifi_dash3.setVisibility(View.INVISIBLE);
        lt_wifi_dash4.setVisibility(View.INVISIBLE);
        lt_wifi_dash5.setVisibility(View.INVISIBLE);
        // The row container fades in over 1000 ms, the same delay after which the outer task below
        // reveals the first row.
        ViewAnimUtil.animateShow(ll_item, 1000);

        // Outer step after 1000 ms; every inner delay is measured from when it runs. Rows enter
        // 250 ms apart (0, 250 … 1250) and each row's result follows 750 ms apart (750 … 4500). On
        // screen, rows therefore land at 1.0–2.25 s and results at 1.75–5.5 s after initView.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each task re-checks handlerExec because tasks stay queued on the handler after
                // onDestroy; returning early keeps them from touching views of a destroyed
                // activity.
                if (!handlerExec) {
                    return;
                }
                ll_itme1.setVisibility(View.VISIBLE);
                // animateTranslate with 0 and 1 dp over 500 ms gives each row the same small
                // entrance motion; dp2px converts the offset for the screen density.
                ViewAnimUtil.animateTranslate(ll_itme1, 0, DeviceUtil.dp2px(AnquanMonitorAct.this, 1), 500);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!handlerExec) {
                            return;
                        }
                        // Finishes row 1: the check icon fades in over 500 ms, the spinner is
                        // removed, and the first dash animation starts playing.
                        iv_wifi_scan1.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateShow(iv_wifi_scan1, 500);
                        spin_kit1.setVisibility(View.GONE);

                        lt_wifi_dash1.setVisibility(View.VISIBLE);
                        ViewAnimUtil.playLottie(AnquanMonitorAct.this, lt_wifi_dash1, "lottie/wifi_dash_flashpoint.json");
                    }
                }, 750);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!handlerExec) {
                            return;
                        }
                        ll_itme2.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateTranslate(ll_itme2, 0, DeviceUtil.dp2px(AnquanMonitorAct.this, 1), 500);
                    }
                }, 250);
                // Delays are written as sums and products of the 250 ms and 750 ms steps; for
                // example, 750 + 750 = 1500 ms for row 2's result and 250 + 250 = 500 ms for row
                // 3's entry.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!handlerExec) {
                            return;
                        }
                        iv_wifi_scan2.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateShow(iv_wifi_scan2, 500);
                        spin_kit2.setVisibility(View.GONE);

                        lt_wifi_dash2.setVisibility(View.VISIBLE);
                        ViewAnimUtil.playLottie(AnquanMonitorAct.this, lt_wifi_dash2, "lottie/wifi_dash_flashpoint.json");
                    }
                }, 750 + 750);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!handlerExec) {
                            return;
                        }
                        ll_itme3.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateTranslate(ll_itme3, 0, DeviceUtil.dp2px(AnquanMonitorAct.this, 1), 500);
                    }
                }, 250 + 250);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!handlerExec) {
                            return;
                        }
                        iv_wifi_scan3.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateShow(iv_wifi_scan3, 500);
                        spin_kit3.setVisibility(View.GONE);

                        lt_wifi_dash3.setVisibility(View.VISIBLE);
                        ViewAnimUtil.playLottie(AnquanMonitorAct.this, lt_wifi_dash3, "lottie/wifi_dash_flashpoint.json");
                    }
                }, 750 * 3);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!handlerExec) {
                            return;
                        }
                        ll_itme4.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateTranslate(ll_itme4, 0, DeviceUtil.dp2px(AnquanMonitorAct.this, 1), 500);
                    }
                }, 500 + 250);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!handlerExec) {
                            return;
                        }
                        iv_wifi_scan4.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateShow(iv_wifi_scan4, 500);
                        spin_kit4.setVisibility(View.GONE);

                        lt_wifi_dash4.setVisibility(View.VISIBLE);
                        ViewAnimUtil.playLottie(AnquanMonitorAct.this, lt_wifi_dash4, "lottie/wifi_dash_flashpoint.json");
                    }
                }, 3000);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!handlerExec) {
                            return;
                        }
                        ll_itme5.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateTranslate(ll_itme5, 0, DeviceUtil.dp2px(AnquanMonitorAct.this, 1), 500);
                    }
                }, 500 + 250 + 250);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!handlerExec) {
                            return;
                        }
                        iv_wifi_scan5.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateShow(iv_wifi_scan5, 500);
                        spin_kit5.setVisibility(View.GONE);

                        lt_wifi_dash5.setVisibility(View.VISIBLE);
                        ViewAnimUtil.playLottie(AnquanMonitorAct.this, lt_wifi_dash5, "lottie/wifi_dash_flashpoint.json");
                    }
                }, 750 * 5);
                // 250 + 250 + 500 + 250 = 1250 ms keeps the 250 ms spacing after row 5 at 1000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!handlerExec) {
                            return;
                        }
                        ll_itme6.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateTranslate(ll_itme6, 0, DeviceUtil.dp2px(AnquanMonitorAct.this, 1), 500);
                    }
                }, 250 + 250 + 500 + 250);
                // Row 6's result at 750 * 6 = 4500 ms only swaps the spinner for the icon; there
                // are five dash views, so no dash follows this row.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!handlerExec) {
                            return;
                        }
                        iv_wifi_scan6.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateShow(iv_wifi_scan6, 500);
                        spin_kit6.setVisibility(View.GONE);
                    }
                }, 750 * 6);
            }
        }, 1000);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the main animation ends, the back icon does nothing, the same as the back
                // key in onKeyDown.
                if (isEndAnim) {
                    finish();
                }
            }
        });
        lt_wifi_speedup.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This is the only place isEndAnim becomes true, so back navigation depends on the
                // Lottie animation reaching its end; the cancel callback below leaves it false.
                isEndAnim = true;
                lt_wifi_speedup.setVisibility(View.INVISIBLE);
                rl_speedup_finish_signal.setVisibility(View.VISIBLE);
                tv_check_finish.setVisibility(View.VISIBLE);
                tv_check_finish.setText("安全WI-FI");
                tv_check_finish_.setVisibility(View.VISIBLE);
                if (ConfigUtil.isAdEnabled()) {
                    // 隐藏扫描列表，切换背景色后显示广告

                    rl_root.setBackgroundResource(0);
                    // Clears the drawable background, then applies app_back_bg as a solid color,
                    // giving the ad a plain backdrop in place of the scan background.
                    rl_root.setBackgroundColor(getResources().getColor(R.color.app_back_bg));
                    rl_layer.setVisibility(View.GONE);
                    ll_item.setVisibility(View.GONE);
                    // nativeAdFailed stops this line from reopening a container the failure
                    // callback already collapsed; if the failure comes later, that callback hides
                    // the container then.
                    if (!nativeAdFailed) {
                        ad_container.setVisibility(View.VISIBLE);
                    }
                    // The interstitial is requested only here, after the scan; scene "28" matches
                    // the one used in preLoadAds.
                    showInterstitial(AnquanMonitorAct.this, "", "28");
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag turns every still-queued scan step into a no-op.
        handlerExec = false;
        // Both helpers are null when ads were disabled, hence the checks.
        if (gNativeAdHellper != null) gNativeAdHellper.destroy();
        if (gFullRewardVideoAdHelper != null) gFullRewardVideoAdHelper.destroy();
    }

    // 动画未播放完毕时屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super leaves the back press unhandled here, so the
            // activity's default back handling does not start. Other keys, and back once isEndAnim
            // is set, go to super.
            if (!isEndAnim) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void preLoadAds(Activity activity, String tag, String scene) {
        // A new helper replaces any previous one; it is kept in the field so showInterstitial and
        // the tracking callbacks can reach the loaded ad.
        gFullRewardVideoAdHelper = new FullVideoAdHelper();
        // Auto-show is off from the start and is only turned back on by showInterstitial when the
        // ad is not ready.
        gFullRewardVideoAdHelper.setAutoShow(false);

        gFullRewardVideoAdHelper.loadAd(activity, "100488466", new FullVideoAdListener() {
            // Every load and playback callback here is empty except show and click, which report
            // to EventTracker.
            @Override
            public void onFullVideoLoadFail(AdError adError) {

            }

            @Override
            public void onFullVideoAdLoad() {

            }

            @Override
            public void onFullVideoCached() {

            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {

            }

            @Override
            public void onFullVideoAdShowFail(AdError adError) {

            }

            @Override
            public void onFullVideoAdShow() {
                // The ad is read again and null-checked at callback time; the event carries its
                // network platform name, rit id and pre-eCPM.
                if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null)
                    EventTracker.trackAdEvent(activity, "ad_show_page", "", scene,
                            "100488466", "",
                            AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()),
                            gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(),"1",gFullRewardVideoAdHelper.getAd().getPreEcpm());
            }

            @Override
            public void onFullVideoAdClick() {
                if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null)
                    EventTracker.trackAdEvent(activity, "ad_click_action", "", scene,
                            "100488466", "",
                            AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()),
                            gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(),"1",gFullRewardVideoAdHelper.getAd().getPreEcpm());
            }

            @Override
            public void onFullVideoAdClosed() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoError() {

            }
        });

    }

    public void showInterstitial(Activity activity, String tag, String scene) {
        // Nothing to show if preloading never ran, as when ads are disabled.
        if (gFullRewardVideoAdHelper == null) return;
        GMInterstitialFullAd mttFullVideoAd = gFullRewardVideoAdHelper.getAd();
        // Shows only when the helper reports loaded and the ad itself is ready; if either check
        // fails, the else branch runs.
        if (gFullRewardVideoAdHelper.isLoaded() && mttFullVideoAd != null && mttFullVideoAd.isReady()) {
            // The listener is attached right before showAd, so show and click of this display are
            // tracked and a close or a failed show opens cpNativeDialog.
            mttFullVideoAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {

                @Override
                public void onInterstitialFullShow() {
                    if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null)
                        EventTracker.trackAdEvent(activity, "ad_show_page", "", scene,
                                "100488466", "",
                                AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()),
                                gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(),"1",gFullRewardVideoAdHelper.getAd().getPreEcpm());
                }

                @Override
                public void onInterstitialFullShowFail(@NonNull AdError adError) {
                    // A failed show and a closed ad both lead to the same cpNativeDialog.
                    // The dialog follows the interstitial whichever way it ends, and only when ads
                    // were enabled in initData.
                    if (cpNativeDialog != null) {
                        cpNativeDialog.show(AnquanMonitorAct.this.getSupportFragmentManager(), "cpNativeDialog");
                    }
                }

                @Override
                public void onInterstitialFullClick() {
                    if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null)
                        EventTracker.trackAdEvent(activity, "ad_click_action", "", scene,
                                "100488466", "",
                                AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()),
                                gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(),"1",gFullRewardVideoAdHelper.getAd().getPreEcpm());
                }

                @Override
                public void onInterstitialFullClosed() {
                    if (cpNativeDialog != null) {
                        cpNativeDialog.show(AnquanMonitorAct.this.getSupportFragmentManager(), "cpNativeDialog");
                    }
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {

                }

                @Override
                public void onSkippedVideo() {
                }
            });
            mttFullVideoAd.showAd(activity);
        } else {
            // Not ready: auto-show is switched back on and nothing is shown now. This path
            // attaches no listener, so cpNativeDialog is not opened from here.
            gFullRewardVideoAdHelper.setAutoShow(true);
        }
    }

    /*----------------- 内容信息流广告 开始 -----------------*/
    NativeAdHelper gNativeAdHellper;
    /**
     * Set only by the native load failure callback and read in onAnimationEnd; no shown code
     * resets it, and load runs once from initData.
     */
    private boolean nativeAdFailed = false;

    /**
     * Creates the native helper and renders the ad into container using the given item layout. The
     * listener collapses the container on failure, tracks show and click, and finishes the
     * activity after a click.
     */
    public void load(final Activity activity, final String adId, final FrameLayout container, int layout) {
        gNativeAdHellper = new NativeAdHelper();
        gNativeAdHellper.loadAd(activity, adId, container, layout, new NativeAdListener() {
            @Override
            public void onAdLoaded(List<TTNativeAd> ttNativeAds) {
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                // On load failure the whole container is collapsed, so no empty ad slot is left on
                // screen; onAnimationEnd leaves it collapsed.
                nativeAdFailed = true;
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow() {
                // Native ad events always report scene "27", unlike the interstitial events, which
                // use the scene argument.
                if (gNativeAdHellper != null && gNativeAdHellper.getAd() != null)
                    EventTracker.trackAdEvent(AnquanMonitorAct.this, "ad_show_page", "", "27",
                            adId, "",
                            AdPlatformNames.getPlatformName(gNativeAdHellper.getAd().getAdNetworkPlatformId()),
                            gNativeAdHellper.getAd().getAdNetworkRitId(),"1",gNativeAdHellper.getAd().getPreEcpm());
            }

            @Override
            public void onAdClick() {
                if (gNativeAdHellper != null && gNativeAdHellper.getAd() != null)
                    EventTracker.trackAdEvent(AnquanMonitorAct.this, "ad_click_action", "", "27",
                            adId, "",
                            AdPlatformNames.getPlatformName(gNativeAdHellper.getAd().getAdNetworkPlatformId()),
                            gNativeAdHellper.getAd().getAdNetworkRitId(),"1",gNativeAdHellper.getAd().getPreEcpm());
                // finish() ends this screen as soon as the click has been tracked.
                finish();
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoCompleted() {

            }

            @Override
            public void onVideoError(AdError error) {
            }
        });
    }
    /*----------------- 内容信息流广告 结束 -----------------*/

}
