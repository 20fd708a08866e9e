package com.mx.jaldalix.cleaner.view.util;

import android.content.Context;
import android.view.View;

public class DensityUtils {

    /**
     * dp to px, rounded: 150 dp at density 3.0 gives 450 px.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Size for one measure spec: the exact size when EXACTLY, at most the spec size when
     * AT_MOST, otherwise defaultSize.
     */
    public static int measureSize(int measureSpec, int defaultSize) {
        int result = defaultSize;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }
}
