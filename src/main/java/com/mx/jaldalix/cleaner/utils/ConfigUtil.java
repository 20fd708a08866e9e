/*
 * Each check reads the current App.commonConfig afresh through hasSwitchs, then asks one switch
 * getter. Because && short-circuits, a config that is missing or partly loaded gives false instead
 * of a NullPointerException.
 */
package com.mx.jaldalix.cleaner.utils;

import com.mx.jaldalix.cleaner.App;

/**
 * Switches of the loaded remote config (App.commonConfig); all false while none is loaded.
 */
public class ConfigUtil {

    /**
     * 广告开关
     */
    public static boolean isAdEnabled() {
        return hasSwitchs() && App.commonConfig.getData().getSwitchs().isAd();
    }

    /**
     * 隐私弹窗开关
     */
    public static boolean isPrivacyDialogEnabled() {
        return hasSwitchs() && App.commonConfig.getData().getSwitchs().isPrivacy();
    }

    /**
     * 回到前台再次开屏的开关
     */
    public static boolean isEnabled() {
        return hasSwitchs() && App.commonConfig.getData().getSwitchs().isSplash();
    }

    /**
     * 微信专清是否需要解锁
     */
    public static boolean isUnlockRequired() {
        return hasSwitchs() && App.commonConfig.getData().getSwitchs().isUnlock();
    }

    /**
     * 提现开关
     */
    public static boolean isCashOutEnabled() {
        return hasSwitchs() && App.commonConfig.getData().getSwitchs().isCashout();
    }

    /**
     * Checks the chain from the outside in. It is package-private so
     * AdPlatformNames.getActiveSwitch can use the same guard.
     */
    static boolean hasSwitchs() {
        return App.commonConfig != null
                && App.commonConfig.getData() != null
                && App.commonConfig.getData().getSwitchs() != null;
    }
}
