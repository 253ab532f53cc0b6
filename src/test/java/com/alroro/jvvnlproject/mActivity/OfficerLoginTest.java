/*
 * Covers the officer sign-in path from HomeActivity's Employee Login through LoginActivity to the
 * ServiceRequestActivity dashboard. It also covers the officer menu's logout, change-password and
 * notification entries. typeLogin types the credentials and taps Login, and dialogSaying waits for
 * the latest alert to show a given message, after which TestSupport.ok() dismisses it. Results are
 * read from PreferenceUtil fields, from the intents each activity queued, and from whether the
 * activity is finishing. The password test depends on its own change being honoured by a later
 * login within the same test.
 */
package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OfficerLoginTest {

    /** Home → Employee Login → LoginActivity with the user id and password typed and Login tapped. */
    private static LoginActivity typeLogin(String user, String password) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.empLoginLayout).performClick();
        LoginActivity login = TestSupport.startNext(home, LoginActivity.class);
        TestSupport.type(login, R.id.userId, user);
        TestSupport.type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private static void dialogSaying(String message) {
        // A wait rather than an assert, since the dialog shows only after the login answer; the
        // dialog must exist, be showing, and carry exactly this message, so a dismissed earlier
        // dialog does not count.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing() && message.equals(TestSupport.latestAlert()));
    }

    @Test
    public void employeeSignInOpensRequestTypesWithPendingCounts() {
        // The PreferenceUtil instance is taken before login so the fields the login writes can be
        // read from it afterwards.
        PreferenceUtil prefs = PreferenceUtil.getInstance(TestSupport.freshApp());
        LoginActivity login = typeLogin("EMP101", "Officer@101");
        dialogSaying("Login Successful. Welcome Vikram Rathore");
        TestSupport.ok();
        // Joins five fields into one string so that a mismatch reports every value at once; office
        // id 101 and user type 6 are what this account stores.
        assertEquals("101 6 Vikram Rathore 9414012345 true", prefs.getOfficeid() + " " + prefs.getUserType() + " "
                + prefs.getOfficerName() + " " + prefs.getOfficerMobile() + " " + prefs.isLoggedIn());
        // The dashboard learns it was opened by an employee from the "type" extra "emp", the same
        // extra OfficerRequestsTest passes when it builds the dashboard itself.
        assertEquals("emp", shadowOf(login).peekNextStartedActivity().getStringExtra("type"));
        // LoginActivity finishes itself once the dashboard is started.
        assertTrue(login.isFinishing());

        ServiceRequestActivity dashboard = TestSupport.startNext(login, ServiceRequestActivity.class);
        String rows = TestSupport.dashboardRows(dashboard);
        // Office 101 sees 11 rows, whereas office 202 sees 9 in OfficerRequestsTest; "View
        // Complaints" has two spaces and must be matched that way.
        assertEquals(rows, 11, rows.split("\n").length);
        assertTrue(rows, rows.startsWith("Bill History=") && rows.contains("\nView  Complaints=")
                && rows.contains("\nNew Connection="));
        // the seven request types and New Connection carry the pending counts of method 32
        assertEquals(rows, 8, java.util.Arrays.stream(rows.split("\n")).filter(l -> l.matches(".*=\\d+")).count());
        // scrolled down and back on a short screen, each row keeps its own count
        RecyclerView recycler = dashboard.findViewById(R.id.recyclerView);
        // A 300-pixel-high layout fits only some rows, so scrolling 5000 down and back forces rows
        // to be recycled and rebound, and the texts must come out the same as before.
        recycler.layout(0, 0, 1000, 300);
        recycler.scrollBy(0, 5000);
        recycler.scrollBy(0, -5000);
        assertEquals(rows, TestSupport.dashboardRows(dashboard));
    }

    @Test
    public void wrongPasswordShowsTheServersAnswerAndSavesNothing() {
        PreferenceUtil prefs = PreferenceUtil.getInstance(TestSupport.freshApp());
        LoginActivity login = typeLogin("EMP101", "wrong-password");
        // The server's message is shown as the dialog text.
        dialogSaying("Invalid User ID or Password");
        TestSupport.ok();
        // Nothing is stored: the office id stays "" and the logged-in flag stays false.
        assertEquals("", prefs.getOfficeid());
        assertFalse(prefs.isLoggedIn());
        // getNextStartedActivity returns null, so no screen was launched and LoginActivity stays
        // open for another try.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // an empty password is refused on the screen
        TestSupport.type(login, R.id.password, "");
        // The empty password is caught on the field itself, and the progress view staying GONE
        // shows that the check stopped the login before progress was shown.
        login.findViewById(R.id.login).performClick();
        assertEquals("Please Enter Password", TestSupport.error(login, R.id.password));
        assertEquals(View.GONE, login.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void logoutFromOfficerMenuClearsTheOfficerFields() {
        ServiceRequestActivity dashboard = TestSupport.officerDashboard("101", "6");
        PreferenceUtil prefs = PreferenceUtil.getInstance(dashboard);
        // A mobile number is stored here so that the cleared result below also covers that field.
        prefs.setOfficerMobile("9414012345");
        shadowOf(dashboard).clickMenuItem(R.id.action_logout);
        dialogSaying("Do You Want To Logout?");
        TestSupport.ok();
        // All four text fields must become "" and the flag false; the "|" separators make each
        // empty field visible in a failure message.
        assertEquals("||||false", prefs.getOfficeid() + "|" + prefs.getUserType() + "|" + prefs.getOfficerName() + "|"
                + prefs.getOfficerMobile() + "|" + prefs.isLoggedIn());
        assertTrue(dashboard.isFinishing());
        // Logout leads back to HomeActivity as the next started screen.
        TestSupport.startNext(dashboard, HomeActivity.class);
    }

    @Test
    public void officerChangesPasswordFromTheMenuAndSignsInWithIt() {
        ServiceRequestActivity dashboard = TestSupport.officerDashboard("202", "3");
        shadowOf(dashboard).clickMenuItem(R.id.passwordLayout);
        // ChangePassword receives the "layout" extra "office" when it is opened from the officer
        // menu.
        assertEquals("office", shadowOf(dashboard).peekNextStartedActivity().getStringExtra("layout"));
        ChangePassword change = TestSupport.startNext(dashboard, ChangePassword.class);
        EditText old = change.findViewById(R.id.old_pass);
        TestSupport.type(change, R.id.new_pass, "Officer@2026");
        TestSupport.type(change, R.id.confirm_pass, "Officer@2026");

        // A wrong old password is tried first; it only raises a toast and the screen stays open,
        // so the new passwords typed above are reused for the retry.
        old.setText("Officer@999");
        change.findViewById(R.id.submit).performClick();
        TestSupport.awaitToast("Old Password is incorrect");
        assertFalse(change.isFinishing());

        old.setText("Officer@202");
        change.findViewById(R.id.submit).performClick();
        dialogSaying("Password changed successfully");
        TestSupport.ok();
        assertTrue(change.isFinishing());

        // The new password now signs EMP202 in, after the change accepted Officer@202 as the old
        // password.
        typeLogin("EMP202", "Officer@2026");
        dialogSaying("Login Successful. Welcome Meera Nair");
        // User type "3" matches the officerDashboard("202", "3") setup of this test.
        assertEquals("3", PreferenceUtil.getInstance(TestSupport.freshApp()).getUserType());
    }

    @Test
    public void officerNotificationsFromTheMenu() {
        ServiceRequestActivity dashboard = TestSupport.officerDashboard("101", "6");
        shadowOf(dashboard).clickMenuItem(R.id.notification);
        NotificationActivity notes = TestSupport.startNext(dashboard, NotificationActivity.class);
        String text = TestSupport.rows(notes.findViewById(R.id.notRecVw));
        // Office 101's notifications must include these two entries and leave out "Meeting".
        assertTrue(text, text.contains("New connection applications") && text.contains("Pending requests"));
        assertFalse(text, text.contains("Meeting"));
    }
}
