/*
 * Simulates network-unlock progress on a seek bar that the user cannot drag. init shows the SSID
 * and a random time estimate, then starts a worker thread. The worker counts progress up every 65
 * ms and sends each value to the handler. The handler updates the bar, caps it at 99 and calls
 * onFinish when 99 arrives. The worker and the main thread share the progress counter, and
 * onDestroy stops them through the volatile isLoad flag.
 */
package com.mx.jaldalix.cleaner.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cytalia.uicommon.base.BaseDialogFragment;
import com.cytalia.uicommon.view.SaundSeekBar;
import com.mx.jaldalix.cleaner.R;
import app.common.util.log.AppLogger;

import java.util.Random;

public class FreewifiUnlockDialog extends BaseDialogFragment {

    private UnlockListener iClickListener;
    /**
     * Next value to send; the worker thread increments it after each send.
     */
    private int progress = 5;
    /**
     * Only sets where the worker loop starts, giving 101 - startProgress iterations.
     */
    private int startProgress = 6;
    /**
     * Volatile because onDestroy clears it on the main thread while the worker thread reads it.
     */
    private volatile boolean isLoad = true;
    SaundSeekBar mSaundSeekBar;
    private String ssid;
    private Message message;

    public FreewifiUnlockDialog() {
    }

    public FreewifiUnlockDialog(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_newwifi_unlock;
    }

    @Override
    protected void init(View rootView) {
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        tv_title.setText("正在解锁" + ssid);
        TextView tv_prompt = rootView.findViewById(R.id.tv_prompt);
        Random r = new Random();
        // The upper bound is 30 plus 0 to 29, so the prompt shows a value from 30 to 59.
        tv_prompt.setText("大约需要5-" + (30 + r.nextInt(30)) + "秒");
        mSaundSeekBar = rootView.findViewById(R.id.mysaundseekbar);
        mSaundSeekBar.setMax(100);
        mSaundSeekBar.setProgress(progress);
        mSaundSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the bar only moves by code.
                return true;
            }
        });

        startProgress();
    }

    //启动进度条模拟完成
    private void startProgress() {
        // On the first call progress is 5, so startProgress becomes 6.
        if (handler != null && progress <= 99) {
            isLoad = true;
            startProgress = progress + 1;
            handler.post(loadRunnable);
        }
    }
    Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop sleeps, so it runs on its own thread to keep the UI thread free.
            new Thread(runnable).start();
        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isLoad) {
                message = handler.obtainMessage();
                try {
                    // With startProgress 6 the loop runs 95 times and sends 5, 6, … 99, about 6.2
                    // s in all at 65 ms each.
                    for (int i = startProgress; i <= 100; i++) {
                        // Once isLoad is false the remaining iterations neither send nor sleep, so
                        // the thread ends quickly.
                        if(isLoad){
                            message.what = progress++;
                            handler.sendEmptyMessage(message.what);
                            Thread.sleep(65);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Any value above 99 is shown as 99, so the bar never displays 100.
            if (what >= 99) {
                what = 99;
            }
            mSaundSeekBar.setProgress(what);

            // In the 5-to-99 run only the last value reaches this branch, so onFinish fires once.
            if (what >= 99) {
                AppLogger.debug("test-------->" + what);
                if (iClickListener != null) {
                    iClickListener.onFinish();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        isLoad = false;
        // Steps already queued must not reach the bar or onFinish either.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(false);
        initWindowSize();
    }

    public void setiClickListener(UnlockListener iClickListener) {
        this.iClickListener = iClickListener;
    }

    public interface UnlockListener {
        void onFinish();
    }
}
