/*
 * Opens the privacy-policy and user-agreement pages and checks, for each, its title, the URL last
 * loaded into its WebView, and that the back icon finishes it. Both pages go through the one check
 * helper.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.mx.jaldalix.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class PolicyPagesTest {

    @Before
    public void setUp() {
        // The spinner (an indeterminate ProgressBar) animates until the page reports 100 %.
        ShadowChoreographer.setPaused(true);
    }

    /** Each page shows its title (strings 2131755223 / 2131755225), loads its URL in the WebView, and the back icon closes it. */
    @Test
    public void pagesShowTitleLoadUrlAndClose() {
        // Each activity is built directly through setup, without going through the settings
        // screen.
        check(Robolectric.buildActivity(PrivatePolicyAct.class).setup().get(), "隐私政策", "http://www.app-policy.example/pcy");
        check(Robolectric.buildActivity(UserAgreementAct.class).setup().get(), "用户协议", "http://www.app-policy.example/pcy/usr.php");
    }

    private static void check(Activity page, String title, String url) {
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // getLastLoadedUrl reports only the most recent load, so a second load by the page would
        // change what this sees.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.iv_back).performClick();
        // The back icon must finish the page itself; no key event is sent.
        assertTrue(page.isFinishing());
    }
}
