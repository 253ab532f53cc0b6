/*
 * Tests the register tab of MainActivity and signing in afterwards. Existing-connection
 * registration goes from K No and bill number to AccountDetails filled by the server, then through
 * the download menu to PersonalDetails, a success alert and the sign-in screen. Signing in with
 * the new credentials must open ConsumerProfile and save the profile. Refusals are checked both
 * locally (short K No, differing passwords), where nothing is sent, and from the server (bill
 * number not matching the K No, mobile already registered). A new-connection applicant registers
 * in one form, which is cleared afterwards, and then signs in to NewConsumerProfile with isNc "1".
 */
package com.alroro.jvvnlproject.mFragment;

import static com.alroro.jvvnlproject.TestSupport.awaitDialog;
import static com.alroro.jvvnlproject.TestSupport.ok;
import static com.alroro.jvvnlproject.TestSupport.signIn;
import static com.alroro.jvvnlproject.TestSupport.text;
import static com.alroro.jvvnlproject.TestSupport.type;
import static com.alroro.jvvnlproject.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mActivity.AccountDetails;
import com.alroro.jvvnlproject.mActivity.ConsumerProfile;
import com.alroro.jvvnlproject.mActivity.MainActivity;
import com.alroro.jvvnlproject.mActivity.NewConsumerProfile;
import com.alroro.jvvnlproject.mActivity.PersonalDetails;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 4: registering with an existing connection and as a new-connection applicant, then signing in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private static MainActivity registerTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment switch is posted, so the looper is drained before fields on the register
        // tab are used.
        main.findViewById(R.id.registerTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void existingConnectionRegistersThenSignsIn() {
        TestSupport.freshApp();
        MainActivity main = registerTab();
        type(main, R.id.kno, "210130000067");
        type(main, R.id.billNo, "2612000067");
        main.findViewById(R.id.register).performClick();
        waitStarted(main);

        AccountDetails details = TestSupport.startNext(main, AccountDetails.class);
        assertEquals("210130000067", text(details, R.id.kno));
        assertEquals("Mohan Lal", text(details, R.id.con_name));
        // The download menu item moves from account details to the personal-details step.
        shadowOf(details).clickMenuItem(R.id.action_download);

        PersonalDetails personal = TestSupport.startNext(details, PersonalDetails.class);
        type(personal, R.id.mobile, "9444000401");
        type(personal, R.id.email, "mohan@example.com");
        type(personal, R.id.password, "Mohan@1234");
        type(personal, R.id.confirmPassword, "Mohan@1234");
        personal.findViewById(R.id.submit).performClick();
        assertTrue(awaitDialog(null).startsWith("Registration Successful"));
        ok();

        // Confirming the success alert opens MainActivity for signing in.
        MainActivity signin = TestSupport.startNext(personal, MainActivity.class);
        assertTrue(signIn(signin, "9444000401", "Mohan@1234").startsWith("Login Successful"));
        TestSupport.startNext(signin, ConsumerProfile.class);
        PreferenceUtil prefs = PreferenceUtil.getInstance(signin);
        assertEquals("Mohan Lal", prefs.getUsername());
        // the K No was mapped to the new consumer: the dashboard's MappedKNo lists it
        TestSupport.waitFor(() -> prefs.getkno() != null && prefs.getkno().contains("210130000067"));
    }

    @Test
    public void existingConnectionRefusals() {
        TestSupport.freshApp();
        MainActivity main = registerTab();
        EditText kno = main.findViewById(R.id.kno);
        // This K No has 11 digits, one fewer than the 12-digit K Nos used elsewhere. It must be
        // flagged on the field, with no alert, because nothing is sent.
        kno.setText("21013000006");
        type(main, R.id.billNo, "2612000067");
        main.findViewById(R.id.register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Enter Valid K No", String.valueOf(kno.getError()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        kno.setText("210130000067");
        // A well-formed bill number that the server does not pair with this K No is refused in an
        // alert, and no next screen is started.
        type(main, R.id.billNo, "2612000011");
        main.findViewById(R.id.register).performClick();
        assertEquals("Bill No does not match with K No", awaitDialog(null));
        assertNull(shadowOf(main).peekNextStartedActivity());

        // last step: passwords that differ, a mobile number that is already registered
        PersonalDetails personal = TestSupport.start(PersonalDetails.class,
                new Intent().putExtra("kno", "210130000067"));
        type(personal, R.id.name, "Mohan Lal");
        type(personal, R.id.mobile, "9876543210");
        type(personal, R.id.email, "mohan@example.com");
        type(personal, R.id.password, "Mohan@1234");
        EditText confirm = personal.findViewById(R.id.confirmPassword);
        confirm.setText("Mohan@12345");
        // The current alert is kept to prove that the password mismatch opens none, and later to
        // wait for a different one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        personal.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Password does not match", String.valueOf(confirm.getError()));
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
        confirm.setText("Mohan@1234");
        personal.findViewById(R.id.submit).performClick();
        // This mobile number already belongs to an account, so the server refuses it and
        // PersonalDetails stays put.
        assertEquals("Mobile No 9876543210 is already registered", awaitDialog(before));
        ok();
        assertNull(shadowOf(personal).peekNextStartedActivity());
    }

    @Test
    public void newConnectionApplicantRegistersThenSignsIn() {
        TestSupport.freshApp();
        MainActivity main = registerTab();
        // l2 switches the register tab to the new-connection applicant form.
        main.findViewById(R.id.l2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(main, R.id.name, "Rekha Rao");
        EditText mobile = main.findViewById(R.id.mobile);
        mobile.setText("9444000402");
        type(main, R.id.email, "rekha@example.com");
        type(main, R.id.password, "Rekha@1234");
        main.findViewById(R.id.register).performClick();
        assertTrue(awaitDialog(null).startsWith("Registration Successful"));
        ok();
        // After the success alert, the form clears its fields; the mobile field is checked as an
        // example.
        assertEquals("", mobile.getText().toString());

        MainActivity signin = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(signIn(signin, "9444000402", "Rekha@1234").startsWith("Login Successful"));
        TestSupport.startNext(signin, NewConsumerProfile.class);
        // The saved isNc "1" matches the dashboard that was opened.
        assertEquals("1", PreferenceUtil.getInstance(signin).getIsNc());
    }
}
