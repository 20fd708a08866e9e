/*
 * A non-cancelable dialog shows one of several optimisation prompts, chosen by an integer type,
 * above a native ad. init finds the views, takes type from the arguments, fills the title, text,
 * button and icon, starts the icon animation, then wires listeners and loads the ad. The action
 * button starts CpuJwAnimActivity for a result with the same type and dismisses the dialog; close
 * only dismisses. The ad listener reports show and click events, and the ad helper is destroyed
 * with the fragment.
 */
package com.mx.jaldalix.cleaner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.cytalia.uicommon.base.BaseDialogFragment;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.stats.EventTracker;
import com.mx.jaldalix.cleaner.utils.AdPlatformNames;
import com.nete.gromoread.helper.NativeAdHelper;
import com.nete.gromoread.listener.NativeAdListener;
import com.cytalia.uicommon.util.ViewAnimUtil;
import app.common.util.log.AppLogger;

import java.util.List;

public class FuncGuideActivity extends BaseDialogFragment {

    private FrameLayout ad_container;
    private ImageView iv_close;
    RelativeLayout rl_uninstall;
    TextView tv_wifi_hint,tv_content_hint,tv_speedup;
    ImageView iv_title_hint;
    /**
     * Set by the one-argument constructor or from the arguments; left at the int default 0
     * otherwise, which selects the temperature prompt.
     */
    private int type;

    public FuncGuideActivity() {
    }

    public FuncGuideActivity(int type) {
        this.type = type;
        // Kept in the arguments, which the framework hands back to the no-arg constructor on recreation.
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_acc;
    }

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only onAdShow and onAdClick act; load results and video callbacks are ignored.
     */
    private NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onAdLoaded(List<TTNativeAd> ttNativeAds) {

        }

        @Override
        public void onAdLoadedFial(AdError adError) {

        }

        @Override
        public void onAdShow() {
            AppLogger.info("onAdShow");
            // Reports only while the helper holds an ad, taking the platform name, rit id and
            // pre-eCPM from that ad.
            if (nativeAdHelper != null && nativeAdHelper.getAd() != null) {
                String name = AdPlatformNames.getPlatformName(nativeAdHelper.getAd().getAdNetworkPlatformId());
                EventTracker.trackAdEvent(getActivity(), "ad_show_page","","13", "NATIVE_AD_UNIT_ID", "",name, nativeAdHelper.getAd().getAdNetworkRitId(),"1", nativeAdHelper.getAd().getPreEcpm());
            }
        }

        @Override
        public void onAdClick() {
            AppLogger.info("onAdClick");
            if (nativeAdHelper != null && nativeAdHelper.getAd() != null) {
                String name = AdPlatformNames.getPlatformName(nativeAdHelper.getAd().getAdNetworkPlatformId());
                // Same fields as the show event, under the click action name.
                EventTracker.trackAdEvent(getActivity(), "ad_click_action","","13", "NATIVE_AD_UNIT_ID", "",name, nativeAdHelper.getAd().getAdNetworkRitId(),"1", nativeAdHelper.getAd().getPreEcpm());
            }
        }

        @Override
        public void onVideoError(AdError adError) {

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
    };

    NativeAdHelper nativeAdHelper;
    private void loadNative() {
        nativeAdHelper = new NativeAdHelper(40, 340);
        // ad_container must already be found; init calls initData last, so it is.
        nativeAdHelper.loadAd(getActivity(), "NATIVE_AD_UNIT_ID", ad_container, R.layout.ad_layout_middle, nativeAdListener);
    }

    @Override
    protected void init(View view) {

        ad_container = view.findViewById(R.id.ad_container);
        rl_uninstall = view.findViewById(R.id.rl_uninstall);
        tv_wifi_hint = view.findViewById(R.id.tv_wifi_hint);
        tv_content_hint = view.findViewById(R.id.tv_content_hint);
        tv_speedup = view.findViewById(R.id.tv_speedup);
        iv_title_hint = view.findViewById(R.id.iv_title_hint);
        iv_close = view.findViewById(R.id.iv_close);
        // Arguments override the field, so a fragment rebuilt through the no-arg constructor gets
        // its type back.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // Types 1 and 5 share the memory prompt, 3 and 6 the junk-file prompt, 0 is temperature
        // and 2 is battery; e.g. type 6 shows the junk text with the cleanup button, and any other
        // value leaves the layout's own texts.
        switch (type)
        {
            case 1:
            case 5:
                tv_wifi_hint.setText("内存不足！");
                tv_content_hint.setText("检测到您的手机当前比较卡顿，马上帮\n您优化内存提升速度？");
                tv_speedup.setText("立即优化");
                iv_title_hint.setBackgroundResource(2131230918);
                break;
            case 0:
                tv_wifi_hint.setText("温度过高！");
                tv_content_hint.setText("检测到您的手机当前cpu温度过高，马\n上帮您优化CPU温度？");
                tv_speedup.setText("立即优化");
                iv_title_hint.setBackgroundResource(2131230919);
                break;
            case 2:
                tv_wifi_hint.setText("耗电过高！");
                tv_content_hint.setText("检测到您的手机当前电耗过高，马上帮\n您优化耗电应用？");
                tv_speedup.setText("立即优化");
                iv_title_hint.setBackgroundResource(2131230917);
                break;
            case 3:
            case 6:
                tv_wifi_hint.setText("垃圾文件！");
                tv_content_hint.setText("检测到您的手机当前有大量垃圾文件，\n马上帮您清理？");
                tv_speedup.setText("立即清理");
                iv_title_hint.setBackgroundResource(2131230920);
                break;
            default:
                break;
        }
        // A failure to build the animation is only printed, so the dialog still appears without
        // it.
        try {
            iv_title_hint.startAnimation(ViewAnimUtil.createAnimation(true, 20.0F, 6, 3000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initListener();
        initData();
    }

    protected void initData() {

        loadNative();
    }

    protected void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_speedup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type passes through unchanged, so type 5 reaches CpuJwAnimActivity as 5
                // rather than 1.
                Intent intent = new Intent(getActivity(), CpuJwAnimActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",type);
                intent.putExtras(bundle);
                // Started on the host activity, so request code 666 comes back to the host's
                // onActivityResult.
                getActivity().startActivityForResult(intent,666);
                dismiss();
                // When the host is itself a CpuJwAnimActivity, that host is finished after
                // starting the new one.
                if(getActivity() instanceof CpuJwAnimActivity)
                    getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when the fragment is destroyed before init ran loadNative.
        if (nativeAdHelper != null) {
            nativeAdHelper.destroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside touches don't dismiss the dialog; only the close icon or the
        // action button do.
        setCancelable(false);
        initWindowSize();
    }
}
