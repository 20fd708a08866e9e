package com.mx.jaldalix.cleaner.common;

/**
 * Flags of the device admin request and the function pages.
 */
public class ActivationFlags {
    /**
     * True while the device admin request started by AdminActivator is open; SplashPage clears
     * it when the result (10003) comes back.
     */
    public static boolean adminRequested = false;

    /**
     * Set by CpuJwAnimActivity when it leaves.
     */
    public static boolean exitFlag = false;
}
