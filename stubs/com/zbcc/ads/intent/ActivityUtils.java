// Stand-in for the zbcc ads ActivityUtils (outside code that cannot be had here): starts an activity, logging instead of crashing when it cannot be started.
package com.zbcc.ads.intent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ActivityUtils {

    public static void aopJumpActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w("ActivityUtils", "cannot start " + intent, e);
        }
    }
}
