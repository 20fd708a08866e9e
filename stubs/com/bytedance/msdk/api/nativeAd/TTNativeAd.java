// Stand-in for the GroMore ad SDK's native ad (outside code that cannot be had here): one placeholder express ad with fixed tracking values.
package com.bytedance.msdk.api.nativeAd;

public class TTNativeAd {

    /**
     * The placeholder ad renders its view as soon as it exists (NativeAdHelper creates it only
     * when loading completes), so it always reports true.
     */
    public boolean isHasShown() {
        return true;
    }

    /** The placeholder is an express (ready-rendered) ad. */
    public boolean isExpressAd() {
        return true;
    }

    /** Large-image mode. */
    public int getAdImageMode() {
        return 3;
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
}
