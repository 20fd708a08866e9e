/*
 * Passes each constructor's arguments unchanged to ListView and adds nothing else, so it lists
 * rows as a plain ListView does; the attribute constructors let XML layouts inflate it.
 */
package com.cytalia.uicommon.view.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view the spinner popups show their entries in.
 */
public class JazzyListView extends ListView {

    public JazzyListView(Context context) {
        super(context);
    }

    public JazzyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JazzyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
