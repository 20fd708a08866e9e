package com.mx.jaldalix.cleaner.ui.newstyle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import app.common.util.log.AppLogger;

import com.cytalia.uicommon.util.DeviceUtil;
import com.cytalia.uicommon.prefs.SpUtils;
import com.cytalia.uicommon.timer.CountDownListener;
import com.cytalia.uicommon.timer.CountDownHelper;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.stats.EventTracker;
import com.mx.jaldalix.cleaner.ui.MainAct;
import com.mx.jaldalix.cleaner.utils.AdPlatformNames;
import com.mx.jaldalix.cleaner.utils.DateUtils;
import com.zbcc.ads.intent.ActivityUtils;

import java.util.Random;

public class NewStyleUninstallCleanup extends Activity {
    RelativeLayout rootLayout;
     TextView cleanButton;
     TextView sizeText;
     CountDownHelper countDownTimer;

    private boolean jumped = false;

    @Keep
    private BroadcastReceiver mHomeKeyEventReceiver;

    public NewStyleUninstallCleanup() {
        new Handler(Looper.getMainLooper());
        mHomeKeyEventReceiver = new BroadcastReceiver() {
            String SYSTEM_REASON = "reason";
            String SYSTEM_HOME_KEY = "homekey";//home key
            String SYSTEM_RECENT_APPS = "recentapps";//long home key

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    AppLogger.log("ScreenManager","SYSTEM_REASON:"+reason);
                    System.out.println("ScreenManager, SYSTEM_REASON:"+reason);
                    if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                        jumpToMainAndFinish();
                    }else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                        jumpToMainAndFinish();
                    }
                }
            }
        };
    }


    private void bindClickListeners() {
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMainAndFinish();
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMainAndFinish();
            }
        });
    }

    private void findViews() {
        rootLayout = findViewById(R.id.root_layout);
        cleanButton = findViewById(R.id.clean_button);
        sizeText = findViewById(R.id.clean_size_text);
    }

    private void releaseCountDownTimer() {
        // Cancels and clears the timer only while it is running. A timer that has already finished
        // is left as it is.
        if (countDownTimer != null && countDownTimer.isRunning()) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        jumpToMainAndFinish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏,注意这一行代码放在setContentView之前，否则会报错。
        setContentView(R.layout.activity_newstyle_uninstall_cleanup);

        getWindowManager().getDefaultDisplay();

        Window window = getWindow();


        final int insetGap = DeviceUtil.dp2px(this,10.0);
        // Pads the decor view by 10dp on each side, inside the window size set below.
        window.getDecorView().setPadding(insetGap,insetGap,insetGap,insetGap);
        WindowManager.LayoutParams wl = window.getAttributes();

        // Assigning rather than OR-ing replaces every existing window flag. FLAG_NOT_TOUCH_MODAL
        // lets touches outside this small window reach whatever is behind it.
        wl.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // The window is the screen width minus 10dp. At density 3 on a 1080px screen, that is 1080
        // - 30 = 1050px wide.
        wl.width = DeviceUtil.getScreenWidth(this)-DeviceUtil.dp2px(this,10.0);
        // At density 3, 142dp gives a window height of 426px, pinned top-centre by the gravity
        // below.
        wl.height = DeviceUtil.dp2px(this,142.0);

        wl.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        window.setAttributes(wl);

        findViews();
        bindClickListeners();

        refreshSizeAndStartCountdown(1);

        EventTracker.trackEvent(this, "uninstall_cleanup_page", "", "", "2");
        // The key carries the current day, so the counter starts again from 0 on each new day.
        int curtimes = SpUtils.getInt(this, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY)+"_uninstall_speedup",0);
        SpUtils.putInt(this, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY)+"_uninstall_speedup",curtimes+1);
        // Records when the page was last shown, under the same per-day key.
        SpUtils.putLong(this, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY)+"_uninstall_speedup_time",System.currentTimeMillis());
        AdPlatformNames.logPageView(this);


        // Registered here and unregistered in onDestroy. Any home or recent-apps press then leaves
        // the page the same way a tap does.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // this is caught.
        try {
            if (mHomeKeyEventReceiver != null) {
                unregisterReceiver(mHomeKeyEventReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseCountDownTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the countdown while the activity is not in the foreground. onResume continues it.
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    private void jumpToMainAndFinish() {
        if (jumped) {
            return;
        }
        jumped = true;
        EventTracker.trackEvent(this, "uninstall_cleanup_action", "1", "", "2");
        Intent intent = new Intent(NewStyleUninstallCleanup.this, MainAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Brings an existing MainAct instance forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        Bundle bd=new Bundle();
        bd.putString("doaction","junk_cleanup");
        intent.putExtras(bd);

        ActivityUtils.aopJumpActivity(this, intent);
        finish();
    }

    private void refreshSizeAndStartCountdown(int step) {
        jumped = false;

        // The shown size ranges from 124 to 1023 MB.
        int clearSize = new Random().nextInt(900) + 124;

        sizeText.setText(clearSize + "MB");

        startCountdown(cleanButton);
    }


    protected void startCountdown(final TextView textView) {
        // Runs for 3000 ms and ticks once every 1000 ms.
        final long timeLength = 1000 * 3;
        countDownTimer = new CountDownHelper(timeLength, 1000L);

        countDownTimer.setListener(new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2999 ms left shows as 2.
                final int seconds = (int) (millisUntilFinished / 1000);
                textView.setText("立即清理（" + seconds + "）");
            }

            @Override
            public void onFinish() {

                textView.setText("立即清理（0）");
                // When the countdown ends, it leaves the page as if the button had been tapped.
                jumpToMainAndFinish();
            }
        });

        countDownTimer.start();
    }


}
