/*
 * Backs a list with a string array: each row is a TextView built in code, 40dp high with 12dp side
 * padding and 14sp dark text, and item ids are the positions.
 */
package com.cytalia.uicommon.widget.spinner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One 40dp text row per entry of a SpinnerPopup.
 */
public class SpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final String[] items;

    public SpinnerAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array shows an empty list instead of failing.
        return items == null ? 0 : items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled row is reused as is, since every row this adapter makes is a TextView; only
        // its text changes below.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            textView = new TextView(context);
            // Height rounds to the nearest pixel while the padding truncates: at density 2.625 the
            // row is 105 px and the padding 31 px, as 31.5 is cut down.
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density + 0.5f)));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#333333"));
        }
        textView.setText(items[position]);
        return textView;
    }
}
