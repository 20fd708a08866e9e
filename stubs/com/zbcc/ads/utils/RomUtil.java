// Stand-in for the zbcc ads RomUtil (outside code that cannot be had here): tells the phone's brand from Build.MANUFACTURER / Build.BRAND.
package com.zbcc.ads.utils;

import android.os.Build;

import java.util.Locale;

public class RomUtil {

    public static boolean isVivo() {
        return is("vivo");
    }

    /** Huawei and its Honor brand. */
    public static boolean isHuaWei() {
        return is("huawei") || is("honor");
    }

    /** The other brands handled alike: OPPO and Xiaomi. */
    public static boolean isBrand() {
        return is("oppo") || is("xiaomi");
    }

    private static boolean is(String brand) {
        return brand.equals(lower(Build.MANUFACTURER)) || brand.equals(lower(Build.BRAND));
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
