/*
 * A pop-up offers to connect to a Wi-Fi network, showing the saved network name and a random
 * percentage. Tapping the layout or the speed-up text hands off to MainAct with doaction
 * "freewifi_connect" and closes the pop-up, while the close icon just finishes. Each creation logs
 * a page event, raises a show counter and stores the show time under day-period preference keys,
 * then logs a page view.
 */
package com.mx.jaldalix.cleaner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.stats.EventTracker;
import com.mx.jaldalix.cleaner.utils.AdPlatformNames;
import com.mx.jaldalix.cleaner.utils.DateUtils;
import com.zbcc.ads.intent.ActivityUtils;

import java.util.Random;

public class FreewifiConnectAct extends Activity {

    /**
     * Set in initViews; shows either the saved network name or a generic prompt.
     */
    TextView ssidText;
    RelativeLayout connectLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492895);
        initViews();
    }

    private void initViews() {
        connectLayout = findViewById(R.id.rl_call_video);

        TextView speedupText = findViewById(2131297568);

        // This listener and the speed-up listener below do identical work, so a change to the
        // hand-off must be made in both; action label "1" marks a connect tap, while the close
        // icon reports "2".
        connectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(FreewifiConnectAct.this, "freewifi_connect_action", "1", "", "2");
                Intent intent = new Intent(FreewifiConnectAct.this, MainAct.class);
                // With REORDER_TO_FRONT an existing MainAct in the task is brought forward instead
                // of stacked again, and EXCLUDE_FROM_RECENTS keeps the started task out of the
                // recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle extras = new Bundle();
                extras.putString("doaction", "freewifi_connect");
                intent.putExtras(extras);
                ActivityUtils.aopJumpActivity(FreewifiConnectAct.this, intent);

                // Finishing after the hand-off keeps the pop-up from staying behind MainAct.
                finish();
            }
        });
        speedupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(FreewifiConnectAct.this, "freewifi_connect_action", "1", "", "2");
                Intent intent = new Intent(FreewifiConnectAct.this, MainAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle extras = new Bundle();
                extras.putString("doaction", "freewifi_connect");
                intent.putExtras(extras);
                ActivityUtils.aopJumpActivity(FreewifiConnectAct.this, intent);

                finish();
            }
        });

        // Random percentage between 80 and 94
        Random random = new Random();
        // nextInt(15) yields 0 to 14, so a draw of 7 shows "87%"; the value is drawn again on
        // every creation.
        int num = 80 + random.nextInt(15);
        TextView perentage = findViewById(R.id.tv_percentage);
        perentage.setText(num + "%");

        ssidText = findViewById(2131297605);
        // The empty default means a missing key falls through to the generic text below.
        String ssid = SpUtils.get(this, "outside_guide_freewifi_connect_ssid", "");
        // isEmpty covers both null and "", so either case shows the nearby-network text.
        if(TextUtils.isEmpty(ssid)){
            ssidText.setText("连接附近wifi");
        }else{
            ssidText.setText("连接" + ssid);
        }

        ImageView close = findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(FreewifiConnectAct.this, "freewifi_connect_action", "2", "", "2");
                finish();
            }
        });

        EventTracker.trackEvent(this, "freewifi_connect_page", "", "", "2");

        // Per-day show count and last show time
        int count = SpUtils.get(this, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "_freewifi_connect_num", 0);
        // Reading with default 0 makes the first show of a period store 1, the third store 3.
        count++;
        SpUtils.put(this, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "_freewifi_connect_num", count);
        // Count and time share the same period prefix, so they always describe the same period.
        SpUtils.put(this, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "_freewifi_connect_time", System.currentTimeMillis());

        AdPlatformNames.logPageView(this);
    }
}
