/*
 * Drives the memory page of the home activity under Robolectric and checks what it shows and
 * starts. The first test opens the home screen, selects the page in the view pager and waits for
 * the ring's counter to settle. It then checks the result screen that the button starts and the
 * optimized state once the user returns. The second test draws a ring view directly and reads back
 * the arc it painted. The third writes the stored last-cleanup time to test both sides of the
 * three-minute window. The helpers openHome, page, text, back and assertResult come from the
 * static import of FuncListAdapterTest.
 */
package com.mx.jaldalix.cleaner.ui.organic.fragment;

import static com.mx.jaldalix.cleaner.ui.adapter.FuncListAdapterTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.adapter.FuncListAdapterTest;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;
import com.mx.jaldalix.cleaner.view.CleanValueView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhoneMemeryCleanupFragmentTest {

    @Before
    public void setUp() {
        FuncListAdapterTest.reset();
    }

    /** The figure ends at 50-64 %; speed up -> result; back within 3 min -> optimized. */
    @Test
    public void memoryPageSpeedsUpThenShowsOptimized() throws Exception {
        ActivityController<MainActivity> c = openHome();
        ViewPager pager = c.get().findViewById(R.id.view_pager);
        // The memory page sits at index 1; the test later expects the pager to be back at index 0
        // after returning from the result screen.
        pager.setCurrentItem(1);
        View page = page(c.get(), PhoneMemeryCleanupFragment.class);
        // The counter runs in real time (about 3 s); at its end the page redraws the ring with it
        View ring = page.findViewById(R.id.clean_value_view);
        // This waits at most 100 rounds, each idling the main looper 50 ms and sleeping 50 ms of
        // real time, so about 5 s in all. It stops as soon as the ring's private progress field
        // reaches 50.
        for (int i = 0; i < 100 && (float) ReflectionHelpers.getField(ring, "progress") < 50; i++) {
            Device.idle(50);
            Thread.sleep(50);
        }
        // The activity's memerySizeper is the figure the page prints, so the same number followed
        // by "%" must appear in the major text.
        int shown = c.get().memerySizeper;
        assertTrue(shown + "%", shown >= 50 && shown <= 64);
        assertEquals(shown + "%", text(page, R.id.tv_major_time));
        assertEquals("内存占用", text(page, R.id.tv_finish_hint));

        page.findViewById(R.id.tv_go_cleanup).performClick();
        // A first click starts the result screen with type 5 and the text the test names.
        assertResult(shadowOf(c.get()).getNextStartedActivity(), 5, "手机加速成功");
        back(c);
        assertEquals("已优化", text(page, R.id.tv_major_time));
        assertEquals("手机状态很棒", text(page, R.id.tv_finish_hint));
        assertEquals(0, pager.getCurrentItem());
        // Inside the window a second click only shows a toast and starts no activity.
        page.findViewById(R.id.tv_go_cleanup).performClick();
        assertEquals("手机状态很棒，无需优化！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /** setAnim(true): the ring's arc grows over the frames to the progress (30 % = 108 degrees), drawn in onDraw. */
    @Test
    public void ringAnimationDrawsArc() {
        // Unpausing the choreographer lets animation frames run while the looper idles.
        ShadowChoreographer.setPaused(false);
        CleanValueView ring = new CleanValueView(Device.app(), Robolectric.buildAttributeSet().build());
        // The 300 by 300 bounds give the ring a size to draw into; the first draw starts the
        // animation.
        ring.layout(0, 0, 300, 300);
        ring.setAnim(true);
        ring.draw(new Canvas());
        // After 1000 ms the arc has reached its target: 30 % of 360 degrees is 108 degrees of
        // sweep, starting at -88 degrees.
        Device.idle(1000);
        Canvas later = new Canvas();
        ring.draw(later);
        // Index 1 is the second arc recorded on this canvas.
        ShadowCanvas.ArcPaintHistoryEvent arc = ((ShadowLegacyCanvas) shadowOf(later)).getDrawnArc(1);
        assertEquals(-88f, arc.startAngle, 0.01f);
        assertEquals(108f, arc.sweepAngle, 0.01f);
    }

    /** The optimized state lasts 3 minutes after the last speed-up. */
    @Test
    public void optimizedStateLastsThreeMinutes() {
        // 170 000 ms ago is 2 min 50 s, inside the 180 000 ms window, so the page opens in the
        // optimized state.
        SpUtils.put(Device.app(), "phone_cleanup_last_time", System.currentTimeMillis() - 170_000);
        MainActivity main = openHome().get();
        View page = page(main, PhoneMemeryCleanupFragment.class);
        assertEquals("手机状态很棒", text(page, R.id.tv_finish_hint));

        // 181 000 ms is just past three minutes, so a click on the same page must start the result
        // screen again.
        SpUtils.put(Device.app(), "phone_cleanup_last_time", System.currentTimeMillis() - 181_000);
        page.findViewById(R.id.tv_go_cleanup).performClick();
        assertEquals(5, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
    }
}
