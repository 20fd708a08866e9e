/*
 * Starts the system flow that asks the user to activate this app's device admin receiver, and
 * records that the request was made. requestAdmin first checks isAdminActive, then sets the
 * in-memory ActivationFlags.adminRequested flag and writes false to the "isfristactive"
 * preference. isFirstLaunch reads that preference back with true as its default, so it reports
 * true only until requestAdmin has got past its check once. The admin dialog is launched right
 * away with request code 10003, and a guide activity is posted to start 500 ms later on the main
 * looper.
 */
package com.mx.jaldalix.cleaner.admin;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.common.ActivationFlags;
import com.mx.jaldalix.cleaner.tool.activity.ActiveGuidAct;
import com.mx.jaldalix.cleaner.tool.receiver.DvAdmReceiver;

public class AdminActivator {
    /**
     * Bound to the main looper, so the delayed guide launch runs on the UI thread whichever thread
     * called requestAdmin.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 激活设备管理器
     * @param activity
     */
    public static void requestAdmin(Activity activity) {
        // Does nothing when the admin is already active. Because isAdminActive returns true on
        // any exception, a failed check also skips the request.
        if (!isAdminActive(activity)) {
            ActivationFlags.adminRequested = true;
            // Written before the dialog opens, so isFirstLaunch turns false whether or not the
            // user then accepts.
            SpUtils.put(activity, "isfristactive", false);
            // The receiver is named here by a class-name string, while isAdminActive uses
            // DvAdmReceiver.class; both must name the same component or the check and the request
            // disagree.
            ComponentName deviceAdmin = new ComponentName(activity, "com.mx.jaldalix.cleaner.tool.receiver.DvAdmReceiver");
            /*
             * 开启激活管理程序窗口
             */
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
            // The explanation text is loaded by its numeric resource id, which must match a string
            // resource in this build or getString throws.
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(2131755045));

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(activity, ActiveGuidAct.class));

                }
            };
            // Posted before startActivityForResult but delayed 500 ms, so the guide activity
            // starts after the admin request has been launched.
            mainHandler.postDelayed(r, 500);
            activity.startActivityForResult(intent, 10003);
        }
    }
    /**
     * 判断是否尚未请求过激活设备管理器
     *
     * @param ctx
     * @return
     */
    public static boolean isFirstLaunch(final Context ctx) {
        // Defaults to true, so a fresh install with no saved value reports that no request has
        // been made yet.
        return SpUtils.get(ctx, "isfristactive", true);
    }

    public static boolean isAdminActive(Activity activity) {
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
            return dpm.isAdminActive(new ComponentName(activity, DvAdmReceiver.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
