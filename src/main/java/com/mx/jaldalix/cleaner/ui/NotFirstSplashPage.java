/*
 * A launch screen for later app starts shows a full-screen video ad and then finishes with
 * RESULT_OK. Each exit goes through the shared runnable posted on a main-thread handler: 11
 * seconds after load as a fallback, cancelled once the ad shows, posted at once when the ad
 * closes, and 2.5 seconds after a load or show failure. Back is ignored, so that runnable is the
 * only way out. onDestroy drops any pending runnable and destroys the ad helper.
 */
package com.mx.jaldalix.cleaner.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.common.util.log.AppLogger;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.cytalia.uicommon.base.BaseActivity;
import com.mx.jaldalix.cleaner.stats.EventTracker;
import com.mx.jaldalix.cleaner.utils.AdPlatformNames;
import com.nete.gromoread.helper.FullVideoAdHelper;
import com.nete.gromoread.listener.FullVideoAdListener;

public class NotFirstSplashPage extends BaseActivity {

    FullVideoAdHelper fullVideoAdHelper;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isBaiduSplashAd = false;
    private boolean baiduSplashAdClicked = false;
    private boolean onPaused = false;

    @Override
    protected int getLayoutId() {
        return 2131493154;
    }

    @Override
    protected void initView() {
        // Loading starts as soon as the view is set up; no other call triggers it.
        loadSplashAd();
    }

    private void loadSplashAd() {
        fullVideoAdHelper = new FullVideoAdHelper();
        fullVideoAdHelper.loadAd(this, "FULL_VIDEO_AD_UNIT_ID", new FullVideoAdListener() {
            @Override
            public void onFullVideoAdLoad() {
                AppLogger.log("非首次开屏： onFullVideoAdLoad");
                // Fallback: close the page if the ad has not shown within 11 seconds
                if (handler != null) {
                    // Removing before posting keeps at most one pending finish, so a repeated load
                    // callback restarts the 11-second window instead of stacking a second one.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 11 * 1000);
                }
            }

            @Override
            public void onFullVideoCached() {
                AppLogger.log("非首次开屏： onFullVideoCached");
            }

            @Override
            public void onFullVideoAdShow() {
                AppLogger.log("非首次开屏： onFullVideoAdShow");
                if (handler != null) {
                    // Cancelling the fallback lets an ad run past 11 seconds; the page then waits
                    // for the close callback.
                    handler.removeCallbacks(runnable);
                }
                if (fullVideoAdHelper.getAd() != null) {
                    String name = AdPlatformNames.getPlatformName(fullVideoAdHelper.getAd().getAdNetworkPlatformId());
                    EventTracker.trackAdEvent(NotFirstSplashPage.this, "ad_show_page","","2", "FULL_VIDEO_AD_UNIT_ID", "",name, fullVideoAdHelper.getAd().getAdNetworkRitId(), "1",fullVideoAdHelper.getAd().getPreEcpm());
                }
            }

            @Override
            public void onFullVideoAdClick() {
                if (fullVideoAdHelper.getAd() != null) {
                    String name = AdPlatformNames.getPlatformName(fullVideoAdHelper.getAd().getAdNetworkPlatformId());
                    EventTracker.trackAdEvent(NotFirstSplashPage.this, "ad_click_action","","2", "FULL_VIDEO_AD_UNIT_ID", "", name, fullVideoAdHelper.getAd().getAdNetworkRitId(),"1", fullVideoAdHelper.getAd().getPreEcpm());
                }
            }

            @Override
            public void onFullVideoAdClosed() {
                AppLogger.log("非首次开屏： onFullVideoAdClosed");
                if (handler != null) {
                    // Posting runs the finish on the main looper after this callback returns.
                    handler.post(runnable);
                }
            }

            @Override
            public void onVideoComplete() {
                AppLogger.log("非首次开屏： onVideoComplete");
            }

            @Override
            public void onVideoError() {
                AppLogger.log("非首次开屏： onVideoError");
            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                AppLogger.log("非首次开屏： onFullVideoLoadFail");
                if (handler != null) {
                    // A failed load leaves the page up for 2.5 seconds before it finishes.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 2500);
                }
            }

            @Override
            public void onFullVideoAdShowFail(AdError adError) {
                AppLogger.log("非首次开屏： onFullVideoAdShowFail");
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 2500);
                }
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {

            }

            @Override
            public void onSkippedVideo() {
                AppLogger.log("非首次开屏： onSkippedVideo");
            }
        });
    }

    /**
     * The empty body ignores back, so the page leaves only through the runnable.
     */
    @Override
    public void onBackPressedSupport() {

    }


    /**
     * Built when the activity is constructed, before initView runs, so every ad callback finds it
     * set.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AppLogger.log("非首次开屏： finish");
            // Setting the result before finishing gives a caller started for a result RESULT_OK on
            // every exit path.
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        EventTracker.trackEvent(this, "re_launch_page","","2");
        AppLogger.log("非首次开屏： onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable keeps a pending delayed post from calling finish on a destroyed
        // page.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (fullVideoAdHelper != null) {
            fullVideoAdHelper.destroy();
        }
        AppLogger.log("非首次开屏： onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.log("非首次开屏： onNewIntent");
    }

    @Override
    protected void removeStatusBar() {
        super.removeStatusBar();

        remove();
    }
}
