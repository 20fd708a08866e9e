/*
 * Base activity that may show the splash page again on restart from the background: onRestart
 * checks the stored go-home timestamp against the current time and, if the one-shot
 * SplashFlags.needSplash is still set, starts NotFirstSplashPage for a result.
 */
package com.mx.jaldalix.cleaner.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.common.util.log.AppLogger;

import com.cytalia.uicommon.base.BaseActivity;
import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.config.SplashFlags;
import com.mx.jaldalix.cleaner.ui.NotFirstSplashPage;
import com.mx.jaldalix.cleaner.utils.ConfigUtil;
import com.zbcc.ads.utils.RomUtil;

public abstract class IBaseActivity extends BaseActivity {

    /**
     * When true, onRestart skips the splash check, as it does when ConfigUtil reports the feature
     * disabled.
     */
    public boolean gotoSetWallpager = false;
    private Handler ihandler = new Handler(Looper.getMainLooper());
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log("ScreenManager", "---------------------->onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        execHandler = false;
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!ConfigUtil.isEnabled() || gotoSetWallpager) {
            return;
        }

        // Show the splash page again once the app has been in the background long enough
        long gohome_time = SpUtils.get(this, "sp_gohome_cur_timestamp", 0L);
        long diff_time = System.currentTimeMillis() - gohome_time;
        // Minimum time away: 60000 ms on Vivo, 5000 ms elsewhere. For example, a restart 7000 ms
        // after going home passes on other ROMs but not on Vivo; a stored 0 means no timestamp and
        // never passes.
        long intTime = RomUtil.isVivo() ? 60 * 1000L : 5000L;
        if (SplashFlags.needSplash && gohome_time != 0 && (diff_time > intTime)) {

            AppLogger.log("MainAct:", "onRestart");
            // Cleared before launching so later restarts add no further splash pages until the
            // flag is set again.
            SplashFlags.needSplash = false;
            Intent intent = new Intent(this, NotFirstSplashPage.class);
            startActivityForResult(intent, 1000);
        }
    }

}
