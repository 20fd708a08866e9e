// Stand-in for the GroMore ad SDK's native ad (outside code that cannot be had here): one placeholder express ad with fixed tracking values.
package com.bytedance.msdk.api.nativeAd;

public class TTNativeAd {

    private boolean hasShown = false;

    /** True once NativeAdHelper has rendered this ad into a container: an ad shows once. */
    public boolean isHasShown() {
        return hasShown;
    }

    public void setHasShown(boolean hasShown) {
        this.hasShown = hasShown;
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
