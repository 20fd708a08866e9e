// Stand-in for the gromoread ad SDK initializer (outside code that cannot be had here): records that the SDK was initialised; the placeholder ads need no set-up.
package com.nete.gromoread.init;

import android.content.Context;

public class AdSdkInitializer {

    private static boolean initialized = false;

    public static void init(Context context) {
        initialized = true;
    }
}
