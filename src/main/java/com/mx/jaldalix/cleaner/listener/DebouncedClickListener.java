package com.mx.jaldalix.cleaner.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second tap arriving within MIN_CLICK_INTERVAL ms of the last
 * accepted one. Subclasses handle the accepted taps in onDebouncedClick.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    // Starts one interval in the past, so the very first tap is always accepted.
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(v);
    }

    protected abstract void onDebouncedClick(View view);
}
