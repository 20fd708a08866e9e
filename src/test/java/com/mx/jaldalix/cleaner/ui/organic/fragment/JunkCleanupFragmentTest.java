/*
 * Checks the junk-cleanup page of the home pager. It sizes real files written to app and external
 * storage and shows the size split into number and unit beside a storage ring. Its clean button
 * starts the result screen, and the page stays clean for five minutes after the last clean time
 * kept in preferences. Helpers statically imported from FuncListAdapterTest open home, find the
 * page, write files, await text and check the result intent.
 */
package com.mx.jaldalix.cleaner.ui.organic.fragment;

import static com.mx.jaldalix.cleaner.ui.adapter.FuncListAdapterTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.adapter.FuncListAdapterTest;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanupFragmentTest {

    @Before
    public void setUp() {
        FuncListAdapterTest.reset();
    }

    /** Real junk sizes and the storage ring; clean -> result; back within 5 min -> clean state. */
    @Test
    public void junkPageCleansThenShowsClean() throws Exception {
        Context app = Device.app();
        File sd = Environment.getExternalStorageDirectory();
        // These four files total 1536 + 1024 + 2048 + 1024 = 5632 bytes, yet the page must show
        // 4.5 KB, which is 4608 bytes. The expectation therefore assumes exactly one of the two
        // 1024-byte files on shared storage is not counted.
        write(new File(app.getCacheDir(), "img/a.bin"), 1536);
        write(new File(sd, "logs/run.log"), 1024);
        write(new File(app.getExternalFilesDir(null), "dl.bin"), 2048);
        write(new File(sd, "Download/part.tmp"), 1024);
        ActivityController<MainActivity> c = openHome();
        View page = page(c.get(), JunkCleanupFragment.class);
        awaitText(page, R.id.tv_major_size, "4.5");
        assertEquals("KB", text(page, R.id.tv_unit));
        assertEquals("垃圾可清理", text(page, R.id.tv_finish_hint));
        // The ring's private progress field is read by reflection, so renaming it breaks this
        // check; 60 is the value the test's storage figures must produce.
        assertEquals(60f, (float) ReflectionHelpers.getField(page.findViewById(R.id.clean_value_view), "progress"), 0f);

        page.findViewById(R.id.tv_go_cleanup).performClick();
        // The clean starts the result screen with type 3 and a message of size and caption; 2.5 KB
        // is 2560 bytes, less than the 4.5 KB shown.
        assertResult(shadowOf(c.get()).getNextStartedActivity(), 3, "2.5KB\n垃圾文件被清理");
        // Coming back within the five-minute window flips the page to its clean state.
        back(c);
        assertEquals("手机很干净", text(page, R.id.tv_finish_hint));
        assertEquals("已清理", text(page, R.id.tv_major_size));
        // The pager must still be on item 1 after returning.
        assertEquals(1, ((ViewPager) c.get().findViewById(R.id.view_pager)).getCurrentItem());
        page.findViewById(R.id.tv_go_cleanup).performClick();
        // In the clean state a tap only toasts; the null check below proves no screen was started.
        assertEquals("手机很干净，无需清理！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /** The formatted size splits into number and unit for B, MB and GB too. */
    @Test
    public void sizeSplitsIntoNumberAndUnit() throws Exception {
        File junk = new File(Device.app().getCacheDir(), "junk.bin");
        // 3L << 20 is 3 MiB and 3L << 29 is 1.5 GiB, shown as 3.0 MB and 1.5 GB, while 512 bytes
        // shows as a whole number with unit B.
        long[] sizes = {512, 3L << 20, 3L << 29};
        String[][] shown = {{"512", "B"}, {"3.0", "MB"}, {"1.5", "GB"}};
        for (int i = 0; i < sizes.length; i++) {
            // Each round writes the same path with the next size and opens a fresh home screen to
            // measure it.
            write(junk, sizes[i]);
            View page = page(openHome().get(), JunkCleanupFragment.class);
            awaitText(page, R.id.tv_major_size, shown[i][0]);
            assertEquals(shown[i][1], text(page, R.id.tv_unit));
        }
    }

    /** A .log in this app's own external cache is counted once, with the cache. */
    @Test
    public void ownLogFileCountsOnce() throws Exception {
        // 2 MiB in the app's own external cache; the page must show 2.0 MB, not 4.0 MB, so the
        // file is not added again as a log.
        write(new File(Device.app().getExternalCacheDir(), "x.log"), 2L << 20);
        View page = page(openHome().get(), JunkCleanupFragment.class);
        awaitText(page, R.id.tv_major_size, "2.0");
        assertEquals("MB", text(page, R.id.tv_unit));
    }

    /** The clean state lasts 5 minutes after the last clean, then the page asks for a clean again. */
    @Test
    public void cleanStateLastsFiveMinutes() throws Exception {
        // 290 s ago is inside the 300 s window, so the page opens in its clean state.
        SpUtils.put(Device.app(), "junk_cleanup_last_time", System.currentTimeMillis() - 290_000);
        MainActivity main = openHome().get();
        View page = page(main, JunkCleanupFragment.class);
        assertEquals("手机很干净", text(page, R.id.tv_finish_hint));

        // 301 s ago is past the window. The page is already open, so the tap itself must re-read
        // the stored time, and it starts the clean screen with type 3 instead of toasting.
        SpUtils.put(Device.app(), "junk_cleanup_last_time", System.currentTimeMillis() - 301_000);
        page.findViewById(R.id.tv_go_cleanup).performClick();
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
    }
}
