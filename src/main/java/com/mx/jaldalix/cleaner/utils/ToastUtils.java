package com.mx.jaldalix.cleaner.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Builds the toast; callers show it with .show().
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
