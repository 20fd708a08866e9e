/*
 * Exercises the feedback form against a StandInServer: reaching it from settings, choosing entries
 * in its two popup lists, typing, submitting, and reading back the posted form fields. A second
 * test covers the validation messages and a failed post. Each test starts with no cached common
 * config and a fresh server, which tearDown stops. Each test sets the page field before the pick,
 * type and submitAndWait helpers use it.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.jaldalix.cleaner.App;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private StandInServer server;
    private FeedBackActivity page;

    @Before
    public void setUp() {
        App.commonConfig = null;
        // a phone always has one; Robolectric starts without
        Settings.Secure.putString(Device.app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A new server per test; the form posts it records are what the assertions read.
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the row, then the entry with the given text in the popup's list. */
    private void pick(int row, String entry) {
        page.findViewById(row).performClick();
        // The popup is taken as the latest one the app showed, so this relies on the row's tap
        // opening a new popup; choosing an entry must then dismiss it.
        PopupWindow popup = shadowOf(Device.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        shadowOf((ListView) popup.getContentView()).clickFirstItemContainingText(entry);
        assertFalse(popup.isShowing());
    }

    private void type(int field, String text) {
        ((TextView) page.findViewById(field)).setText(text);
    }

    private void submitAndWait() throws InterruptedException {
        page.findViewById(R.id.ft_submit).performClick();
        // Loops while borderLoading is visible, for at most 300 rounds of 50 ms looper time plus a
        // 20 ms real sleep, so the submit's background work can finish. On timeout it returns
        // quietly and leaves the failure to the asserts.
        for (int i = 0; i < 300 && page.findViewById(R.id.borderLoading).getVisibility() == View.VISIBLE; i++) {
            Device.idle(50);
            Thread.sleep(20);
        }
    }

    /** Settings -> feedback; pick type and channel, type, submit -> the form is posted, thanks toast, closed. */
    @Test
    public void submitFromSettingsPostsFormAndCloses() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_feedback).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        page = Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();

        pick(R.id.rl_q_spinner, "其它");
        pick(R.id.rl_contact_spinner, "QQ");
        assertEquals("其它", ((TextView) page.findViewById(R.id.tv_q_spinner)).getText().toString());
        type(R.id.et_content, "清理后还是卡");
        type(R.id.et_contact, "12345678");
        submitAndWait();

        // Takes the first form posted to the feedback path; if nothing was posted, get(0) on the
        // empty list throws.
        Map<String, String> form = server.posts("api.example/cfk").get(0);
        assertEquals(page.getPackageName(), form.get("package"));
        // Matches the ANDROID_ID written in setUp, so the id is read from secure settings.
        assertEquals("a1b2c3d4e5f60718", form.get("android_id"));
        assertEquals("清理后还是卡", form.get("content"));
        // The chosen entries are posted as codes rather than their text: 其它 and the chosen contact
        // entry both post as 2.
        assertEquals("2", form.get("type"));
        assertEquals("2", form.get("message_type"));
        assertEquals("12345678", form.get("message_number"));
        // A successful post both toasts the thanks text and finishes the page.
        assertEquals("感谢您的反馈！我们会尽快改善！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /** Empty text / no type -> snackbar and nothing sent; server gone -> loader hidden, input kept, page open. */
    @Test
    public void missingInputOrServerErrorKeepsThePage() throws Exception {
        page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // With nothing typed, the empty content is rejected first and the no_content_submit text
        // shows; Device.texts gathers every text under the decor view, which includes the message.
        page.findViewById(R.id.ft_submit).performClick();
        Device.idle(500);
        assertTrue(Device.texts(page.getWindow().getDecorView()).contains(page.getString(R.string.no_content_submit)));

        type(R.id.et_content, "闪退");
        page.findViewById(R.id.ft_submit).performClick();
        Device.idle(500);
        // With content but no question type chosen, the type check fires instead, and neither
        // rejected submit reaches the server.
        assertTrue(Device.texts(page.getWindow().getDecorView()).contains("请选择您的问题"));
        assertTrue(server.posts("api.example/cfk").isEmpty());

        pick(R.id.rl_q_spinner, "产品意见");
        // Stopping the server makes the submit fail; the page must then hide its loader, keep the
        // typed text and stay open.
        server.stop();
        submitAndWait();
        assertEquals(View.GONE, page.findViewById(R.id.borderLoading).getVisibility());
        assertEquals("闪退", ((TextView) page.findViewById(R.id.et_content)).getText().toString());
        assertFalse(page.isFinishing());
    }
}
