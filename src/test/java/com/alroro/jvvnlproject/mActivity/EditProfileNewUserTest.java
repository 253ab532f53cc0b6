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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: edit profile from the dashboard (methods 6 and 48, NewOTPActivity). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileNewUserTest {

    private ConsumerProfile profile;

    private EditProfileNewUser editFromDashboard(String mobile) throws Exception {
        profile = TestSupport.consumerDashboard(ConsumerProfile.class,
                TestSupport.registeredConsumer(mobile), "Test Consumer", "test@example.com", mobile, "0");
        profile.findViewById(R.id.edit).performClick();
        return TestSupport.startNext(profile, EditProfileNewUser.class);
    }

    @Test
    public void unchangedIsRefusedAndSameMobileSavesEmail() throws Exception {
        EditProfileNewUser edit = editFromDashboard("9444000403");
        edit.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No value changed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        TestSupport.type(edit, R.id.email, "new.mail@example.com");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Profile updated successfully", TestSupport.awaitDialog(null));
        TestSupport.ok();
        assertTrue(edit.isFinishing());
        assertEquals("new.mail@example.com", PreferenceUtil.getInstance(edit).getEmail());
        // back in front, the dashboard shows the stored address
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        assertEquals("new.mail@example.com", TestSupport.text(profile, R.id.emails));

        // the server keeps it: the next sign-in brings the new address
        PreferenceUtil.getInstance(edit).setEmail("");
        TestSupport.signIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "9444000403", "Test@1234");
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
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Mobile No 9876543210 is already registered", ShadowToast.getTextOfLatestToast());

        mobile.setText("9444000405");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("OTP has been sent to mobile number 9444000405", TestSupport.awaitDialog(null));
        TestSupport.ok();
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
        assertEquals("Profile updated successfully", TestSupport.awaitDialog(before));
        TestSupport.ok();
        assertTrue(otpScreen.isFinishing());
        assertEquals("9444000405", PreferenceUtil.getInstance(edit).getmobile());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestSupport.signIn(main, "9444000405", "Test@1234").startsWith("Login Successful"));
        TestSupport.startNext(main, ConsumerProfile.class);
    }
}
