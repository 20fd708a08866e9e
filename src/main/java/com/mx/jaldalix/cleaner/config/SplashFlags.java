package com.mx.jaldalix.cleaner.config;

/**
 * Splash state shared between App and IBaseActivity.
 */
public class SplashFlags {
    /**
     * Set when the app goes to the background; IBaseActivity.onRestart clears it when it shows
     * the splash page again.
     */
    public static boolean needSplash = false;
}
