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

import com.cytalia.uicommon.prefs.SpUtils;
import com.cytalia.uicommon.timer.CountDownHelper;
import com.cytalia.uicommon.timer.CountDownListener;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.stats.EventTracker;
import com.mx.jaldalix.cleaner.ui.MainAct;
import com.mx.jaldalix.cleaner.utils.AdPlatformNames;
import com.mx.jaldalix.cleaner.utils.DateUtils;
import com.zbcc.ads.intent.ActivityUtils;

import java.util.Random;

public class NewStyleBatteryMajor extends Activity {

    private boolean navigated = false;

    TextView batteryTipText;

    TextView percentText;

    TextView optimizeButton;

    RelativeLayout container;

    CountDownHelper countDownTimer;

    private Handler uihandler = new Handler(Looper.getMainLooper());

    @Override
    public void onBackPressed() {
        jumpToMain();
    }

    private int batteryLevel = 100;

    private String batteryPercentText = "6%";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.activity_new_battery_major);

        WindowManager wm = this.getWindowManager();

        wm.getDefaultDisplay();

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        int divSize = com.cytalia.uicommon.util.DeviceUtil.dp2px(this, 10);

        window.getDecorView().setPadding(divSize, divSize, divSize, divSize);

        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        lp.width = com.cytalia.uicommon.util.DeviceUtil.getScreenWidth(this) - com.cytalia.uicommon.util.DeviceUtil.dp2px(this, 10);
        lp.height = com.cytalia.uicommon.util.DeviceUtil.dp2px(this, 142);;

        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);

        if (getIntent() != null) {

            batteryLevel = getIntent().getIntExtra("battery", 0);

        }

        bindViews();

        bindClickListeners();

        showBatteryInfo(1);

        EventTracker.trackEvent(this, "battery_major_page", "", "", "2");

        int batterymajornum = SpUtils.getInt(this, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "_battery_major_num", 0);

        batterymajornum++;

        SpUtils.put(this, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "_battery_major_num", batterymajornum);

        SpUtils.put(this, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "_battery_major_time", System.currentTimeMillis());

        AdPlatformNames.logPageView(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeKeyEventReceiver, intentFilter);

    }

    private void bindViews() {

        container = findViewById(R.id.container);

        optimizeButton = findViewById(R.id.optimize_button);

        batteryTipText = findViewById(R.id.battery_tip_text);

        percentText = findViewById(R.id.percent_text);

    }

    private void bindClickListeners() {

        optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                jumpToMain();

            }
        });

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMain();
            }
        });

    }

    private void releaseTimer() {

        if (countDownTimer != null && countDownTimer.isRunning()) {

            countDownTimer.cancel();

            countDownTimer = null;

        }

    }

    @Keep
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                AppLogger.log("ScreenManager", "SYSTEM_REASON:"+reason);
                System.out.println("ScreenManager, SYSTEM_REASON:"+reason);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台
                    jumpToMain();

                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                    //表示长按home键,显示最近使用的程序列表

                    jumpToMain();

                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {

            if (mHomeKeyEventReceiver != null) {

                unregisterReceiver(mHomeKeyEventReceiver);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        releaseTimer();

    }

    @Override
    protected void onPause() {
        super.onPause();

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

    private void jumpToMain() {

        if (!navigated) {

            navigated = true;

            EventTracker.trackEvent(this, "battery_major_action", "1", "", "2");

            Intent intent = new Intent(this, MainAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            Bundle bundle = new Bundle();

            bundle.putString("doaction", "battery_major");

            intent.putExtras(bundle);

            ActivityUtils.aopJumpActivity(this, intent);

            finish();

        }

    }

    private void setRandomPercentText(TextView percentText) {

        if (batteryLevel < 90 && batteryLevel >= 50) {

            String rand = (5 + new Random().nextInt(5)) + "%";

            percentText.setText(rand);

            batteryPercentText = rand;

        } else if (batteryLevel < 50 && batteryLevel >= 20) {

            String rand = (10 + new Random().nextInt(10)) + "%";

            percentText.setText(rand);

            batteryPercentText = rand;

        } else if (batteryLevel < 20 && batteryLevel >= 10) {

            String rand = (15 + new Random().nextInt(10)) + "%";

            percentText.setText(rand);

            batteryPercentText = rand;

        } else if (batteryLevel < 10 && batteryLevel >= 0) {

            String rand = (25 + new Random().nextInt(5)) + "%";

            percentText.setText(rand);

            batteryPercentText = rand;

        }


    }

    private void showBatteryInfo(int step) {

        navigated = false;

        if (step == 1) {

            batteryTipText.setText("当前电量" + batteryLevel + "%，一键优化预计还可以提升 ");

            setRandomPercentText(percentText);

            startCountDown(optimizeButton);

        }

    }

    // Counts down three seconds on the button, then jumps to the main screen.
    protected void startCountDown(final TextView textView) {

        countDownTimer = new CountDownHelper(3000, 1000);

        countDownTimer.setListener(new CountDownListener() {

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                textView.setText("立即优化（" + seconds + "）");
            }

            @Override
            public void onFinish() {
                textView.setText("立即优化（0）");
                jumpToMain();
            }

        });

        countDownTimer.start();

    }

}
