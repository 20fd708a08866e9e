package com.mx.jaldalix.cleaner.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.App;
import com.mx.jaldalix.cleaner.entity.ChannelEnum;
import com.mx.jaldalix.cleaner.stats.EventTracker;

/**
 * Ad network names, channel / version / OAID of this install and the SDK init rules.
 */
public class AdPlatformNames {

    /**
     * Name of the ad network behind an ad, from its network platform id.
     */
    public static String getPlatformName(int platformId) {
        switch (platformId) {
            case 1:
                return "pangle";
            case 2:
                return "admob";
            case 3:
                return "gdt";
            case 4:
                return "mintegral";
            case 5:
                return "unity";
            case 6:
                return "baidu";
            case 7:
                return "ks";
            case 8:
                return "sigmob";
            default:
                return "unknown";
        }
    }

    /**
     * SDKs may start in any build that carries a channel (the agreement flow in SplashPage
     * calls this right after the user agreed).
     */
    public static boolean canInitSdk(Context context) {
        return !TextUtils.isEmpty(getChannel(context));
    }

    /**
     * SDKs may start on a store channel build.
     */
    public static boolean canInitSdkByChannel(Context context) {
        String channel = getChannel(context);
        for (ChannelEnum channelEnum : ChannelEnum.values()) {
            if (channelEnum.name().equals(channel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * SDKs may start on a device that has an Android id.
     */
    public static boolean canInitSdkByDevice(Context context) {
        return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static void saveOaid(Context context, String oaid) {
        SpUtils.put(context, "sp_oaid", oaid == null ? "" : oaid);
    }

    public static String getOaid(Context context) {
        return SpUtils.get(context, "sp_oaid", "");
    }

    /**
     * 激活开关，未加载配置时为 "0"
     */
    public static String getActiveSwitch(Context context) {
        if (!ConfigUtil.hasSwitchs() || App.commonConfig.getData().getSwitchs().getActive() == null) {
            return "0";
        }
        return App.commonConfig.getData().getSwitchs().getActive();
    }

    /**
     * The channel from the manifest meta-data "CHANNEL", "default" when none is set.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "default";
    }

    /**
     * The app's versionName.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Records that an outside pop-up page was shown.
     */
    public static void logPageView(Context context) {
        EventTracker.trackEvent(context, "outside_page", context.getClass().getSimpleName());
    }
}
