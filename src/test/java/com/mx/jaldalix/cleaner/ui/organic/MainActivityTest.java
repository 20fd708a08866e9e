/*
 * Checks the home screen's tab bar: two tabs, each swapping the fragment in the container and
 * switching its custom view's icon between a plain and a selected drawable. The icon helper reads,
 * through the Robolectric shadow, which drawable resource the tab image was created from.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.adapter.FuncListAdapterTest;
import com.mx.jaldalix.cleaner.ui.organic.fragment.FreeWifiFrament;
import com.mx.jaldalix.cleaner.ui.organic.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        FuncListAdapterTest.reset();
    }

    /** 首页 opens first; tapping a tab shows its fragment and its selected icon. */
    @Test
    public void tabsShowTheirFragmentAndSelectedIcon() {
        MainActivity main = FuncListAdapterTest.openHome().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Device.texts lists every text in the tab layout in order, so any extra label inside a
        // tab view would break this.
        assertEquals(Arrays.asList("首页", "免费上网"), Device.texts(tabs));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        assertEquals(R.drawable.ic_tab_home_selected, icon(tabs, 0));
        assertEquals(R.drawable.ic_tab_wifi, icon(tabs, 1));

        // Taps the tab's own view rather than selecting the tab in code, so the user's click path
        // runs; the short idle lets the fragment swap complete.
        tabs.getTabAt(1).view.performClick();
        Device.idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FreeWifiFrament);
        // Once deselected, tab 0 falls back to its plain drawable.
        assertEquals(R.drawable.ic_tab_home, icon(tabs, 0));
        assertEquals(R.drawable.ic_tab_wifi_selected, icon(tabs, 1));

        tabs.getTabAt(0).view.performClick();
        Device.idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        assertEquals(R.drawable.ic_tab_home_selected, icon(tabs, 0));
    }

    /**
     * Compares by the resource id the drawable was created from, so an icon set from a drawable
     * not loaded by resource id would not match.
     */
    private static int icon(TabLayout tabs, int i) {
        ImageView iv = tabs.getTabAt(i).getCustomView().findViewById(R.id.iv_tab_icon);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }
}
