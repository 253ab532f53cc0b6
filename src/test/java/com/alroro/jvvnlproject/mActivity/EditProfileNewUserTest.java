package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mFragment.RegistrationTest;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: edit profile from the dashboard (methods 6 and 48, NewOTPActivity). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileNewUserTest {

    /** A consumer of this test's own (method 2 on the stub server), so no other test's data changes. */
    static String registered(String mobile) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://app-server.example/mobilelistener.aspx").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("method=2&kno=210130000067&name=Test+Consumer&mobileno=" + mobile
                    + "&emailid=test%40example.com&password=Test%401234").getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject item = new JSONObject(body).getJSONArray("Data").getJSONObject(0);
        assertEquals(body, "1", item.getString("Status"));
        return item.getString("ConsumerID");
    }

    private static EditProfileNewUser editFromDashboard(String mobile) throws Exception {
        ConsumerProfile profile = ConsumerProfileTest.dashboard(ConsumerProfile.class, registered(mobile),
                "Test Consumer", "test@example.com", mobile, "0");
        profile.findViewById(R.id.edit).performClick();
        return TestSupport.startNext(profile, EditProfileNewUser.class);
    }

    private static void awaitToast(int before) {
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > before);
    }

    @Test
    public void unchangedIsRefusedAndSameMobileSavesEmail() throws Exception {
        EditProfileNewUser edit = editFromDashboard("9444000403");
        edit.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No value changed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        ((EditText) edit.findViewById(R.id.email)).setText("new.mail@example.com");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Profile updated successfully", RegistrationTest.awaitDialog(null));
        RegistrationTest.ok();
        assertTrue(edit.isFinishing());
        assertEquals("new.mail@example.com", PreferenceUtil.getInstance(edit).getEmail());

        // the server keeps it: the next sign-in brings the new address
        PreferenceUtil.getInstance(edit).setEmail("");
        RegistrationTest.signIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "9444000403", "Test@1234");
        assertEquals("new.mail@example.com", PreferenceUtil.getInstance(edit).getEmail());
    }

    @Test
    public void newMobileIsSavedOnlyWithTheRightOtp() throws Exception {
        EditProfileNewUser edit = editFromDashboard("9444000404");
        EditText mobile = edit.findViewById(R.id.mobile);

        // a number another consumer has is refused by method 48
        mobile.setText("9876543210");
        int toasts = ShadowToast.shownToastCount();
        edit.findViewById(R.id.submit).performClick();
        awaitToast(toasts);
        assertEquals("Mobile No 9876543210 is already registered", ShadowToast.getTextOfLatestToast());

        mobile.setText("9444000405");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("OTP has been sent to mobile number 9444000405", RegistrationTest.awaitDialog(null));
        RegistrationTest.ok();
        NewOTPActivity otpScreen = TestSupport.startNext(edit, NewOTPActivity.class);
        String sent = otpScreen.getIntent().getStringExtra("otp");

        EditText otp = otpScreen.findViewById(R.id.otp);
        otp.setText(sent.substring(0, 5) + (sent.charAt(5) == '0' ? '1' : '0'));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        otpScreen.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Invalid OTP", String.valueOf(otp.getError()));
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("9444000404", PreferenceUtil.getInstance(edit).getmobile());

        otp.setText(sent);
        otpScreen.findViewById(R.id.submit).performClick();
        assertEquals("Profile updated successfully", RegistrationTest.awaitDialog(before));
        RegistrationTest.ok();
        assertTrue(otpScreen.isFinishing());
        assertEquals("9444000405", PreferenceUtil.getInstance(edit).getmobile());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(RegistrationTest.signIn(main, "9444000405", "Test@1234").startsWith("Login Successful"));
        TestSupport.startNext(main, ConsumerProfile.class);
    }
}
