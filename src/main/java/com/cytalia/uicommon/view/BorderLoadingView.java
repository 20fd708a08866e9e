/*
 * Draws a 270-degree arc centred in the view and reschedules its own redraw about every 16 ms
 * while shown. The arc's start angle makes one full turn per second, taken from the uptime clock.
 */
package com.cytalia.uicommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: a spinning arc in the middle of the view, redrawn while the view is shown.
 */
public class BorderLoadingView extends View {

    private static final long TURN_MS = 1000;
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public BorderLoadingView(Context context) {
        this(context, null);
    }

    public BorderLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#258AEB"));
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Radius is half the shorter side capped at 24dp, less one stroke width; e.g. a 200x100 px
        // view at density 2 gives min(50, 48) - 8 = 40 px. A view too small for this draws nothing
        // and schedules no further frame.
        float radius = Math.min(size / 2f, 24 * getResources().getDisplayMetrics().density) - stroke;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // At uptime 12250 ms the turn is 250 ms along, so the start angle is 250 * 360 / 1000 = 90
        // degrees.
        float start = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS;
        canvas.drawArc(arcRect, start, 270f, false, paint);
        if (isShown()) {
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
