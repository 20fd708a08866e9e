/*
 * Robolectric tests of the home page's function list. Cache files are written to external storage,
 * then each of the four rows is tapped in turn. Each tap must start CpuJwAnimActivity with the
 * row's type extra, that activity is run until its finish text shows, and the row's last-used
 * preference must be set. The guide mark is the row whose lt_sz view is visible; it must advance
 * with each tap and vanish after the fourth, and pinning the stored guide index shows that taps on
 * other rows leave it alone. The public static helpers are shared with other home page tests, and
 * reset must run before a test because the app keeps its config and junk totals in static fields.
 */
package com.mx.jaldalix.cleaner.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalia.uicommon.netearn.entity.CommonConfig;
import com.cytalia.uicommon.prefs.SpUtils;
import com.google.gson.Gson;
import com.mx.jaldalix.cleaner.App;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.CpuJwAnimActivity;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;
import com.mx.jaldalix.cleaner.utils.DateUtils;
import com.mx.jaldalix.cleaner.utils.JunkSizeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** The function grid, plus the steps the home page tests share. */
@RunWith(RobolectricTestRunner.class)
public class FuncListAdapterTest {

    @Before
    public void setUp() {
        // Runs before every test, so a config or junk total left by an earlier test cannot change
        // the row texts or run results asserted here.
        reset();
    }

    /** Each row opens its CpuJwAnimActivity type and result; the guide mark walks 0 -> 4. */
    @Test
    public void rowsOpenTheirFunctionsAndMoveTheGuide() throws Exception {
        // The sizes matter: row 3's description waits for 700B, the size of sns.tmp alone, while
        // the WeChat result expects 3.0KB, which matches the two cache files, 2048 + 1024 = 3072
        // bytes.
        File sd = Environment.getExternalStorageDirectory();
        write(new File(sd, "tencent/MicroMsg/3f2a/cache/img.dat"), 2048);
        write(new File(sd, "Android/data/com.tencent.mm/cache/web.dat"), 1024);
        write(new File(sd, "tencent/MicroMsg/3f2a/sns.tmp"), 700);
        ActivityController<MainActivity> c = openHome();
        RecyclerView list = c.get().findViewById(R.id.twoWayView);
        // The four arrays line up by row index: row i must be named names[i], start type types[i],
        // end with results[i] and write preference used[i]. For example, row 0 starts type 1 and
        // row 1 starts type 0.
        String[] names = {"手机加速", "手机降温", "电量优化", "微信专清"};
        int[] types = {1, 0, 2, 4};
        String[] results = {"手机加速成功", "手机降温成功", "电量优化成功", "3.0KB\n缓存垃圾被清理"};
        String[] used = {"phone_speedup_last_time", "phone_jw_last_time", "battery_major_last_time", "wechat_cleanup_last_time"};
        // Waits for the background scan to post the WeChat size into row 3 before any tap, so the
        // WeChat run has a total to report.
        awaitText(list.getChildAt(3), R.id.tvDesc, "可清700B");
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.tvName));
            // Before tap i the mark must sit on row i, so it walks 0, 1, 2, 3 across the loop.
            assertEquals(i, guideRow(list));
            list.getChildAt(i).findViewById(R.id.rl_item).performClick();
            // getNextStartedActivity pops the intent this click started, and assertResult then
            // builds and runs that activity.
            assertResult(shadowOf(c.get()).getNextStartedActivity(), types[i], results[i]);
            // The preference is read with default 0L, so the assertion passes only if the tap
            // wrote a positive long.
            assertTrue((long) SpUtils.get(Device.app(), used[i], 0L) > 0);
            // Returning to the home page runs its restart and resume steps before the next row and
            // the guide position are read.
            back(c);
        }
        assertEquals(-1, guideRow(list));
    }

    /** Guide rule: only a tap on the guided row moves it on; a locked WeChat row keeps it. */
    @Test
    public void guideMovesOnlyFromTheGuidedRow() {
        // Turns the unlock switch on in the common config before the home page is built; the tap
        // on row 3 below is made in this state.
        App.commonConfig = new Gson().fromJson("{\"data\":{\"switchs\":{\"unlock\":true}}}", CommonConfig.class);
        // The guide index is stored per day under guideKey, so writing 2 before opening places the
        // mark on row 2.
        SpUtils.put(Device.app(), guideKey(), 2);
        MainActivity main = openHome().get();
        RecyclerView list = main.findViewById(R.id.twoWayView);
        assertEquals(2, guideRow(list));
        // Rows 0 and 1 are not the guided row, so after both taps the stored index must still be
        // 2.
        list.getChildAt(0).findViewById(R.id.rl_item).performClick();
        list.getChildAt(1).findViewById(R.id.rl_item).performClick();
        assertEquals(2, (int) SpUtils.get(Device.app(), guideKey(), 0));
        // With the index set to 3, tapping the WeChat row at index 3 must still leave 3.
        SpUtils.put(Device.app(), guideKey(), 3);
        list.getChildAt(3).findViewById(R.id.rl_item).performClick();
        assertEquals(3, (int) SpUtils.get(Device.app(), guideKey(), 0));
    }

    /** Clears the app's static fields kept between tests; frames then advance only with the clock. */
    public static void reset() {
        App.commonConfig = null;
        JunkSizeUtil.junkTotal = JunkSizeUtil.wechatTotal = JunkSizeUtil.cacheTotal = 0;
        JunkSizeUtil.selectedSize = JunkSizeUtil.cacheSize = JunkSizeUtil.junkSize = JunkSizeUtil.extraSize = 0;
        Device.storage();
        ShadowChoreographer.setPaused(true);
    }

    /**
     * setup() takes MainActivity through create, start and resume; the idle afterwards gives work
     * posted during setup a chance to run before callers assert.
     */
    public static ActivityController<MainActivity> openHome() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Device.idle(100);
        return c;
    }

    /** The user comes back from the screen the home screen started. */
    public static void back(ActivityController<MainActivity> c) {
        // Follows the callback order used when a started screen returns, so the home page's
        // onRestart and onResume code runs.
        c.pause().stop().restart().start().resume();
        Device.idle(100);
    }

    /**
     * Looks only among the child fragments of the fragment in R.id.container and returns the first
     * instance of the given type. When none is present it fails with the type's simple name
     * instead of returning null.
     */
    public static View page(MainActivity main, Class<? extends Fragment> type) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Opens the started CpuJwAnimActivity and waits for the result its animation ends in. */
    public static void assertResult(Intent started, int type, String expected) throws InterruptedException {
        assertEquals(CpuJwAnimActivity.class.getName(), started.getComponent().getClassName());
        // The extra is read with default -1, so an intent without a type fails against any
        // expected type of 0 or more.
        assertEquals(type, started.getIntExtra("type", -1));
        CpuJwAnimActivity anim = Robolectric.buildActivity(CpuJwAnimActivity.class, started).setup().get();
        awaitText(anim.findViewById(android.R.id.content), R.id.tv_finish_hint, expected);
        assertEquals(View.VISIBLE, anim.findViewById(R.id.rl_speedup_finish_signal).getVisibility());
    }

    /** Runs the main looper (frames, Lottie, scans posting back) until the view shows the text. */
    public static void awaitText(View root, int id, String expected) throws InterruptedException {
        TextView tv = root.findViewById(id);
        // Gives up after at most 200 rounds, each with a real 20 ms sleep (at least 4 s of wall
        // time), which lets background threads post back. It stops early only when the text
        // matches and the view is shown.
        for (int i = 0; i < 200 && !(expected.equals(tv.getText().toString()) && tv.isShown()); i++) {
            Device.idle(50);
            Thread.sleep(20);
        }
        // Visibility is not asserted here, so a view that has the matching text but is hidden
        // still passes once the loop runs out.
        assertEquals(expected, tv.getText().toString());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A file of the given length (sparse: even gigabytes take no disk). */
    public static void write(File f, long length) throws IOException {
        // Parent directories are created because the test paths are several levels deep.
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // setLength extends the file without writing any data.
            raf.setLength(length);
        }
    }

    private static String guideKey() {
        // The day prefix makes the guide index a per-day value; the key must match the one the app
        // builds, or the preset index is not seen.
        return DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "homepage_sz_guide_index";
    }

    /** The row showing the guide mark, or -1. */
    private static int guideRow(RecyclerView list) {
        // Every child is checked, so if several rows show the mark, the last one is returned.
        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.lt_sz).getVisibility() == View.VISIBLE) row = i;
        }
        return row;
    }
}
