/*
 * Launches the app's launcher screen twice under Robolectric. The first launch must show a
 * three-page pager whose last page leads on to the phone login. The second launch, made after a
 * token is set, must skip the pager and open the main screen. Location permissions are granted
 * before either launch.
 */
package com.melvolor.leahy.driver.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.melvolor.leahy.driver.R;
import com.melvolor.leahy.driver.Steps;
import com.melvolor.leahy.driver.base.BaseApplication;
import com.melvolor.leahy.driver.login.ActivityLoginInputPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the guide on a first run, then the phone login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private Application app;

    @Before
    public void setUp() {
        Steps.freshStart();
        app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before any activity is built, so each launch runs
        // with location access already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private ActivityStartUp launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher intent names the start-up screen, so the test
        // starts where a real tap on the app icon would. It fails here first if the launcher entry
        // moves.
        assertEquals(ActivityStartUp.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityStartUp.class, launcher).setup().get();
    }

    @Test
    public void guideOnFirstRunThenLoginOrMain() throws Exception {
        ActivityStartUp first = launch();
        ViewPager pager = first.findViewById(R.id.mViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps straight to the last of the three pages (index 2) without animation. settle then
        // lets the pager lay that page out before anything on it is clicked.
        pager.setCurrentItem(2, false);
        Steps.settle();
        // Clicks the last child the pager holds, which the test takes to be the final guide page;
        // that click is what moves on to the login.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        Steps.follow(first, ActivityLoginInputPhone.class);

        // a later run skips the guide; with a token kept it opens the main screen
        BaseApplication.setToken("kept");
        ActivityStartUp later = launch();
        // A null pager on the second launch is the proof that the guide was skipped.
        assertTrue(later.findViewById(R.id.mViewPager) == null);
        Steps.follow(later, ActivityMain.class);
    }
}
