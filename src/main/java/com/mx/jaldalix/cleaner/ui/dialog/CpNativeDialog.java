/*
 * Shows a native ad inside a non-cancelable dialog, and closes itself when there is nothing to
 * show. The Activity constructor starts loading the ad early. init later renders it into the
 * container if it is loaded and not yet shown; otherwise it closes after 500 ms and calls the
 * callback. Show and click events are reported to EventTracker with the ad's platform name, slot
 * id and eCPM. The main-looper handler carries the delayed close, and both the close icon and
 * onDestroy clear it.
 */
package com.mx.jaldalix.cleaner.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.cytalia.uicommon.base.BaseDialogFragment;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.stats.EventTracker;
import com.mx.jaldalix.cleaner.utils.AdPlatformNames;
import com.nete.gromoread.helper.NativeAdHelper;
import com.nete.gromoread.listener.NativeAdListener;
import app.common.util.log.AppLogger;

import java.util.List;

public class CpNativeDialog extends BaseDialogFragment {

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by the Activity constructor. With the no-argument constructor it stays null, so
     * init always takes the delayed-close path.
     */
    NativeAdHelper cpNativeAd;
    FrameLayout frameLayout;
    /**
     * Runs when the user closes the dialog or when the no-ad path closes it. An ad click does not
     * trigger it.
     */
    public DialogClickCallback onClickCallback;

    public CpNativeDialog() {
    }

    public CpNativeDialog(Activity activity) {
        // Loading starts before the view exists, so the ad may already be available when init
        // checks for it.
        preloadNative(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_advert_example;
    }

    /**
     * The load callbacks are empty. Rendering happens only in init, so an ad that finishes loading
     * after init is not shown by this dialog.
     */
    private NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onAdLoaded(List<TTNativeAd> list) {

        }

        @Override
        public void onAdLoadedFial(AdError adError) {

        }

        @Override
        public void onAdShow() {
            AppLogger.info("onAdShow");
            // Both tracking calls send the same slot fields. The platform name comes from the
            // loaded ad's network platform id.
            if (cpNativeAd != null && cpNativeAd.getAd() != null) {
                String platformName = AdPlatformNames.getPlatformName(cpNativeAd.getAd().getAdNetworkPlatformId());
                EventTracker.trackAdEvent(CpNativeDialog.this.getActivity(), "ad_show_page", "",
                        "13", "YOUR_AD_UNIT_ID", "", platformName,
                        cpNativeAd.getAd().getAdNetworkRitId(), "1", cpNativeAd.getAd().getPreEcpm());
            }
        }

        @Override
        public void onAdClick() {
            AppLogger.info("onAdClick");
            if (cpNativeAd != null && cpNativeAd.getAd() != null) {
                String platformName = AdPlatformNames.getPlatformName(cpNativeAd.getAd().getAdNetworkPlatformId());
                EventTracker.trackAdEvent(CpNativeDialog.this.getActivity(), "ad_click_action", "",
                        "13", "YOUR_AD_UNIT_ID", "", platformName,
                        cpNativeAd.getAd().getAdNetworkRitId(), "1", cpNativeAd.getAd().getPreEcpm());
            }
            // Tapping the ad closes the dialog without calling onClickCallback.
            dismiss();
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
        public void onVideoError(AdError adError) {

        }

        @Override
        public void onVideoCompleted() {

        }
    };

    //预加载原生广告
    private void preloadNative(Activity activity) {
        cpNativeAd = new NativeAdHelper();
        // Loading is kept separate from showing; init checks the loaded ad and renders it through
        // the helper itself.
        cpNativeAd.setAutoShow(false);
        cpNativeAd.loadAd(activity, "YOUR_AD_UNIT_ID",  frameLayout, R.layout.advert_example_item_express_2, nativeAdListener);
    }

    @Override
    protected void init(View rootView) {
        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the callback runs while the dialog is already
                // closing. A pending delayed close is dropped, so the callback runs once.
                handler.removeCallbacksAndMessages(null);
                dismiss();
                if(onClickCallback != null){
                    onClickCallback.onClick();
                }
            }
        });
        AppLogger.debug("CpNativeDialog-------->init");
        // The same container receives either kind of ad below.
        frameLayout = rootView.findViewById(R.id.gdtNativeAd_v1);

        // Renders only when an ad exists and has not been shown yet. Express and self-render ads go
        // through different helpers into the same container.
        if (cpNativeAd != null && cpNativeAd.getAd() != null && !cpNativeAd.getAd().isHasShown()) {
            if (cpNativeAd.getAd().isExpressAd()) {
                cpNativeAd.showExpressAd(getActivity(), frameLayout, R.layout.advert_example_item_express_2, cpNativeAd.getAd(), nativeAdListener);
            } else {
                AppLogger.info("adImageMode is " + cpNativeAd.getAd().getAdImageMode());
                cpNativeAd.showSelfRenderAd(getActivity(), frameLayout, R.layout.advert_example_item_express_2, cpNativeAd.getAd(), nativeAdListener);
            }
        } else {
            //没有可展示的广告，延时关闭对话框
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    if(onClickCallback != null){
                        onClickCallback.onClick();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed close so it cannot call dismiss or the callback after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back and outside taps are ignored. Within this class, closing comes only from the close
        // icon, an ad click or the delayed no-ad path.
        setCancelable(false);
        initWindowSize();
    }

    public void setOnClickCallback(DialogClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    public interface DialogClickCallback {
        void onClick();
    }
}
