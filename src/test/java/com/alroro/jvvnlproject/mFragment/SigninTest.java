/*
 * Tests the Signin fragment that Home's Consumer Login opens in MainActivity. The mobile number
 * goes into the field with id name, together with the password, and sign sends them. A correct
 * login saves the profile and logged-in state before the answer's OK is tapped. Tapping OK
 * finishes MainActivity and starts the dashboard chosen by isNc. A wrong password saves nothing.
 * Local validation failures send nothing. A server failure while the screen is paused must leave
 * the button enabled and no spinner after resuming.
 */
package com.alroro.jvvnlproject.mFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mActivity.ConsumerProfile;
import com.alroro.jvvnlproject.mActivity.HomeActivity;
import com.alroro.jvvnlproject.mActivity.MainActivity;
import com.alroro.jvvnlproject.mActivity.NewConsumerProfile;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.conn.params.ConnRoutePNames;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SigninTest {

    /** Home's Consumer Login, as a user taps it: MainActivity with the Signin tab. */
    private static MainActivity openSignin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.loginLayout).performClick();
        MainActivity main = TestSupport.startNext(home, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerLayout) instanceof Signin);
        return main;
    }

    private static View form(MainActivity main) {
        // The fragment is looked up on every call, so helpers always reach the view it has now.
        return main.getSupportFragmentManager().findFragmentById(R.id.containerLayout).getView();
    }

    private static void submit(MainActivity main, String mobile, String password) {
        ((EditText) form(main).findViewById(R.id.name)).setText(mobile);
        ((EditText) form(main).findViewById(R.id.password)).setText(password);
        // The fragment's view is fetched again for each field, so all three lookups use the
        // fragment shown at that moment.
        form(main).findViewById(R.id.sign).performClick();
    }

    /** Signs in and taps OK on the server's answer; returns the screen the app asked for next. */
    private static Intent signIn(String mobile, String password, String expectedResponse) {
        TestSupport.freshApp();
        MainActivity main = openSignin();
        submit(main, mobile, password);
        // The preferences are already saved as logged in while the answer is still on screen,
        // before OK.
        assertEquals(expectedResponse, TestSupport.awaitDialog(null));
        assertTrue(PreferenceUtil.getInstance(main).isLoggedIn());
        TestSupport.ok();
        assertTrue(main.isFinishing());
        // Confirming OK finishes MainActivity; the intent it started is returned for the caller to
        // inspect.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rightPasswordOpensDashboardByIsNcAndSavesProfile() {
        Intent next = signIn("9876543210", "Ravi@1234", "Login Successful. Welcome Ravi Sharma");
        // isNc "0" leads to ConsumerProfile, with the consumer id passed as the ConsumerID extra.
        assertEquals(ConsumerProfile.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("ConsumerID"));
        PreferenceUtil prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("1001", prefs.getconsumer_id());
        assertEquals("Ravi Sharma", prefs.getUsername());
        assertEquals("9876543210", prefs.getmobile());
        assertEquals("ravi.sharma@example.com", prefs.getEmail());
        assertEquals("0", prefs.getIsNc());

        next = signIn("6312345678", "Karan@1234", "Login Successful. Welcome Karan Joshi");
        assertEquals(NewConsumerProfile.class.getName(), next.getComponent().getClassName());
        prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("1006", prefs.getconsumer_id());
        assertEquals("1", prefs.getIsNc());
        // The returned intent is replayed into NewConsumerProfile to check that the screen shows
        // the user's name.
        NewConsumerProfile profile = Robolectric.buildActivity(NewConsumerProfile.class, next).setup().get();
        assertTrue(TestSupport.texts(profile.getWindow().getDecorView()).contains("Karan Joshi"));
    }

    @Test
    public void wrongPasswordShowsServerResponseAndSavesNothing() {
        TestSupport.freshApp();
        MainActivity main = openSignin();
        submit(main, "9876543210", "Ravi@12345");
        assertEquals("Invalid Mobile No or Password", TestSupport.awaitDialog(null));
        TestSupport.ok();
        PreferenceUtil prefs = PreferenceUtil.getInstance(main);
        assertFalse(prefs.isLoggedIn());
        // Unset preferences read as empty strings here, not null.
        assertEquals("", prefs.getconsumer_id());
        assertEquals("", prefs.getUsername());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void serverDownWhilePausedLeavesNoSpinnerOnReturn() {
        TestSupport.freshApp();
        // The shared client is sent through a local proxy port that refuses connections, so the
        // login request fails.
        Constants.getClient().setProxy("127.0.0.1", 9);
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            submit(main.get(), "9876543210", "Ravi@1234");
            View sign = form(main.get()).findViewById(R.id.sign);
            // Pausing right after submitting makes the failure arrive while the activity is
            // paused.
            main.pause();
            // the failure comes while paused; the button is given back two seconds after it
            TestSupport.waitFor(() -> {
                // Each poll advances the clock by two seconds, the delay before the button is
                // enabled again.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return sign.isEnabled();
            });
            main.resume();
            // After resuming, the spinner must be hidden even though the failure came during the
            // pause.
            assertEquals(View.GONE, form(main.get()).findViewById(R.id.progress).getVisibility());
        } finally {
            // getClient() is shared across tests in the JVM, so the proxy is removed or later
            // tests could not reach the server.
            Constants.getClient().getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }

    @Test
    public void emptyOrShortMobileShowsFieldErrorAndSendsNothing() {
        TestSupport.freshApp();
        MainActivity main = openSignin();
        EditText mobile = form(main).findViewById(R.id.name);
        View progress = form(main).findViewById(R.id.progress);

        // A mobile of only spaces counts as empty.
        submit(main, "  ", "Ravi@1234");
        assertEquals("Please Enter Mobile", String.valueOf(mobile.getError()));
        // Five digits fail the length check with a different message.
        submit(main, "98765", "Ravi@1234");
        assertEquals("Please Enter Valid Mobile No", String.valueOf(mobile.getError()));

        // a request would show the spinner and disable the button at once
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(form(main).findViewById(R.id.sign).isEnabled());
        // Draining the looper shows that no request was queued: no alert appears and the user is
        // not logged in.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(PreferenceUtil.getInstance(main).isLoggedIn());
    }
}
