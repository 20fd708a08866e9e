/*
 * Runs the screen behind the Wi-Fi speed-up tile on the free Wi-Fi tab through its timed
 * animation. Four rows start hidden and show within two seconds while the status reads in
 * progress, then the status turns to the finish text and a percentage result and finish signal
 * appear.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.adapter.FuncListAdapterTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiSpeedupActivityTest {

    @Before
    public void setUp() {
        FuncListAdapterTest.reset();
    }

    /** 加速 tile -> four rows show on the timer while 加 速 中; the animation ends in 加 速 完 成 and 50..79 %. */
    @Test
    public void rowsRevealThenResult() throws Exception {
        WifiSpeedupActivity act = NetCesuActivityTest.openFromTile(R.id.ll_wifi_speedup, WifiSpeedupActivity.class);
        View root = act.findViewById(android.R.id.content);
        // The first row starts GONE, so the later VISIBLE checks show the timer revealed it.
        assertEquals(View.GONE, act.findViewById(R.id.ll_itme1).getVisibility());
        NetCesuActivityTest.run(2000);
        for (int row : new int[] {R.id.ll_itme1, R.id.ll_itme2, R.id.ll_itme3, R.id.ll_itme4}) {
            assertEquals(View.VISIBLE, act.findViewById(row).getVisibility());
        }
        // Two seconds in, the status still reads the in-progress text.
        assertEquals("加 速 中...", FuncListAdapterTest.text(root, R.id.tv_speeduping));

        FuncListAdapterTest.awaitText(root, R.id.tv_speeduping, "加 速 完 成");
        String result = FuncListAdapterTest.text(root, R.id.tv_speedup_result);
        // The regex accepts any value from 50 to 79 followed by a percent sign; passing result as
        // the message prints the actual text if it does not match.
        assertTrue(result, result.matches("[5-7][0-9]%"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_speedup_finish_signal).getVisibility());
    }
}
