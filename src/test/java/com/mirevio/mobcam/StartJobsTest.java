package com.mirevio.mobcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.mirevio.mobcam.ui.MainActivity;
import com.mirevio.mobcam.ui.onboarding.OnboardingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The start area's jobs (A1-A6 in shared/PROJECT.md), run as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Rule
    public final TestHost host = new TestHost();

    /** A1: the manifest's launcher starts through MobcamApplication and shows its first screen. */
    @Test
    public void a1_launcherStartsThroughTheApplication() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(activity.getApplication() instanceof MobcamApplication);

        Thread.sleep(300); // the 100 ms network check runs on the io scheduler
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Fragment first = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals(OnboardingFragment.class, first.getClass());
    }

    /** A5: Get started -> AppAuth in the browser -> token exchanged -> realm users and me stored. */
    @Test
    public void a5_signIn() throws Exception {
        TestHost.installBrowser();
        com.mirevio.mobcam.common.Prefs.getInstance(TestHost.app()).clearFirstStart();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.idleUntil(() -> activity.findViewById(R.id.splash_getstarted) != null);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.splash_getstarted).performClick();
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        host.playBrowser(activity, null);
        TestHost.idleUntil(() -> TestHost.app().getSharedPreferences("user", 0).getString("user", "").contains("maya"));
    }
}
