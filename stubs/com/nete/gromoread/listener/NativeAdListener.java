// Stand-in for the gromoread ad helper's native ad listener (outside code that cannot be had here): the callbacks NativeAdHelper reports to.
package com.nete.gromoread.listener;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;

import java.util.List;

public interface NativeAdListener {

    void onAdLoaded(List<TTNativeAd> ads);

    void onAdLoadedFial(AdError adError);

    void onAdShow();

    void onAdClick();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError adError);
}
