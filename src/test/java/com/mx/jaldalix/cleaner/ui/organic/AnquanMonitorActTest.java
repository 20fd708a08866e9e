/*
 * Drives the screen behind the ll_anquan_monitor tile through its timed animation, checking that
 * six rows appear and that back navigation is swallowed until the finish label shows. Helpers from
 * NetCesuActivityTest open the screen and advance the looper, and FuncListAdapterTest resets
 * shared state and polls for text.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.adapter.FuncListAdapterTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnquanMonitorActTest {

    @Before
    public void setUp() {
        FuncListAdapterTest.reset();
    }

    /** 安全 tile -> six rows on the timer; back (key and arrow) is ignored until the animation ends in 安全WI-FI. */
    @Test
    public void rowsRevealThenSafeWifiAndBackWorks() throws Exception {
        AnquanMonitorAct act = NetCesuActivityTest.openFromTile(R.id.ll_anquan_monitor, AnquanMonitorAct.class);
        // 2500 ms of looper time, in 50 ms steps, is enough for all six rows to be revealed but
        // not for the finish label, which the GONE check below depends on.
        NetCesuActivityTest.run(2500);
        for (int row : new int[] {R.id.ll_itme1, R.id.ll_itme2, R.id.ll_itme3, R.id.ll_itme4, R.id.ll_itme5, R.id.ll_itme6}) {
            assertEquals(View.VISIBLE, act.findViewById(row).getVisibility());
        }
        assertEquals(View.GONE, act.findViewById(R.id.tv_check_finish).getVisibility());
        // Both the hardware back key and the toolbar arrow are tried mid-animation; after both,
        // the activity must still not be finishing.
        back(act);
        act.findViewById(R.id.iv_back).performClick();
        assertFalse(act.isFinishing());

        // Polls until the finish label reads 安全WI-FI; only from then on does a back press close
        // the screen.
        FuncListAdapterTest.awaitText(act.findViewById(android.R.id.content), R.id.tv_check_finish, "安全WI-FI");
        back(act);
        assertTrue(act.isFinishing());
    }

    /**
     * Sends a full key press, down then up, so the activity sees the whole key sequence.
     */
    private static void back(AnquanMonitorAct act) {
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
