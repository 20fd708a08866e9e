// Stand-in for the TwoWayView library's TwoWayView (outside code that cannot be had here): a RecyclerView that uses the StaggeredGridLayoutManager stand-in.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class TwoWayView extends RecyclerView {

    public TwoWayView(Context context) {
        this(context, null);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new StaggeredGridLayoutManager(context));
    }
}
