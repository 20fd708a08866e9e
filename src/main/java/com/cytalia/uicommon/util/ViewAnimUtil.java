package com.cytalia.uicommon.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Small view animations used by the result screens.
 */
public class ViewAnimUtil {

    /**
     * Loads a Lottie file from assets (e.g. "lottie/xxx.json") and plays it.
     */
    public static void playLottie(Context context, LottieAnimationView view, String assetName) {
        view.setAnimation(assetName);
        view.playAnimation();
    }

    /**
     * Shows the view with a fade-in over duration ms.
     */
    public static void animateShow(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Slides the view in from the offset (fromX, fromY) px to its own place over duration ms.
     */
    public static void animateTranslate(View view, float fromX, float fromY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(fromX, 0f, fromY, 0f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * A shake: rotates (rotate true) by up to +-range degrees around the centre, or moves sideways
     * by up to +-range px; the cycle interpolator swings it cycles times within duration ms.
     */
    public static Animation createAnimation(boolean rotate, float range, int cycles, int duration) {
        Animation animation;
        if (rotate) {
            animation = new RotateAnimation(0f, range,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new TranslateAnimation(0f, range, 0f, 0f);
        }
        animation.setInterpolator(new CycleInterpolator(cycles));
        animation.setDuration(duration);
        return animation;
    }
}
