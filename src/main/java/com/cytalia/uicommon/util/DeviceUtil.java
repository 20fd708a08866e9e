package com.cytalia.uicommon.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Screen and device figures.
 */
public class DeviceUtil {

    /**
     * dp to pixels for this screen's density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
