/*
 * Supplies the two tabs of a tab bar. Parallel static arrays indexed by tab position hold the
 * icons, selected icons, backgrounds and titles. createFragments returns the page fragments in
 * that same position order, and createTabView inflates the view for one position from those
 * arrays.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.organic.fragment.FreeWifiFrament;
import com.mx.jaldalix.cleaner.ui.organic.fragment.MainFragment;

public class TabFactory {


    //tab icon images
    public static final int[] tabIcons = {
            R.drawable.ic_tab_home,
            R.drawable.ic_tab_wifi
    };

    //selected tab icon images
    public static final int[] tabSelectedIcons = {R.drawable.ic_tab_home_selected, R.drawable.ic_tab_wifi_selected};

    public static final int[] tabBackgrounds = {
            R.drawable.btn_tab_bg,
            R.drawable.btn_item_bg
    };

    //tab titles
    public static final String[] tabTitles = new String[]{"首页", "免费上网"};

    /**
     * create fragment to display
     */
    public static Fragment[] createFragments() {
        // Each call builds new fragment instances. Array index 0 pairs with the first entry of
        // every table above, and index 1 with the second.
        return new Fragment[]{
                MainFragment.newInstance(),
                FreeWifiFrament.newInstance()
        };
    }

    /**
     * create the view for the tab at pos
     *
     * @return view
     */
    public static View createTabView(Context context, int pos) {
        // The view is inflated with a null parent, so it comes back unattached. pos must be 0 or
        // 1, or the array reads below throw ArrayIndexOutOfBoundsException.
        View indicator = LayoutInflater.from(context).inflate(R.layout.view_tab_item, null);
        ImageView iv = indicator.findViewById(R.id.iv_tab_icon);
        TextView tv = indicator.findViewById(R.id.text_title);
        iv.setImageResource(tabIcons[pos]);
        tv.setText(tabTitles[pos]);
        return indicator;
    }
}
