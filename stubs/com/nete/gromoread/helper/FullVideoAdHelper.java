// Stand-in for the gromoread full-screen ad helper (outside code that cannot be had here): loads one placeholder GMInterstitialFullAd, reports load, and shows it at once when auto-show is on.
package com.nete.gromoread.helper;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.nete.gromoread.listener.FullVideoAdListener;

public class FullVideoAdHelper {

    private boolean autoShow = true;
    private boolean loaded = false;
    private GMInterstitialFullAd ad;

    /** Whether the ad shows as soon as it has loaded (read when loading completes). */
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void loadAd(final Activity activity, String adUnitId, final FullVideoAdListener listener) {
        final GMInterstitialFullAd fullAd = new GMInterstitialFullAd();
        ad = fullAd;
        loaded = false;
        // Until a caller sets its own listener on the ad, its events go to the helper's listener.
        fullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                listener.onFullVideoAdShow();
            }

            @Override
            public void onInterstitialFullShowFail(@NonNull AdError adError) {
                listener.onFullVideoAdShowFail(adError);
            }

            @Override
            public void onInterstitialFullClick() {
                listener.onFullVideoAdClick();
            }

            @Override
            public void onInterstitialFullClosed() {
                listener.onFullVideoAdClosed();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                listener.onVideoError();
            }

            @Override
            public void onSkippedVideo() {
                listener.onSkippedVideo();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
                listener.onRewardVerify(rewardItem);
            }
        });
        fullAd.loadAd(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onFullVideoAdLoad();
                listener.onFullVideoCached();
                if (autoShow) {
                    fullAd.showAd(activity);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public GMInterstitialFullAd getAd() {
        return ad;
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        loaded = false;
    }
}
