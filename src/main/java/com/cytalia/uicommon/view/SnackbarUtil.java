package com.cytalia.uicommon.view;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short messages at the bottom of the screen.
 */
public class SnackbarUtil {

    public static void show(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
