// Stand-in for the Baidu Mobads SDK's MobadsPermissionSettings (outside code that cannot be had here): stores which permissions the app lets the ad SDK use.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {

    private static boolean readDeviceID = false;
    private static boolean appList = false;
    private static boolean storage = false;
    private static boolean location = false;

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceID = allowed;
    }

    public static void setPermissionAppList(boolean allowed) {
        appList = allowed;
    }

    public static void setPermissionStorage(boolean allowed) {
        storage = allowed;
    }

    public static void setPermissionLocation(boolean allowed) {
        location = allowed;
    }
}
