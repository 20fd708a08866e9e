/*
 * Runs a WiFi "speedup" screen. A main Lottie animation plays while four rows slide in on a chain
 * of delayed main-thread callbacks, and each row later swaps its spinner for a scan image. When
 * the main animation ends, a result with a random percentage appears. If ConfigUtil enables ads,
 * the screen then switches to the native ad area and tries the full-screen ad that initData
 * preloaded. Back navigation waits for that animation end, and onDestroy stops later callbacks and
 * releases both ad helpers.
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
import java.util.Random;

public class WifiSpeedupActivity extends IBaseActivity {

    /**
     * Root whose background is replaced by the color_org color when the ad layout takes over after
     * the animation.
     */
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.ad_container)
    FrameLayout ad_container;

    /**
     * Layer holding the speedup animation; hidden once ads are shown so ad_container becomes the
     * main content.
     */
    @BindView(R.id.rl_layer)
    RelativeLayout rl_layer;
    @BindView(R.id.tv_speeduping)
    TextView tv_speeduping;
    /**
     * Finish marker, kept GONE until the main animation ends.
     */
    @BindView(R.id.rl_speedup_finish_signal)
    RelativeLayout rl_speedup_finish_signal;
    @BindView(R.id.tv_speedup_result)
    TextView tv_speedup_result;

    @BindView(R.id.lt_wifi_speedup)
    LottieAnimationView lt_wifi_speedup;

    /**
     * Container of the four rows; it is faded in first, then each row is revealed on its own
     * timer.
     */
    @BindView(R.id.ll_item)
    LinearLayout ll_item;
    @BindView(R.id.ll_itme1)
    LinearLayout ll_itme1;
    @BindView(R.id.ll_itme2)
    LinearLayout ll_itme2;
    @BindView(R.id.ll_itme3)
    LinearLayout ll_itme3;
    @BindView(R.id.ll_itme4)
    LinearLayout ll_itme4;

    /**
     * Per-row spinners, set GONE at the moment the matching scan image is shown in their place.
     */
    @BindView(R.id.spin_kit1)
    SpinKitView spin_kit1;
    @BindView(R.id.spin_kit2)
    SpinKitView spin_kit2;
    @BindView(R.id.spin_kit3)
    SpinKitView spin_kit3;
    @BindView(R.id.spin_kit4)
    SpinKitView spin_kit4;

    @BindView(R.id.iv_wifi_scan1)
    ImageView iv_wifi_scan1;
    @BindView(R.id.iv_wifi_scan2)
    ImageView iv_wifi_scan2;
    @BindView(R.id.iv_wifi_scan3)
    ImageView iv_wifi_scan3;
    @BindView(R.id.iv_wifi_scan4)
    ImageView iv_wifi_scan4;

    /**
     * Only rows one to three have a dash animation; row four just swaps its spinner for its image.
     */
    @BindView(R.id.lt_wifi_dash1)
    LottieAnimationView lt_wifi_dash1;
    @BindView(R.id.lt_wifi_dash2)
    LottieAnimationView lt_wifi_dash2;
    @BindView(R.id.lt_wifi_dash3)
    LottieAnimationView lt_wifi_dash3;


    // 动画执行标志
    private boolean isEndAnim = false;
    // handler
    private Handler handler = new Handler(Looper.getMainLooper());
    // 是否继续执行延时动画
    private boolean handlerExec = true;
    /**
     * Created only when ads are enabled, so it stays null otherwise and the interstitial callbacks
     * check it before showing.
     */
    CpNativeDialog cpNativeDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_speedup;
    }

    /**
     * Resets every view to the in-progress state before the timers start; the dash views are
     * INVISIBLE rather than GONE, so they keep their space in the rows.
     */
    @Override
    protected void initView() {
        // 标题
        tv_title.setText("WIFI加速");
        // 加速结果初始化
        tv_speeduping.setText("加 速 中...");
        rl_speedup_finish_signal.setVisibility(View.GONE);
        tv_speedup_result.setVisibility(View.GONE);
        // 加速动画
        ViewAnimUtil.playLottie(WifiSpeedupActivity.this, lt_wifi_speedup, "lottie/freewifi_speedup.json");
        rl_layer.setVisibility(View.VISIBLE);
        ll_itme1.setVisibility(View.GONE);
        ll_itme2.setVisibility(View.GONE);
        ll_itme3.setVisibility(View.GONE);
        ll_itme4.setVisibility(View.GONE);
        lt_wifi_dash1.setVisibility(View.INVISIBLE);
        lt_wifi_dash2.setVisibility(View.INVISIBLE);
        lt_wifi_dash3.setVisibility(View.INVISIBLE);
        // item展示动画
        ViewAnimUtil.animateShow(ll_item, 1500);
        // Timeline measured from initView: the outer callback runs at 1000 ms and posts all inner
        // callbacks at once, with delays counted from then. Rows appear at 1000, 1250, 1500 and
        // 1750 ms, and their scan images at 1750, 2500, 3250 and 4000 ms, so rows arrive 250 ms
        // apart and checks 750 ms apart.
        handler.postDelayed(new Runnable() {
            public void run() {
                // onDestroy clears handlerExec but leaves these Runnables queued, so each callback
                // repeats this check to return without touching views after destroy.
                if (!handlerExec) return;
                ll_itme1.setVisibility(View.VISIBLE);
                // The 1 dp offset goes through dp2px so the distance scales with screen density.
                ViewAnimUtil.animateTranslate(ll_itme1, 0f, DeviceUtil.dp2px(WifiSpeedupActivity.this, 1.0), 500);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (!handlerExec) return;
                        iv_wifi_scan1.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateShow(iv_wifi_scan1, 500);
                        // The spinner is removed as the scan image fades in, and the dash
                        // animation starts for the link to the next row.
                        spin_kit1.setVisibility(View.GONE);
                        lt_wifi_dash1.setVisibility(View.VISIBLE);
                        ViewAnimUtil.playLottie(WifiSpeedupActivity.this, lt_wifi_dash1, "lottie/wifi_dash_flashpoint.json");
                    }
                }, 750);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (!handlerExec) return;
                        ll_itme2.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateTranslate(ll_itme2, 0f, DeviceUtil.dp2px(WifiSpeedupActivity.this, 1.0), 500);
                    }
                }, 250);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (!handlerExec) return;
                        iv_wifi_scan2.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateShow(iv_wifi_scan2, 500);
                        spin_kit2.setVisibility(View.GONE);
                        lt_wifi_dash2.setVisibility(View.VISIBLE);
                        ViewAnimUtil.playLottie(WifiSpeedupActivity.this, lt_wifi_dash2, "lottie/wifi_dash_flashpoint.json");
                    }
                }, 1500);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (!handlerExec) return;
                        ll_itme3.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateTranslate(ll_itme3, 0f, DeviceUtil.dp2px(WifiSpeedupActivity.this, 1.0), 500);
                    }
                }, 500);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (!handlerExec) return;
                        iv_wifi_scan3.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateShow(iv_wifi_scan3, 500);
                        spin_kit3.setVisibility(View.GONE);
                        lt_wifi_dash3.setVisibility(View.VISIBLE);
                        ViewAnimUtil.playLottie(WifiSpeedupActivity.this, lt_wifi_dash3, "lottie/wifi_dash_flashpoint.json");
                    }
                }, 2250);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (!handlerExec) return;
                        ll_itme4.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateTranslate(ll_itme4, 0f, DeviceUtil.dp2px(WifiSpeedupActivity.this, 1.0), 500);
                    }
                }, 750);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (!handlerExec) return;
                        iv_wifi_scan4.setVisibility(View.VISIBLE);
                        ViewAnimUtil.animateShow(iv_wifi_scan4, 500);
                        // Last step of the chain; no dash follows row four, so only the spinner is
                        // replaced.
                        spin_kit4.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        }, 1000);
    }

    /**
     * Everything here is gated on ConfigUtil.isAdEnabled(); with ads off, both ad helpers and the
     * dialog stay null and later ad calls do nothing.
     */
    @Override
    protected void initData() {
        // 开启广告后加载广告
        if (ConfigUtil.isAdEnabled()) {
            // Built before any ad loads so the interstitial close and fail callbacks can show it.
            cpNativeDialog = new CpNativeDialog(this);

            // Native ad goes straight into ad_container, and a failed load hides that container.
            load(this, "YOUR_NATIVE_AD_ID", ad_container, R.layout.layout_ad_unified_org);

            // Preloads the full-screen ad with position "16", the same position showInterstitial
            // later passes when the animation ends.
            preLoadAds(this, "", "16");
        }
    }

    @Override
    protected void initListener() {
        // 标题栏监听
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the main animation ends the back button does nothing and gives no
                // feedback; isEndAnim is set only in onAnimationEnd.
                if (isEndAnim) {
                    finish();
                }
            }
        });

        // 动画监听
        lt_wifi_speedup.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // This flag also unlocks the back key in onKeyDown.
                isEndAnim = true;
                tv_speeduping.setText("加 速 完 成");
                rl_speedup_finish_signal.setVisibility(View.VISIBLE);
                tv_speedup_result.setVisibility(View.VISIBLE);
                // nextInt(30) gives 0 to 29, so the shown value is 50 to 79; for example 12 gives
                // 62. It is formatted into speedup_result and "%" is appended outside the format
                // call.
                int randint = (new Random()).nextInt(30) + 50;
                tv_speedup_result.setText(String.format(getResources().getString(R.string.speedup_result), randint) + "%");
                // 开启广告后
                if (ConfigUtil.isAdEnabled()) {
                    // Drops the background drawable, then sets the solid color, and hides the
                    // animation layer and rows so only the result and ad area remain.
                    rl_root.setBackgroundResource(0);
                    rl_root.setBackgroundColor(getResources().getColor(R.color.color_org));
                    rl_layer.setVisibility(View.GONE);
                    ll_item.setVisibility(View.GONE);
                    ad_container.setVisibility(View.VISIBLE);
                    // If the preloaded ad is not ready yet, this only switches the helper to
                    // auto-show and returns.
                    showInterstitial(WifiSpeedupActivity.this, "", "16");
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    // 加载信息流
    NativeAdHelper gNativeAdHellper;

    /**
     * Each call creates a new helper and overwrites the field; the listener reads the field, so
     * its events use whichever helper is current.
     */
    public void load(Activity activity, String posId, FrameLayout container, int layout_id) {
        gNativeAdHellper = new NativeAdHelper();
        gNativeAdHellper.loadAd(activity, posId, container, layout_id, new NativeAdListener() {
            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {

            }

            @Override
            public void onAdLoadedFial(AdError error) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow() {
                // Show event with page position "15" and the native ad id; the platform name, rit
                // id and eCPM come from the loaded ad, guarded because the helper may hold no ad.
                if (gNativeAdHellper != null && gNativeAdHellper.getAd() != null) {
                    EventTracker.trackAdEvent(WifiSpeedupActivity.this, "ad_show_page", "", "15", posId, "", AdPlatformNames.getPlatformName(gNativeAdHellper.getAd().getAdNetworkPlatformId()), gNativeAdHellper.getAd().getAdNetworkRitId(), "1", gNativeAdHellper.getAd().getPreEcpm());
                }
            }

            @Override
            public void onAdClick() {
                if (gNativeAdHellper != null && gNativeAdHellper.getAd() != null) {
                    EventTracker.trackAdEvent(WifiSpeedupActivity.this, "ad_click_action", "", "15", posId, "", AdPlatformNames.getPlatformName(gNativeAdHellper.getAd().getAdNetworkPlatformId()), gNativeAdHellper.getAd().getAdNetworkRitId(), "1", gNativeAdHellper.getAd().getPreEcpm());
                }
                // A click on the native ad is tracked and then closes this screen.
                finish();
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoError(AdError error) {

            }

            @Override
            public void onVideoCompleted() {

            }
        });
    }


    /**
     * 全屏广告
     */
    FullVideoAdHelper gFullRewardVideoAdHelper;


    /**
     * Auto-show starts off so a loaded ad waits for showInterstitial; the position string is
     * reused in the tracked events.
     */
    public void preLoadAds(Activity activity, String fromPage, String posId) {
        gFullRewardVideoAdHelper = new FullVideoAdHelper();
        gFullRewardVideoAdHelper.setAutoShow(false);
        gFullRewardVideoAdHelper.loadAd(activity, "YOUR_FULL_VIDEO_AD_ID", new FullVideoAdListener() {

            @Override
            public void onFullVideoCached() {
            }

            @Override
            public void onFullVideoAdLoad() {

            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {

            }

            @Override
            public void onFullVideoAdShow() {
                if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null) {
                    // Show and click events here use the position passed to preLoadAds as the page
                    // position.
                    EventTracker.trackAdEvent(activity, "ad_show_page", "", posId, "YOUR_FULL_VIDEO_AD_ID", "", AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()), gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(), "1", gFullRewardVideoAdHelper.getAd().getPreEcpm());
                }
            }

            @Override
            public void onFullVideoAdShowFail(AdError adError) {
            }

            @Override
            public void onFullVideoAdClick() {
                if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null) {
                    EventTracker.trackAdEvent(activity, "ad_click_action", "", posId, "YOUR_FULL_VIDEO_AD_ID", "", AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()), gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(), "1", gFullRewardVideoAdHelper.getAd().getPreEcpm());
                }
            }

            @Override
            public void onFullVideoAdClosed() {

            }

            @Override
            public void onVideoComplete() {

            }
            @Override
            public void onVideoError() {

            }
            @Override
            public void onRewardVerify(RewardItem rewardItem) {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }

    // 展示广告
    public void showInterstitial(Activity activity, String fromPage, String posId) {
        // Null when preLoadAds never ran, for example with ads disabled; then no ad and no dialog
        // are shown.
        if (gFullRewardVideoAdHelper != null) {
            GMInterstitialFullAd gFullVideoAd = gFullRewardVideoAdHelper.getAd();
            // In this early-return path the listener below is never attached, so closing or
            // failing does not open the dialog; only the preload listener's tracking applies.
            if (!gFullRewardVideoAdHelper.isLoaded() || gFullVideoAd == null || !gFullVideoAd.isReady()) {// 广告未就绪
                gFullRewardVideoAdHelper.setAutoShow(true);
                return;
            }
            // This listener is set just before showAd so that closing or failing leads into the
            // dialog.
            gFullVideoAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {


                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {

                }


                @Override
                public void onAdOpened() {

                }


                @Override
                public void onInterstitialFullShowFail(@NonNull AdError adError) {
                    // A failed show falls back to the dialog, the same as a normal close.
                    if (cpNativeDialog != null) {
                        cpNativeDialog.show(WifiSpeedupActivity.this.getSupportFragmentManager(), "cpNativeDialog");
                    }
                }


                @Override
                public void onInterstitialFullClick() {
                    if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null) {
                        // Same click event and fields as the preload listener, built from the
                        // helper's current ad.
                        EventTracker.trackAdEvent(activity, "ad_click_action", "", posId, "YOUR_FULL_VIDEO_AD_ID", "", AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()), gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(), "1", gFullRewardVideoAdHelper.getAd().getPreEcpm());
                    }
                }


                @Override
                public void onInterstitialFullShow() {
                    if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null) {
                        EventTracker.trackAdEvent(activity, "ad_show_page", "", posId, "YOUR_FULL_VIDEO_AD_ID", "", AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()), gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(), "1", gFullRewardVideoAdHelper.getAd().getPreEcpm());
                    }
                }


                @Override
                public void onInterstitialFullClosed() {
                    if (cpNativeDialog != null) {
                        cpNativeDialog.show(WifiSpeedupActivity.this.getSupportFragmentManager(), "cpNativeDialog");
                    }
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
                public void onSkippedVideo() {

                }
            });

            // Shown on the activity passed in, which the call at the end of the animation sets to
            // this screen.
            gFullVideoAd.showAd(activity);
        }
    }

    /**
     * Clearing handlerExec makes queued timeline callbacks return early; both ad helpers are
     * released only if they were created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handlerExec = false;
        if (gNativeAdHellper != null) {
            gNativeAdHellper.destroy();
        }
        if (gFullRewardVideoAdHelper != null) {
            gFullRewardVideoAdHelper.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the animation runs, the back key returns false without calling super, so the
        // Activity's own back handling never starts; other keys, and back after the end, go to
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !isEndAnim) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
