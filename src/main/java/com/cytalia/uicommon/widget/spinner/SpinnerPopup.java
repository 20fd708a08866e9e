package com.cytalia.uicommon.widget.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.cytalia.uicommon.view.jazzylistview.JazzyListView;

/**
 * Drop-down list under an anchor view. The owner fills the list in OnListInitListener and hears
 * the tapped entry through OnItemSelectListener.
 */
public class SpinnerPopup extends PopupWindow {

    public interface OnItemSelectListener {
        void onItemSelect(AdapterView<?> adapterView, View view, int position, long id);
    }

    public interface OnListInitListener {
        void onListInit(JazzyListView listView);
    }

    private final JazzyListView listView;
    private OnItemSelectListener onItemSelectListener;

    public SpinnerPopup(Context context) {
        super(context);
        listView = new JazzyListView(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(parent, view, position, id);
                }
            }
        });
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    /**
     * Hands the list to the listener at once, e.g. to set its adapter.
     */
    public void setOnListInitListener(OnListInitListener listener) {
        if (listener != null) {
            listener.onListInit(listView);
        }
    }

    /**
     * Shows the list below anchor, offset by (x, y) px, width w and height h px.
     */
    public void show(View anchor, int x, int y, int w, int h) {
        setWidth(w);
        setHeight(h);
        showAsDropDown(anchor, x, y);
    }
}
