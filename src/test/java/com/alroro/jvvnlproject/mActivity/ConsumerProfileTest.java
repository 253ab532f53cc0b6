/*
 * Drives the consumer and applicant dashboards under Robolectric. Each test builds one through
 * TestSupport.consumerDashboard, passing an id, name, email, mobile and a final flag that is "1"
 * only for NewConsumerProfile. The test then clicks a view or menu item, takes the started screen
 * with TestSupport.startNext and checks what it shows, or answers a dialog through
 * TestSupport.awaitDialog and TestSupport.ok. Results that depend on a server reply are polled
 * with TestSupport.waitFor, while purely local checks only idle the main looper. The password
 * tests share one consumer through fromDashboard.
 */
package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the consumer's and the applicant's dashboards, notifications (method 27) and change password (method 23) from their menus. */
@RunWith(RobolectricTestRunner.class)
public class ConsumerProfileTest {

    /**
     * Joins name, mobile and email with "|" so one assertion checks all three. The order differs
     * from the factory's email-then-mobile arguments: a profile built with email E and mobile M
     * shows "name|M|E".
     */
    private static String shown(Activity a) {
        return ((TextView) a.findViewById(R.id.name)).getText() + "|" + ((TextView) a.findViewById(R.id.mobileno)).getText()
                + "|" + ((TextView) a.findViewById(R.id.emails)).getText();
    }

    @Test
    public void dashboardShowsLoginAndViewBillOffersMappedKNos() {
        ConsumerProfile profile = TestSupport.consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma",
                "ravi@example.com", "9876543210", "0");
        assertEquals("Ravi Sharma|9876543210|ravi@example.com", shown(profile));
        PreferenceUtil prefs = PreferenceUtil.getInstance(profile);
        // The K No set is stored only after the dashboard's request returns, so the test polls
        // until it is non-null before comparing it.
        TestSupport.waitFor(() -> prefs.getkno() != null);
        Set<String> expected = new HashSet<>();
        expected.add("210110000011");
        expected.add("210110000012");
        assertEquals(expected, prefs.getkno());

        // The bill screen must offer exactly the stored K Nos, compared as a set so order and
        // duplicates in the spinner do not matter.
        profile.findViewById(R.id.viewbill).performClick();
        ViewBill viewBill = TestSupport.startNext(profile, ViewBill.class);
        ListAdapter offered = ((MaterialBetterSpinner) viewBill.findViewById(R.id.material_spinner1)).getAdapter();
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < offered.getCount(); i++) {
            // String.valueOf turns each adapter item, whatever its type, into the text that is
            // compared.
            shown.add(String.valueOf(offered.getItem(i)));
        }
        assertEquals(expected, shown);
    }

    @Test
    public void logoutClearsLoginAndOpensHome() {
        ConsumerProfile profile = TestSupport.consumerDashboard(ConsumerProfile.class, "1002", "Priya Verma",
                "priya@example.com", "9812345670", "0");
        // The logout entry has the id action_download, and the dialog it raises asks about logging
        // out.
        shadowOf(profile).clickMenuItem(R.id.action_download);
        assertEquals("Do You Want To Logout?", TestSupport.awaitDialog(null));
        TestSupport.ok();
        PreferenceUtil prefs = PreferenceUtil.getInstance(profile);
        assertFalse(prefs.isLoggedIn());
        // Logout must set the stored consumer id and mobile to empty strings, not null, or these
        // equality checks fail.
        assertEquals("", prefs.getconsumer_id());
        assertEquals("", prefs.getmobile());
        // HomeActivity must be the next started screen and the dashboard must finish, so going
        // back cannot return to a logged-out dashboard.
        TestSupport.startNext(profile, HomeActivity.class);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        ConsumerProfile profile = TestSupport.consumerDashboard(ConsumerProfile.class, "1003", "Amit Gupta",
                "amit@example.com", "9123456780", "0");
        profile.onBackPressed();
        assertEquals("Are you sure you want to exit app.", TestSupport.awaitDialog(null));
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses the dialog. A second back press must raise the
        // question again, and only OK finishes the activity.
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(profile.isFinishing());
        profile.onBackPressed();
        TestSupport.awaitDialog(asked);
        TestSupport.ok();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void applicantDashboardEntriesWork() {
        // With flag "1" the applicant dashboard is built, and it uses the same header view ids, so
        // shown works on it too.
        NewConsumerProfile profile = TestSupport.consumerDashboard(NewConsumerProfile.class, "1006", "Karan Joshi",
                "karan@example.com", "6312345678", "1");
        assertEquals("Karan Joshi|6312345678|karan@example.com", shown(profile));

        profile.findViewById(R.id.viewLayout).performClick();
        ViewConnectionActivity status = TestSupport.startNext(profile, ViewConnectionActivity.class);
        // Application 5001 must appear in this applicant's connection status list.
        assertTrue(TestSupport.rows(status.findViewById(R.id.notRecVw)).contains("5001"));

        // These two entries are checked only for the screen they start.
        profile.findViewById(R.id.new_connection).performClick();
        TestSupport.startNext(profile, NewConnectionActivity.class);
        profile.findViewById(R.id.edit).performClick();
        TestSupport.startNext(profile, EditProfileNewUser.class);
    }

    /**
     * Takes the NotificationActivity the given screen has just started and flattens its list rows.
     * Only an Activity is needed, so the consumer and officer tests both use it.
     */
    private static String shownList(Activity from) {
        return TestSupport.rows(TestSupport.startNext(from, NotificationActivity.class).findViewById(R.id.notRecVw));
    }

    @Test
    public void consumerSeesOwnNotifications() {
        ConsumerProfile profile = TestSupport.consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma",
                "ravi@example.com", "9876543210", "0");
        shadowOf(profile).clickMenuItem(R.id.notification);
        String shown = shownList(profile);
        // The rows are passed as the failure message so a failing run prints the whole list. The
        // absence of another consumer's K No shows that notifications are filtered per consumer.
        assertTrue(shown, shown.contains("Your bill for Dec 2026 of K No 210110000011 has been generated."));
        assertTrue(shown, !shown.contains("210110000023"));
    }

    @Test
    public void officerSeesOfficeNotifications() {
        ServiceRequestActivity officer = TestSupport.officerDashboard("EMP101", "6");
        shadowOf(officer).clickMenuItem(R.id.notification);
        // peekNextStartedActivity leaves the intent queued, so shownList can still take the same
        // screen after its "layout" extra is checked.
        assertEquals("office", shadowOf(officer).peekNextStartedActivity().getStringExtra("layout"));
        String shown = shownList(officer);
        assertTrue(shown, shown.contains("New connection application 5001 awaits your approval."));
        assertTrue(shown, !shown.contains("Meeting"));
    }

    @Test
    public void consumerWithoutNotificationsIsTold() throws Exception {
        ConsumerProfile profile = TestSupport.consumerDashboard(ConsumerProfile.class,
                TestSupport.registeredConsumer("9444000406"), "Test Consumer", "test@example.com", "9444000406", "0");
        shadowOf(profile).clickMenuItem(R.id.notification);
        TestSupport.startNext(profile, NotificationActivity.class);
        assertEquals("No Notification Found", TestSupport.awaitDialog(null));
    }

    // change password (method 23): consumer 1005 only, the one whose password tests may change
    private static ChangePassword fromDashboard() {
        // Opens ChangePassword from the passwordLayout menu item and returns that screen.
        ConsumerProfile profile = TestSupport.consumerDashboard(ConsumerProfile.class, "1005", "Neha Singh",
                "neha@example.com", "7012345678", "0");
        shadowOf(profile).clickMenuItem(R.id.passwordLayout);
        return TestSupport.startNext(profile, ChangePassword.class);
    }

    /**
     * Fills all three fields and submits, then idles the main looper so local validation (field
     * errors, toasts) has run. Server replies still need waitFor or awaitDialog.
     */
    private static void submit(ChangePassword screen, String old, String next, String confirm) {
        TestSupport.type(screen, R.id.old_pass, old);
        TestSupport.type(screen, R.id.new_pass, next);
        TestSupport.type(screen, R.id.confirm_pass, confirm);
        screen.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newPasswordWorksAtNextSignIn() {
        ChangePassword screen = fromDashboard();
        submit(screen, "Neha@1234", "Neha@5678", "Neha@5678");
        assertEquals("Password changed successfully", TestSupport.awaitDialog(null));
        TestSupport.ok();
        assertTrue(screen.isFinishing());

        // A fresh sign-in screen checks what the server stored: the old password is rejected and
        // starts nothing, and the new one logs in and opens the dashboard.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Invalid Mobile No or Password", TestSupport.signIn(main, "7012345678", "Neha@1234"));
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertTrue(TestSupport.signIn(main, "7012345678", "Neha@5678").startsWith("Login Successful"));
        TestSupport.startNext(main, ConsumerProfile.class);
    }

    @Test
    public void validateRulesAndWrongOldPassword() {
        ChangePassword screen = fromDashboard();
        EditText next = screen.findViewById(R.id.new_pass);
        String rule = "Password should be of min. 8 alphanumeric characters with a special symbol @$%.";
        // A too-short password and one without a special symbol both put the same rule text on the
        // new-password field. The error is cleared in between so the second check cannot pass on
        // the first one's leftover error.
        submit(screen, "Neha@1234", "Ne@12", "Ne@12");
        assertEquals(rule, String.valueOf(next.getError()));
        next.setError(null);
        submit(screen, "Neha@1234", "Neha12345", "Neha12345");
        assertEquals(rule, String.valueOf(next.getError()));
        // A mismatch and a reuse of the old password are reported by toasts. Afterwards, no dialog
        // and a hidden progress bar show that none of these four attempts reached the server.
        submit(screen, "Neha@1234", "Neha@5678", "Neha@5679");
        assertEquals("New Password and Confirm Password Mismatches", ShadowToast.getTextOfLatestToast());
        submit(screen, "Neha@1234", "Neha@1234", "Neha@1234");
        assertEquals("Old password and new password cannot be same", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());

        // The toast count is taken before submitting, so waitFor can see the server's toast
        // arrive. A wrong old password passes every local check and is refused only by the server,
        // leaving the screen open.
        int toasts = ShadowToast.shownToastCount();
        submit(screen, "Wrong@1234", "Neha@9999", "Neha@9999");
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Old Password is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
