/*
 * Plays a Lottie animation for one of seven tasks chosen by the integer "type" extra. When it
 * ends, the screen switches to a result message, stores the task's last-run time in SpUtils and,
 * if ads are enabled, shows the ad container and an interstitial. getIntent must set type before
 * initView and initData run, because both branch on it. Types 3, 4 and 6 may compute a junk size
 * on a worker thread and post it through mHandler, which writes it to tv_finish_hint only once
 * isEndAnim is true. The day-prefixed "func_guide_index" flags are written in getIntent and
 * scanned in funcGuide to pick a follow-up guide dialog.
 */
package com.mx.jaldalix.cleaner.ui;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.cytalia.uicommon.util.ViewAnimUtil;
import com.cytalia.uicommon.base.BaseDialogFragment;
import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.common.ActivationFlags;
import com.mx.jaldalix.cleaner.ui.base.NativeAndInterAdBaseActivity;
import com.mx.jaldalix.cleaner.ui.dialog.CpNativeDialog;
import com.mx.jaldalix.cleaner.utils.ConfigUtil;
import com.mx.jaldalix.cleaner.utils.DateUtils;
import com.mx.jaldalix.cleaner.utils.JunkSizeUtil;

public class CpuJwAnimActivity extends NativeAndInterAdBaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lt_anim)
    LottieAnimationView lt_anim;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tv_finish_hint)
    TextView tv_finish_hint;
    @BindView(R.id.rl_speedup_finish_signal)
    RelativeLayout rl_speedup_finish_signal;
    @BindView(R.id.ad_container)
    FrameLayout ad_container;
    @BindView(R.id.iv_wz)
    ImageView iv_wz;

    /**
     * Main-thread handler used only for the delayed guide shown after the ad dialog is clicked.
     */
    private Handler delayShowGuide = new Handler(Looper.getMainLooper());
    /**
     * Task index from 0 to 6 read from the intent; it stays 0 when the extra is absent.
     */
    private int type;

    /**
     * Set to true in onAnimationEnd; it gates the back icon, the back key, the mHandler text
     * updates and the timing of the guide.
     */
    private boolean isEndAnim = false;
    // The WeChat clean time from before this run, read at the end of the animation.
    private long lastWechatCleanupTime;
    /**
     * Ad placement code set per type in initView and passed to preLoadAds and showInterstitial.
     */
    private String point_location="";

    /**
     * Created without an explicit Looper, so it runs on the Looper of the thread that constructs
     * the activity. Message what 0 reports a finished junkTotal scan and what 1 a finished
     * wechatTotal scan. If a scan finishes before the animation ends, the message does nothing and
     * onAnimationEnd reads the total itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (isEndAnim){
                        tv_finish_hint.setText(JunkSizeUtil.formatSize(JunkSizeUtil.junkTotal)+"\n"+"垃圾文件被清理");
                    }
                    break;
                case 1:
                    if (isEndAnim){
                        // When the last clean is older than 300000 ms (five minutes), cacheTotal
                        // is added; a clean 120000 ms ago shows wechatTotal alone.
                        if ((System.currentTimeMillis() - lastWechatCleanupTime) > 300000L){
                            tv_finish_hint.setText(JunkSizeUtil.formatSize(JunkSizeUtil.wechatTotal + JunkSizeUtil.cacheTotal) + "\n缓存垃圾被清理");
                        }else {
                            tv_finish_hint.setText(JunkSizeUtil.formatSize(JunkSizeUtil.wechatTotal)+ "\n缓存垃圾被清理");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cpu_jw_anim;
    }

    @Override
    protected void getIntent(Intent intent) {
        super.getIntent(intent);
        if (intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null){
                // getInt returns 0 when the key is missing, so an intent without it runs task 0.
                type = bundle.getInt("type");
                // Marks today's guide flag for this task, for example the prefix plus
                // "func_guide_index4" for type 4, so funcGuide skips it.
                SpUtils.put(CpuJwAnimActivity.this,DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY)+"func_guide_index"+type,true);
            }
        }
    }

    @Override
    protected void initData() {
        if (ConfigUtil.isAdEnabled()) {
            // Only the native ad unit differs for type 6; both branches preload the same
            // interstitial with point_location.
            if (type == 6) {
                loadNative(this,"YOUR_NATIVE_AD_ID_1",ad_container,R.layout.ad_common_native_big);
                preLoadAds(this,"YOUR_INTERSTITIAL_AD_ID",point_location);
            }else {
                loadNative(this,"YOUR_NATIVE_AD_ID_2",ad_container,R.layout.ad_common_native_big);
                preLoadAds(this,"YOUR_INTERSTITIAL_AD_ID",point_location);
            }
        }
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon does nothing until the animation has ended.
                if (isEndAnim) {
                    ActivationFlags.exitFlag = true;
                    finish();
                }
            }
        });
        lt_anim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the animation views and shows the result area; types 3, 4 and 6 set the
                // text only when their total is already nonzero and otherwise leave it for
                // mHandler.
                iv_wz.setVisibility(View.GONE);
                lt_anim.setVisibility(View.GONE);
                tv_hint.setVisibility(View.GONE);
                rl_speedup_finish_signal.setVisibility(View.VISIBLE);
                tv_finish_hint.setVisibility(View.VISIBLE);
                isEndAnim = true;
                // Each type writes its own last-run key, except types 3 and 6, which share
                // junk_cleanup_last_time; types 1 and 5 show the same text under different keys.
                if (type == 0) {
                    tv_finish_hint.setText("手机降温成功");
                    SpUtils.put(CpuJwAnimActivity.this,"phone_jw_last_time",System.currentTimeMillis());
                } else if (type == 1) {
                    tv_finish_hint.setText("手机加速成功");
                    SpUtils.put(CpuJwAnimActivity.this,"phone_speedup_last_time",System.currentTimeMillis());

                } else if (type == 2) {
                    tv_finish_hint.setText("电量优化成功");
                    SpUtils.put(CpuJwAnimActivity.this,"battery_major_last_time",System.currentTimeMillis());
                } else if (type == 3) {
                    if (JunkSizeUtil.junkTotal > 0) {
                        tv_finish_hint.setText(JunkSizeUtil.formatSize(JunkSizeUtil.junkTotal)+"\n"+"垃圾文件被清理");
                    }
                    SpUtils.put(CpuJwAnimActivity.this, "junk_cleanup_last_time",System.currentTimeMillis());
                } else if (type == 4) {
                    lastWechatCleanupTime = SpUtils.get(CpuJwAnimActivity.this, "wechat_cleanup_last_time", 0L);
                    if (JunkSizeUtil.wechatTotal > 0) {
                        if ((System.currentTimeMillis() - lastWechatCleanupTime) > 300000L){
                            tv_finish_hint.setText(JunkSizeUtil.formatSize(JunkSizeUtil.wechatTotal + JunkSizeUtil.cacheTotal) + "\n缓存垃圾被清理");
                        }else {
                            tv_finish_hint.setText(JunkSizeUtil.formatSize(JunkSizeUtil.wechatTotal)+ "\n缓存垃圾被清理");
                        }
                    }
                    // Written after the read above; writing it first would make the elapsed time
                    // near zero, so cacheTotal would never be added.
                    SpUtils.put(CpuJwAnimActivity.this, "wechat_cleanup_last_time", System.currentTimeMillis());
                } else if (type == 5){
                    tv_finish_hint.setText("手机加速成功");
                    SpUtils.put(CpuJwAnimActivity.this,"phone_cleanup_last_time",System.currentTimeMillis());
                }else if (type == 6){
                    if (JunkSizeUtil.junkTotal > 0) {
                        tv_finish_hint.setText(JunkSizeUtil.formatSize(JunkSizeUtil.junkTotal)+"\n"+"垃圾文件被清理");
                    }
                    SpUtils.put(CpuJwAnimActivity.this, "junk_cleanup_last_time",System.currentTimeMillis());
                }
                // Runs for every type once the result is shown; the type 6 branch makes the same
                // showInterstitial call as the other branch.
                if (ConfigUtil.isAdEnabled()) {
                    ad_container.setVisibility(View.VISIBLE);
                    if (type == 6){
                        showInterstitial(CpuJwAnimActivity.this,"YOUR_INTERSTITIAL_AD_ID",point_location);
                    }else {
                        showInterstitial(CpuJwAnimActivity.this,"YOUR_INTERSTITIAL_AD_ID",point_location);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void funcGuideIsShow() {
        super.funcGuideIsShow();
        // A posted Runnable does not go through handleMessage, so the what 0 and 1 cases are not
        // touched; the guide appears 500 ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                funcGuide();
            }
        },500);
    }

    // Shows the guide for the first feature not yet used today
    private void funcGuide() {
        BaseDialogFragment baseDialogFragment = null;
        // Shadows the field; -1 means all seven flags are already set today.
        int type = -1;
        for (int i = 0;i< 7;i++) {
            if (!SpUtils.get(CpuJwAnimActivity.this,DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY)+"func_guide_index"+i, false)){
                type = i;
                break;
            }
        }
        // Maps the first unused index to a guide variant: 1 and 5 share variant 1, and 3 and 6
        // share variant 3. Index 4 or -1 returns without a dialog, so if indices 0 to 3 are set
        // and 4 is not, no guide shows even when 5 and 6 are unused.
        if (type == 0){
            baseDialogFragment = new FuncGuideActivity(type);
        }else if (type == 1 || type == 5){
            baseDialogFragment = new FuncGuideActivity(1);
        }else if (type == 2) {
            baseDialogFragment = new FuncGuideActivity(2);
        }else if (type == 3 || type == 6){
            baseDialogFragment = new FuncGuideActivity(3);
        }else {
            return;
        }
        baseDialogFragment.show(getSupportFragmentManager(),"func_guide_dialog");

    }

    @Override
    protected void initView() {
        iv_back.setBackgroundResource(R.drawable.fh_b);
        tv_title.setTextColor(this.getResources().getColor(R.color.colorTheme));
        // Each branch sets the inherited nativePointLocation and point_location, the title, the
        // hint views and the Lottie asset for its task.
        if (type == 0) {
            nativePointLocation = "23";
            point_location = "24";
            tv_title.setText("CPU降温");
            tv_hint.setText("清理高CPU应用...");
            tv_hint.setVisibility(View.VISIBLE);
            rl_speedup_finish_signal.setVisibility(View.GONE);
            tv_finish_hint.setVisibility(View.GONE);
            ViewAnimUtil.playLottie(this, lt_anim, "lottie/freewifi_cpu_jw.json");
            iv_wz.setVisibility(View.GONE);
        } else if (type == 1) {
            nativePointLocation = "17";
            point_location = "18";
            tv_title.setText("手机加速");
            tv_finish_hint.setText("正在优化内存...");
            tv_hint.setVisibility(View.GONE);
            // INVISIBLE keeps the layout space of the finish area, unlike GONE in the other types,
            // while tv_finish_hint shows progress text during the animation.
            rl_speedup_finish_signal.setVisibility(View.INVISIBLE);
            tv_finish_hint.setVisibility(View.VISIBLE);
            ViewAnimUtil.playLottie(this, lt_anim, "lottie/freewifi_phone_speedup.json");
            iv_wz.setVisibility(View.GONE);
        } else if (type == 2) {
            nativePointLocation = "21";
            point_location = "22";
            tv_title.setText("电量优化");
            tv_hint.setText("清理耗电应用...");
            tv_hint.setVisibility(View.VISIBLE);
            rl_speedup_finish_signal.setVisibility(View.GONE);
            tv_finish_hint.setVisibility(View.GONE);
            ViewAnimUtil.playLottie(this, lt_anim, "lottie/freewifi_battery_major.json");
            iv_wz.setVisibility(View.GONE);
        } else if (type == 3) {
            nativePointLocation = "19";
            point_location = "20";
            tv_title.setText("垃圾清理");
            tv_hint.setText("清理中...");
            tv_hint.setVisibility(View.VISIBLE);
            rl_speedup_finish_signal.setVisibility(View.GONE);
            tv_finish_hint.setVisibility(View.GONE);
            iv_wz.setVisibility(View.GONE);
            ViewAnimUtil.playLottie(this, lt_anim, "lottie/freewifi_junk_cleanup.json");
            // junkTotal is a shared static value, so a nonzero total from an earlier run is reused
            // without a rescan. Otherwise the temp, cache and residual sizes are summed on a
            // worker thread and what 0 is posted.
            if (JunkSizeUtil.junkTotal == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JunkSizeUtil.junkTotal = JunkSizeUtil.getTempSize(CpuJwAnimActivity.this)+JunkSizeUtil.getCacheSize(CpuJwAnimActivity.this)+JunkSizeUtil.getResidualSize(CpuJwAnimActivity.this);
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }).start();
            }
        } else if (type == 4) {
            nativePointLocation = "29";
            point_location = "30";
            tv_title.setText("微信专清");
            tv_hint.setText("清理中...");
            tv_hint.setVisibility(View.VISIBLE);
            rl_speedup_finish_signal.setVisibility(View.GONE);
            tv_finish_hint.setVisibility(View.GONE);
            // iv_wz is visible only for type 4.
            iv_wz.setVisibility(View.VISIBLE);
            ViewAnimUtil.playLottie(this, lt_anim, "lottie/freewifi_junk_cleanup.json");
            // Same pattern as type 3, but it computes only wechatTotal and posts what 1.
            if (JunkSizeUtil.wechatTotal == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JunkSizeUtil.wechatTotal = JunkSizeUtil.getWechatCacheSize(CpuJwAnimActivity.this);
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                }).start();
            }
        } else if (type == 5) {
            nativePointLocation = "17";
            point_location = "18";
            tv_title.setText("手机加速");
            tv_finish_hint.setText("正在优化内存...");
            tv_hint.setVisibility(View.GONE);
            rl_speedup_finish_signal.setVisibility(View.INVISIBLE);
            tv_finish_hint.setVisibility(View.VISIBLE);
            iv_wz.setVisibility(View.GONE);
            ViewAnimUtil.playLottie(this, lt_anim, "lottie/freewifi_phone_speedup.json");
        }else if (type == 6){
            nativePointLocation = "19";
            point_location = "20";
            tv_title.setText("垃圾清理");
            tv_hint.setText("清理中...");
            tv_hint.setVisibility(View.VISIBLE);
            rl_speedup_finish_signal.setVisibility(View.GONE);
            tv_finish_hint.setVisibility(View.GONE);
            iv_wz.setVisibility(View.GONE);
            ViewAnimUtil.playLottie(this, lt_anim, "lottie/freewifi_junk_cleanup.json");
            if (JunkSizeUtil.junkTotal == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JunkSizeUtil.junkTotal = JunkSizeUtil.getTempSize(CpuJwAnimActivity.this)+JunkSizeUtil.getCacheSize(CpuJwAnimActivity.this)+JunkSizeUtil.getResidualSize(CpuJwAnimActivity.this);
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }).start();
            }
        }
        // cpNativeDialog is inherited. Clicking it shows the guide at once if the animation has
        // ended; otherwise the guide shows 3000 ms later on delayShowGuide, unless execHandler has
        // been cleared by then.
        cpNativeDialog = new CpNativeDialog(this);
        cpNativeDialog.setOnClickCallback(new CpNativeDialog.DialogClickCallback() {
            @Override
            public void onClick() {
                if (isEndAnim){
                    funcGuide();
                }else {
                    execHandler = true;
                    delayShowGuide.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (execHandler) {
                                funcGuide();
                            }
                        }
                    },3000);
                }
            }
        });
    }

    @Override

    protected void onDestroy() {
        super.onDestroy();
        // Clearing execHandler makes a still-pending delayed guide runnable do nothing after the
        // activity is destroyed.
        execHandler = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Returning false without calling super skips the superclass back handling while the
            // animation runs; afterwards exitFlag is set before the normal handling.
            if (!isEndAnim){
                return false;
            }else {
                ActivationFlags.exitFlag = true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
