/*
 * Loads a native ad into a caller's container and preloads a full-screen interstitial to show on
 * demand, reporting each show and click to EventTracker with the platform name, rit id and
 * pre-eCPM. preLoadAds must run before showInterstitial can display anything. When the
 * interstitial closes or fails to show, flow moves on through cpNativeDialog if it is set,
 * otherwise through the funcGuideIsShow hook. onDestroy releases both ad helpers.
 */
package com.mx.jaldalix.cleaner.ui.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.common.util.log.AppLogger;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.cytalia.uicommon.base.BaseDialogFragment;
import com.mx.jaldalix.cleaner.stats.EventTracker;
import com.mx.jaldalix.cleaner.ui.dialog.CpNativeDialog;
import com.mx.jaldalix.cleaner.utils.AdPlatformNames;
import com.nete.gromoread.helper.FullVideoAdHelper;
import com.nete.gromoread.helper.NativeAdHelper;
import com.nete.gromoread.listener.FullVideoAdListener;
import com.nete.gromoread.listener.NativeAdListener;

import java.util.List;

public class NativeAndInterAdBaseActivity extends IBaseActivity {

    /**
     * Created by preLoadAds and read by showInterstitial; while it is null, showInterstitial does
     * nothing.
     */
    protected FullVideoAdHelper gFullRewardVideoAdHelper;
    /**
     * Native ad helper, replaced on each loadNative call and destroyed in onDestroy.
     */
    NativeAdHelper gNativeAdHellper;
    private Handler adHandler = new Handler(Looper.getMainLooper());
    /**
     * Point location sent with native ad events, read when each event fires; empty unless assigned
     * first.
     */
    protected String nativePointLocation="";
    /**
     * Optional dialog shown after an interstitial closes or fails to show; when null,
     * funcGuideIsShow runs instead.
     */
    protected CpNativeDialog cpNativeDialog;

    /**
     * Replaces the native helper field with a new one and loads unit unionid into container at
     * width dpwidth; the callbacks read the field rather than a local, so after a later call they
     * track the newest helper's ad.
     */
    public void loadNative(Activity context, String unionid, FrameLayout container, int dpwidth){
        handlerExec = true;
        gNativeAdHellper = new NativeAdHelper();
        gNativeAdHellper.loadAd(context, unionid, container,dpwidth, new NativeAdListener() {
            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {

            }

            @Override
            public void onAdLoadedFial(AdError error) {
                // Hides the container on load failure so no empty ad slot stays on screen.
                container.setVisibility(View.GONE);
            }

            @Override
            public void onVideoError(AdError error) {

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
            public void onAdShow() {
                // Guards against the helper being released or holding no ad when the callback
                // fires; the event uses unionid from this call and nativePointLocation as it is at
                // that moment.
                if (gNativeAdHellper!=null&&gNativeAdHellper.getAd()!=null){
                    String adnid = AdPlatformNames.getPlatformName(gNativeAdHellper.getAd().getAdNetworkPlatformId());
                    EventTracker.trackAdEvent(NativeAndInterAdBaseActivity.this, "ad_show_page","", nativePointLocation,unionid, "", adnid, gNativeAdHellper.getAd().getAdNetworkRitId(), "1", gNativeAdHellper.getAd().getPreEcpm());
                }
            }
            @Override
            public void onAdClick() {
                if (gNativeAdHellper!=null&&gNativeAdHellper.getAd()!=null){
                    String adnid = AdPlatformNames.getPlatformName(gNativeAdHellper.getAd().getAdNetworkPlatformId());
                    EventTracker.trackAdEvent(NativeAndInterAdBaseActivity.this, "ad_click_action", "", nativePointLocation,unionid, "", adnid, gNativeAdHellper.getAd().getAdNetworkRitId(), "1", gNativeAdHellper.getAd().getPreEcpm());
                }
                // Closes this activity after any native ad click, even when the event could not be
                // tracked.
                finish();
            }
        });
    }


    /**
     * Returns 0 and leaves the init hooks below empty; an overriding subclass supplies the layout
     * id and setup.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        // Calls super first, then clears handlerExec and destroys whichever ad helpers exist; each
        // stays null until its load method runs.
        super.onDestroy();
        handlerExec = false;
        if (gFullRewardVideoAdHelper!=null)
            gFullRewardVideoAdHelper.destroy();
        if (gNativeAdHellper!=null){
            gNativeAdHellper.destroy();
        }
    }

    /**
     * Set true by loadNative and cleared in onDestroy.
     */
    boolean handlerExec = true;
    /**
     * Creates a new full-screen helper and loads unit unitid without showing it, so
     * showInterstitial can display it later; unitid and point_location are captured for the
     * tracking calls below.
     */
    public void preLoadAds(Activity context, String unitid, String point_location)  {

        gFullRewardVideoAdHelper = new FullVideoAdHelper();
        gFullRewardVideoAdHelper.setAutoShow(false);
        gFullRewardVideoAdHelper.loadAd(context, unitid, new FullVideoAdListener() {
            @Override
            public void onFullVideoAdClick() {
                if (gFullRewardVideoAdHelper!=null&&gFullRewardVideoAdHelper.getAd()!=null){
                    String adnid = AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId());
                    EventTracker.trackAdEvent(NativeAndInterAdBaseActivity.this, "ad_click_action","", point_location,unitid, "", adnid, gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(), "1", gFullRewardVideoAdHelper.getAd().getPreEcpm());
                }
            }

            @Override
            public void onFullVideoAdShow() {
                if (gFullRewardVideoAdHelper!=null&&gFullRewardVideoAdHelper.getAd()!=null){
                    String adnid = AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId());
                    EventTracker.trackAdEvent(NativeAndInterAdBaseActivity.this, "ad_show_page","", point_location,unitid, "", adnid, gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(), "1", gFullRewardVideoAdHelper.getAd().getPreEcpm());
                }
            }

            @Override
            public void onFullVideoAdShowFail(AdError error) {
                // Failing to show and closing lead to the same next step, so the flow continues
                // whether or not the ad was seen.
                if (cpNativeDialog != null) {
                    cpNativeDialog.show(getSupportFragmentManager(), "cpNativeDialog");
                } else {
                    funcGuideIsShow();
                }
            }

            @Override
            public void onFullVideoAdClosed() {
                if (cpNativeDialog != null) {
                    cpNativeDialog.show(getSupportFragmentManager(), "cpNativeDialog");
                } else {
                    funcGuideIsShow();
                }
            }

            @Override
            public void onFullVideoAdLoad() {
            }

            @Override
            public void onFullVideoCached() {

            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {
            }

            @Override
            public void onVideoComplete() {

            }

        });

    }

    /**
     * Empty hook run after the interstitial closes or fails to show while cpNativeDialog is null.
     */
    protected void funcGuideIsShow() {
    }

    /**
     * Displays the preloaded interstitial on context; unitid and point_location are used only in
     * the tracking events, not to pick which ad is shown.
     */
    public void showInterstitial(Activity context, String unitid, String point_location){
        if (gFullRewardVideoAdHelper!=null) {
            GMInterstitialFullAd gmInterstitialFullAd = gFullRewardVideoAdHelper.getAd();
            // Needs the helper to report loaded and the ad to be ready; otherwise the else branch
            // only sets back the auto-show flag that preLoadAds cleared, and nothing is shown in
            // this call.
            if (gFullRewardVideoAdHelper.isLoaded() && gmInterstitialFullAd != null && gmInterstitialFullAd.isReady()) {
                //设置广告交互回调
                gmInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                    @Override
                    public void onInterstitialFullShow() {

                        // Tracked with the point_location passed to showInterstitial, not the one
                        // given to preLoadAds.
                        if (gFullRewardVideoAdHelper!=null&&gFullRewardVideoAdHelper.getAd()!=null){
                            String adnid = AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId());
                            EventTracker.trackAdEvent(NativeAndInterAdBaseActivity.this, "ad_show_page","", point_location,unitid, "", adnid, gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(), "1", gFullRewardVideoAdHelper.getAd().getPreEcpm());
                        }
                    }

                    @Override
                    public void onInterstitialFullShowFail(@NonNull AdError adError) {
                        // Same fallback as in preLoadAds: the dialog if set, else funcGuideIsShow.
                        AppLogger.info("onFullVideoAdShowFail cpNativeDialog show");
                        if (cpNativeDialog != null) {
                            cpNativeDialog.show(getSupportFragmentManager(), "cpNativeDialog");
                        } else { funcGuideIsShow();}
                    }

                    @Override
                    public void onInterstitialFullClick() {
                        if (gFullRewardVideoAdHelper!=null&&gFullRewardVideoAdHelper.getAd()!=null){
                            String adnid = AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId());
                            EventTracker.trackAdEvent(NativeAndInterAdBaseActivity.this, "ad_click_action","", point_location,unitid, "", adnid, gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(), "1", gFullRewardVideoAdHelper.getAd().getPreEcpm());
                        }
                    }

                    @Override
                    public void onInterstitialFullClosed() {
                        AppLogger.info("onFullVideoAdClosed cpNativeDialog show");
                        if (cpNativeDialog != null) {
                            cpNativeDialog.show(getSupportFragmentManager(), "cpNativeDialog");
                        } else {
                            funcGuideIsShow();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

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
                    public void onRewardVerify(@NonNull RewardItem rewardItem) {

                    }
                });
                // Called after the listener is attached so its callbacks apply to this showing.
                gmInterstitialFullAd.showAd(context);
            } else {
                //目前没有可展示的广告，又去重新load
                gFullRewardVideoAdHelper.setAutoShow(true);
            }
        }
    }
}
