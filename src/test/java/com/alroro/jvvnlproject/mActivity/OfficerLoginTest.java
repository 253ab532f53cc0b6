package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfficerLoginTest {

    /** Home → Employee Login → LoginActivity with the user id and password typed and Login tapped. */
    private static LoginActivity typeLogin(String user, String password) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.empLoginLayout).performClick();
        LoginActivity login = TestSupport.startNext(home, LoginActivity.class);
        ((EditText) login.findViewById(R.id.userId)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private static AlertDialog dialogSaying(String message) {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The texts of a list once its adapter is set. */
    static String listed(RecyclerView recycler) {
        TestSupport.waitFor(() -> recycler.getAdapter() != null);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 20000);
        return TestSupport.texts(recycler);
    }

    /** Taps the dashboard row with that title. */
    static void tapRow(ServiceRequestActivity dashboard, String title) {
        String[] rows = dashboardRows(dashboard).split("\n");
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].startsWith(title + "=")) {
                ((RecyclerView) dashboard.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError(title);
    }

    /** The dashboard's rows once method 32 has answered: "title=pending" per line. */
    static String dashboardRows(ServiceRequestActivity dashboard) {
        RecyclerView recycler = dashboard.findViewById(R.id.recyclerView);
        listed(recycler);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            View row = recycler.findViewHolderForAdapterPosition(i).itemView;
            TextView pending = row.findViewById(R.id.pendTxtVw);
            out.append(((TextView) row.findViewById(R.id.meter_request)).getText())
                    .append('=').append(pending.getVisibility() == View.VISIBLE ? pending.getText() : "-").append('\n');
        }
        return out.toString();
    }

    static void signedIn(String officerId, String userType) {
        PreferenceUtil prefs = PreferenceUtil.getInstance(TestSupport.freshApp());
        prefs.setOfficeid(officerId);
        prefs.setOfficerName("Officer " + officerId);
        prefs.setUserType(userType);
        prefs.setLoggedIn(true);
    }

    /** The dashboard of a signed-in officer, as SplashActivity opens it. */
    static ServiceRequestActivity dashboard(String officerId, String userType) {
        signedIn(officerId, userType);
        return Robolectric.buildActivity(ServiceRequestActivity.class, new Intent().putExtra("type", "emp")).setup().get();
    }

    @Test
    public void employeeSignInOpensRequestTypesWithPendingCounts() {
        PreferenceUtil prefs = PreferenceUtil.getInstance(TestSupport.freshApp());
        LoginActivity login = typeLogin("EMP101", "Officer@101");
        ok(dialogSaying("Login Successful. Welcome Vikram Rathore"));
        assertEquals("101 6 Vikram Rathore 9414012345 true", prefs.getOfficeid() + " " + prefs.getUserType() + " "
                + prefs.getOfficerName() + " " + prefs.getOfficerMobile() + " " + prefs.isLoggedIn());
        assertEquals("emp", shadowOf(login).peekNextStartedActivity().getStringExtra("type"));
        assertTrue(login.isFinishing());

        String rows = dashboardRows(TestSupport.startNext(login, ServiceRequestActivity.class));
        assertEquals(rows, 11, rows.split("\n").length);
        assertTrue(rows, rows.startsWith("Bill History=") && rows.contains("\nView  Complaints=")
                && rows.contains("\nNew Connection="));
        // the seven request types and New Connection carry the pending counts of method 32
        assertEquals(rows, 8, java.util.Arrays.stream(rows.split("\n")).filter(l -> l.matches(".*=\\d+")).count());
    }

    @Test
    public void wrongPasswordShowsTheServersAnswerAndSavesNothing() {
        PreferenceUtil prefs = PreferenceUtil.getInstance(TestSupport.freshApp());
        LoginActivity login = typeLogin("EMP101", "wrong-password");
        ok(dialogSaying("Invalid User ID or Password"));
        assertEquals("", prefs.getOfficeid());
        assertFalse(prefs.isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // an empty password is refused on the screen
        ((EditText) login.findViewById(R.id.password)).setText("");
        login.findViewById(R.id.login).performClick();
        assertEquals("Please Enter Password", String.valueOf(((EditText) login.findViewById(R.id.password)).getError()));
        assertEquals(View.GONE, login.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void logoutFromOfficerMenuClearsTheOfficerFields() {
        ServiceRequestActivity dashboard = dashboard("101", "6");
        PreferenceUtil prefs = PreferenceUtil.getInstance(dashboard);
        prefs.setOfficerMobile("9414012345");
        shadowOf(dashboard).clickMenuItem(R.id.action_logout);
        ok(dialogSaying("Do You Want To Logout?"));
        assertEquals("||||false", prefs.getOfficeid() + "|" + prefs.getUserType() + "|" + prefs.getOfficerName() + "|"
                + prefs.getOfficerMobile() + "|" + prefs.isLoggedIn());
        assertTrue(dashboard.isFinishing());
        TestSupport.startNext(dashboard, HomeActivity.class);
    }

    @Test
    public void officerChangesPasswordFromTheMenuAndSignsInWithIt() {
        ServiceRequestActivity dashboard = dashboard("202", "3");
        shadowOf(dashboard).clickMenuItem(R.id.passwordLayout);
        assertEquals("office", shadowOf(dashboard).peekNextStartedActivity().getStringExtra("layout"));
        ChangePassword change = TestSupport.startNext(dashboard, ChangePassword.class);
        EditText old = change.findViewById(R.id.old_pass);
        ((EditText) change.findViewById(R.id.new_pass)).setText("Officer@2026");
        ((EditText) change.findViewById(R.id.confirm_pass)).setText("Officer@2026");

        old.setText("Officer@999");
        change.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> "Old Password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        old.setText("Officer@202");
        change.findViewById(R.id.submit).performClick();
        ok(dialogSaying("Password changed successfully"));
        assertTrue(change.isFinishing());

        typeLogin("EMP202", "Officer@2026");
        dialogSaying("Login Successful. Welcome Meera Nair");
        assertEquals("3", PreferenceUtil.getInstance(TestSupport.freshApp()).getUserType());
    }

    @Test
    public void officerNotificationsFromTheMenu() {
        ServiceRequestActivity dashboard = dashboard("101", "6");
        shadowOf(dashboard).clickMenuItem(R.id.notification);
        NotificationActivity notes = TestSupport.startNext(dashboard, NotificationActivity.class);
        String text = listed(notes.findViewById(R.id.notRecVw));
        assertTrue(text, text.contains("New connection applications") && text.contains("Pending requests"));
        assertFalse(text, text.contains("Meeting"));
    }
}
