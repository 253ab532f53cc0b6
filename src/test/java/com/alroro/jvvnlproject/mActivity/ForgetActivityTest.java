/*
 * Reaches forgot-password from the sign-in screen and checks its replies. fromSignin calls
 * TestSupport.freshApp before building MainActivity, then follows the forgot link to
 * ForgetActivity. One test uses a registered number, whose answer dialog closes the screen only on
 * OK. The other uses a number that fails the local first-digit rule, then a well-formed but
 * unregistered number.
 */
package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 4: forgot password (Signin's link, method 35). */
@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {

    private static ForgetActivity fromSignin() {
        TestSupport.freshApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.forgetTxtVw).performClick();
        return TestSupport.startNext(main, ForgetActivity.class);
    }

    @Test
    public void registeredMobileGetsAnswerAndScreenClosesOnOk() {
        ForgetActivity forget = fromSignin();
        TestSupport.type(forget, R.id.mobileNo, "9812345670");
        forget.findViewById(R.id.submit).performClick();
        // The reply masks all but the last four digits, e.g. 9812345670 becomes ******5670.
        assertEquals("Your password has been sent to your registered mobile number ******5670",
                TestSupport.awaitDialog(null));
        // The screen stays open while the dialog is showing, and only OK finishes it.
        assertFalse(forget.isFinishing());
        TestSupport.ok();
        assertTrue(forget.isFinishing());
    }

    @Test
    public void unknownAndInvalidNumbers() {
        ForgetActivity forget = fromSignin();
        EditText mobile = forget.findViewById(R.id.mobileNo);
        // A number starting with 5 fails the local check. The field error, hidden progress bar and
        // missing dialog show that no request was made.
        mobile.setText("5123456789");
        forget.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Enter Valid Mobile Number starts with 6 to 9", String.valueOf(mobile.getError()));
        assertEquals(View.GONE, forget.findViewById(R.id.progress).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A well-formed number that is not registered reaches the server. After OK the screen
        // stays open so another number can be entered.
        mobile.setText("9000000009");
        forget.findViewById(R.id.submit).performClick();
        assertEquals("Mobile No is not registered", TestSupport.awaitDialog(null));
        TestSupport.ok();
        assertFalse(forget.isFinishing());
    }
}
