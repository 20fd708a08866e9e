/*
 * Keeps a static handle to itself and counts activities that are started but not yet stopped. When
 * that count drops to zero the app has left the foreground, so it saves the current time in the
 * shared preferences and raises the splash flag.
 */
package com.mx.jaldalix.cleaner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.cytalia.uicommon.netearn.entity.CommonConfig;
import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.config.SplashFlags;

/**
 * The app's Application. Holds the loaded remote config and records when the app goes to the
 * background, so IBaseActivity.onRestart can show the splash page again.
 */
public class App extends Application {

    /**
     * Set in onCreate and null before the Application is created.
     */
    public static App instance;

    /**
     * 远程配置，SplashPage 加载后写入
     */
    public static CommonConfig commonConfig;

    /**
     * 当前处于 started 状态的页面数
     */
    private int startedCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A new page starts before the one it covers stops, so moving between pages never
                // takes the count through zero.
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount <= 0) {
                    startedCount = 0;
                    // 回到后台：记录时间，回来时由 IBaseActivity.onRestart 决定是否再显示开屏
                    SpUtils.put(App.this, "sp_gohome_cur_timestamp", System.currentTimeMillis());
                    // The time goes in as a Long, so SpUtils stores it with putLong, and reading
                    // it back needs a Long default.
                    SplashFlags.needSplash = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public Context getContext() {
        return this;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }
}
