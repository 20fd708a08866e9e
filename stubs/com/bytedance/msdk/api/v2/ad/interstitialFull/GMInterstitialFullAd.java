// Stand-in for the GroMore ad SDK's full-screen interstitial (outside code that cannot be had here): loads one placeholder ad on the main looper, shows it as a full-screen "广告" dialog that closes after 1 s or on tap.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;

public class GMInterstitialFullAd {

    /** How long the placeholder stays on screen before it closes itself. */
    public static final long SHOW_MILLIS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMInterstitialFullAdListener listener;
    private boolean ready = false;
    private Dialog dialog;

    /** Loads the placeholder ad: completes on the main looper, then runs onLoaded. */
    public void loadAd(final Runnable onLoaded) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                onLoaded.run();
            }
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    /** True once loaded and until it has been shown (an ad shows once). */
    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready || activity.isFinishing()) {
            if (listener != null) {
                listener.onInterstitialFullShowFail(new AdError(AdError.ERROR_CODE_SHOW_FAIL, "ad not ready or activity finishing"));
            }
            return;
        }
        ready = false;

        TextView placeholder = new TextView(activity);
        placeholder.setText("广告");
        placeholder.setTextSize(32);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.parseColor("#FF37474F"));

        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder);
        // Tap, back key and the timer all close through dismiss, which reports the close once.
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(closeRunnable);
                dialog = null;
                if (listener != null) {
                    listener.onInterstitialFullClosed();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onInterstitialFullShow();
        }
        handler.postDelayed(closeRunnable, SHOW_MILLIS);
    }

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    private void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public int getAdNetworkPlatformId() {
        return 0;
    }

    public String getAdNetworkRitId() {
        return "0";
    }

    public String getPreEcpm() {
        return "0";
    }

    /** Drops a pending load and a showing placeholder without reporting anything more. */
    public void destroy() {
        listener = null;
        ready = false;
        handler.removeCallbacksAndMessages(null);
        close();
    }
}
