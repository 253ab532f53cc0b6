/*
 * Robolectric tests of where SplashActivity sends the user once its delay has passed. startSplash
 * runs the full lifecycle and then advances the main looper by three seconds, so the delayed
 * navigation has run before the test checks the next started activity. The cases cover a fresh
 * install, denied storage permissions, leaving before the delay, saved logins chosen by isNc and
 * office id, and an executable su on PATH, which must stop the app.
 */
package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of simulated time must cover the splash delay, or no activity has been
        // started yet when tests look.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void freshStartWithoutLoginOpensHome() {
        TestSupport.freshApp();
        HomeActivity home = TestSupport.startNext(startSplash(), HomeActivity.class);
        assertTrue(home.findViewById(com.alroro.jvvnlproject.R.id.loginLayout).isShown());
    }

    @Test
    public void storageNeverGrantedOnThisAndroidStillOpensHome() {
        // Storage permissions are denied on the application before the splash starts, and Home
        // must still open.
        shadowOf(TestSupport.freshApp()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.startNext(startSplash(), HomeActivity.class);
    }

    @Test
    public void leavingTheSplashBeforeItsDelayOpensNothing() {
        TestSupport.freshApp();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is destroyed before its delay runs out, and the expectation is that nothing
        // is started afterwards.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void savedLoginsOpenTheirDashboards() {
        PreferenceUtil prefs = PreferenceUtil.getInstance(TestSupport.freshApp());
        prefs.setLoggedIn(true);
        // isNc "0" routes a logged-in user to ConsumerProfile, and "1" routes to
        // NewConsumerProfile.
        prefs.setIsNc("0");
        TestSupport.startNext(startSplash(), ConsumerProfile.class);
        prefs.setIsNc("1");
        TestSupport.startNext(startSplash(), NewConsumerProfile.class);
        // With an office id saved as well, the splash opens ServiceRequestActivity with type
        // "emp". peek leaves the intent in place, so startNext can still take it.
        prefs.setOfficeid("OF1");
        SplashActivity splash = startSplash();
        assertEquals("emp", shadowOf(splash).peekNextStartedActivity().getStringExtra("type"));
        TestSupport.startNext(splash, ServiceRequestActivity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deviceWithSuIsRefused() throws Exception {
        TestSupport.freshApp();
        // A temporary directory holding an empty executable named su stands in for a rooted
        // device's binary.
        File bin = Files.createTempDirectory("rooted").toFile();
        File su = new File(bin, "su");
        assertTrue(su.createNewFile() && su.setExecutable(true));
        // The JDK-internal ProcessEnvironment map is opened by reflection to change PATH for this
        // process. This works only on a JDK that allows reflective access to java.lang internals.
        Class<?> env = Class.forName("java.lang.ProcessEnvironment");
        Field field = env.getDeclaredField("theUnmodifiableEnvironment");
        field.setAccessible(true);
        Map<String, String> unmodifiable = (Map<String, String>) field.get(null);
        Field inner = unmodifiable.getClass().getDeclaredField("m");
        inner.setAccessible(true);
        Map<String, String> vars = (Map<String, String>) inner.get(unmodifiable);
        String path = vars.get("PATH");
        // PATH is prepended, so the fake su is found before any real one.
        vars.put("PATH", bin.getPath() + File.pathSeparator + path);
        try {
            SplashActivity splash = startSplash();
            assertEquals("This app doesn't work on rooted devices.", ShadowToast.getTextOfLatestToast());
            assertTrue(splash.isFinishing());
            assertEquals(null, shadowOf(splash).getNextStartedActivity());
        } finally {
            // The environment is shared by the whole JVM, so PATH is restored even when an
            // assertion fails. Otherwise later tests would run on a "rooted" device.
            vars.put("PATH", path);
        }
    }
}
