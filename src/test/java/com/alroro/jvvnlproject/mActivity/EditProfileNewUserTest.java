/*
 * Edits a freshly registered consumer's profile from the dashboard. editFromDashboard keeps the
 * dashboard in the profile field so a test can resume it once the edit screen closes. One test
 * shows an unchanged form being refused and a new email and name being kept by the server. The
 * other changes the mobile: a taken number is refused, then the OTP that smsOtp reads from the
 * server log is tried once wrong and once right before sign-in works with the new number.
 */
package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: edit profile from the dashboard (methods 6 and 48, NewOTPActivity). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileNewUserTest {

    /**
     * Set by editFromDashboard and resumed later, so the dashboard's display can be checked after
     * the edit.
     */
    private ConsumerProfile profile;

    /**
     * Each test passes its own mobile number, so the two tests work on different consumers.
     */
    private EditProfileNewUser editFromDashboard(String mobile) throws Exception {
        profile = TestSupport.consumerDashboard(ConsumerProfile.class,
                TestSupport.registeredConsumer(mobile), "Test Consumer", "test@example.com", mobile, "0");
        profile.findViewById(R.id.edit).performClick();
        return TestSupport.startNext(profile, EditProfileNewUser.class);
    }

    /** The OTP as the phone gets it: the stub server logs the SMS that it stands in for. */
    private static String smsOtp(String mobile) throws Exception {
        // Reads the whole log from a path relative to the working directory; a missing file makes
        // the test throw.
        String log = new String(Files.readAllBytes(Paths.get("target/stub-server/server.log")), StandardCharsets.UTF_8);
        Matcher sms = Pattern.compile("SMS to " + mobile + ": your OTP is (\\d{6})").matcher(log);
        String otp = null;
        // The last match wins, so an older OTP sent to the same number is not reused; the result
        // is null if none was logged.
        while (sms.find()) {
            otp = sms.group(1);
        }
        return otp;
    }

    @Test
    public void unchangedIsRefusedAndSameMobileSavesEmail() throws Exception {
        EditProfileNewUser edit = editFromDashboard("9444000403");
        // Submitting unchanged values is refused locally with a toast and no dialog.
        edit.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No value changed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // The "+" in the address must come back unchanged, both from local storage and from the
        // server.
        TestSupport.type(edit, R.id.email, "new+mail@example.com");
        TestSupport.type(edit, R.id.name, "Test Consumer Renamed");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Profile updated successfully", TestSupport.awaitDialog(null));
        TestSupport.ok();
        assertTrue(edit.isFinishing());
        assertEquals("new+mail@example.com", PreferenceUtil.getInstance(edit).getEmail());
        // back in front, the dashboard shows the stored address
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        assertEquals("new+mail@example.com", TestSupport.text(profile, R.id.emails));

        // the server keeps them: the next sign-in brings the new address and name
        PreferenceUtil.getInstance(edit).setEmail("");
        TestSupport.signIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "9444000403", "Test@1234");
        assertEquals("new+mail@example.com", PreferenceUtil.getInstance(edit).getEmail());
        assertEquals("Test Consumer Renamed", PreferenceUtil.getInstance(edit).getUsername());
    }

    @Test
    public void newMobileIsSavedOnlyWithTheRightOtp() throws Exception {
        EditProfileNewUser edit = editFromDashboard("9444000404");
        EditText mobile = edit.findViewById(R.id.mobile);

        // a number another consumer has is refused by method 48
        mobile.setText("9876543210");
        // The toast count is taken first, so waitFor detects the server's refusal toast.
        int toasts = ShadowToast.shownToastCount();
        edit.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Mobile No 9876543210 is already registered", ShadowToast.getTextOfLatestToast());

        mobile.setText("9444000405");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("OTP has been sent to mobile number 9444000405", TestSupport.awaitDialog(null));
        TestSupport.ok();
        NewOTPActivity otpScreen = TestSupport.startNext(edit, NewOTPActivity.class);
        // The OTP is not passed in the intent, so the only way to get the code is the server log.
        assertEquals(null, otpScreen.getIntent().getStringExtra("otp"));
        String sent = smsOtp("9444000405");

        // the server checks the code: a wrong one saves nothing
        EditText otp = otpScreen.findViewById(R.id.otp);
        // Builds a wrong code by changing only the last digit: if it is '0' it becomes '1',
        // otherwise '0'. This keeps six digits and always differs from the sent code.
        otp.setText(sent.substring(0, 5) + (sent.charAt(5) == '0' ? '1' : '0'));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        otpScreen.findViewById(R.id.submit).performClick();
        TestSupport.awaitToast("Invalid OTP");
        // The same latest dialog before and after shows the wrong OTP raised no dialog, and the
        // stored mobile stays the old one.
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("9444000404", PreferenceUtil.getInstance(edit).getmobile());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the button is enabled again
        otp.setText(sent);
        otpScreen.findViewById(R.id.submit).performClick();
        assertEquals("Profile updated successfully", TestSupport.awaitDialog(before));
        TestSupport.ok();
        assertTrue(otpScreen.isFinishing());
        // The new mobile is stored locally, and the server accepts it for sign-in with the
        // unchanged password.
        assertEquals("9444000405", PreferenceUtil.getInstance(edit).getmobile());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestSupport.signIn(main, "9444000405", "Test@1234").startsWith("Login Successful"));
        TestSupport.startNext(main, ConsumerProfile.class);
    }
}
