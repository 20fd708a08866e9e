package com.cytalia.uicommon.timer;

/**
 * Callbacks of CountDownHelper, both on the main thread.
 */
public interface CountDownListener {

    void onTick(long millisUntilFinished);

    void onFinish();
}
