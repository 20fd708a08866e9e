package com.cytalia.uicommon.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Count-down on the main looper: onTick right after start and then every interval with the time
 * left, onFinish when it reaches zero. pause() keeps the time left, resume() continues from it.
 */
public class CountDownHelper {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownListener listener;

    private long stopTimeInFuture;
    private long millisLeft;
    private boolean running = false;
    private boolean paused = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(left);
            }
            handler.postDelayed(this, Math.min(left, countDownInterval));
        }
    };

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        running = true;
        paused = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        if (listener != null) {
            listener.onTick(millisInFuture);
        }
        handler.postDelayed(tick, Math.min(millisInFuture, countDownInterval));
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        running = false;
        paused = false;
    }

    public void pause() {
        if (!running || paused) {
            return;
        }
        handler.removeCallbacks(tick);
        millisLeft = Math.max(0, stopTimeInFuture - SystemClock.elapsedRealtime());
        paused = true;
    }

    public void resume() {
        if (!running || !paused) {
            return;
        }
        paused = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisLeft;
        // The next tick comes when the paused interval would have ended.
        handler.postDelayed(tick, millisLeft % countDownInterval);
    }

    /**
     * True from start() until it finishes or is cancelled, paused or not.
     */
    public boolean isRunning() {
        return running;
    }
}
