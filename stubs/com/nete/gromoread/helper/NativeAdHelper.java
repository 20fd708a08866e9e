// Stand-in for the gromoread native ad helper (outside code that cannot be had here): loads one placeholder TTNativeAd on the main looper and shows it as a plain "广告" view in the container given.
package com.nete.gromoread.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.nete.gromoread.listener.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdHelper {

    /** Height of the placeholder ad view. */
    private static final int PLACEHOLDER_HEIGHT_DP = 120;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int widthDp;
    private boolean autoShow = true;
    private TTNativeAd ad;
    private View adView;

    public NativeAdHelper() {
        this(0, 0);
    }

    /**
     * @param marginDp not used by the placeholder
     * @param widthDp  width of the placeholder view; 0 fills the container
     */
    public NativeAdHelper(int marginDp, int widthDp) {
        this.widthDp = widthDp;
    }

    /** Whether the ad is put into the container as soon as it has loaded. */
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /**
     * Loads the placeholder ad; layoutId (the caller's ad item layout) is not used, the stand-in
     * shows its own placeholder view.
     */
    public void loadAd(final Activity activity, String adUnitId, final FrameLayout container, final int layoutId, final NativeAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ad = new TTNativeAd();
                List<TTNativeAd> ads = new ArrayList<>();
                ads.add(ad);
                listener.onAdLoaded(ads);
                if (autoShow) {
                    showExpressAd(activity, container, layoutId, ad, listener);
                }
            }
        });
    }

    public TTNativeAd getAd() {
        return ad;
    }

    public void showExpressAd(Activity activity, FrameLayout container, int layoutId, TTNativeAd nativeAd, NativeAdListener listener) {
        render(activity, container, nativeAd, listener);
    }

    public void showSelfRenderAd(Activity activity, FrameLayout container, int layoutId, TTNativeAd nativeAd, NativeAdListener listener) {
        render(activity, container, nativeAd, listener);
    }

    /** Replaces the container's content with the placeholder; a tap on it is an ad click. */
    private void render(Activity activity, FrameLayout container, TTNativeAd nativeAd, final NativeAdListener listener) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("广告");
        placeholder.setTextSize(20);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.parseColor("#FF546E7A"));
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        int width = widthDp > 0 ? dp(activity, widthDp) : ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, dp(activity, PLACEHOLDER_HEIGHT_DP), Gravity.CENTER);
        container.removeAllViews();
        container.addView(placeholder, params);
        adView = placeholder;
        nativeAd.setHasShown(true);
        listener.onAdShow();
    }

    private static int dp(Activity activity, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    /** Drops a pending load and takes the placeholder out of its container. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        ad = null;
    }
}
