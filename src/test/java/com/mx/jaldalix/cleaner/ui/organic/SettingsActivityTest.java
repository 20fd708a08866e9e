/*
 * Covers the settings screen: reaching it from the home icon, the three rows its SettingsFragment
 * hosts, and that the fragment is still in the container after two recreations. Rows are tapped
 * through the tap helper, which returns the class name of the next activity the settings screen
 * started.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mx.jaldalix.cleaner.App;
import com.mx.jaldalix.cleaner.Device;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.organic.fragment.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        App.commonConfig = null;
        Device.storage();
    }

    /** The home settings icon opens SettingsActivity; its rows open feedback, policy and agreement. */
    @Test
    public void settingsIconOpensSettingsRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 500 ms of looper time lets the home screen run its posted start-up work before the icon
        // is tapped.
        Device.idle(500);
        main.findViewById(R.id.iv_settings).performClick();
        // getNextStartedActivity consumes the recorded intent, so each tap's result is read once,
        // right after the tap.
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());

        // The settings activity is built from the intent the home screen produced, not from a
        // fresh one.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        View root = settings.getWindow().getDecorView();
        assertEquals(FeedBackActivity.class.getName(), tap(settings, root.findViewById(R.id.tv_feedback)));
        assertEquals(PrivatePolicyAct.class.getName(), tap(settings, root.findViewById(R.id.tv_private_policy)));
        assertEquals(UserAgreementAct.class.getName(), tap(settings, root.findViewById(R.id.tv_user_agreement)));
    }

    /** The restored fragment stays the activity's own, so a second rotation saves it too. */
    @Test
    public void settingsSurvivesTwoRotations() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Each recreate runs a full save and restore; only the final instance is checked.
        c.recreate().recreate();
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
    }

    private static String tap(SettingsActivity settings, View row) {
        // isShown is false if the row or any parent is hidden, so a row that exists but is not
        // visible fails here.
        assertTrue(row.isShown());
        row.performClick();
        // Reads the started activity from the settings activity, so a row that starts nothing
        // would throw on the null intent.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }
}
