package com.cytalia.uicommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The seek bar the unlock dialog uses as its progress bar.
 */
public class SaundSeekBar extends SeekBar {

    public SaundSeekBar(Context context) {
        super(context);
    }

    public SaundSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaundSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
