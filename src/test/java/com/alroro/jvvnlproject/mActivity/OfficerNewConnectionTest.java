/*
 * Follows an officer through the new-connection screens: NewConnectionListActivity opened as
 * "emp", then a row to NewConnectionDetailsActivity, then UpdateNewConnectionActivity for a status
 * and ConnectionReleaseActivity for a release. Each submit answers with an alert dialog whose
 * message submitAndAnswer returns, and TestSupport.ok() closes it. The first test carries state
 * across screens: the approval and release of application 5001 must show in a reloaded list and in
 * the applicant's ViewConnectionActivity, opened after PreferenceUtil is switched to consumer
 * 1006. The second test checks the form's required remarks and the refusal for an application that
 * is already released.
 */
package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
public class OfficerNewConnectionTest {

    private static NewConnectionListActivity loaded(NewConnectionListActivity list) {
        // View holders exist only after layout, so the recycler is laid out before row() asks for
        // one.
        TestSupport.laidOut(list.findViewById(R.id.newConnRecyVw));
        return list;
    }

    /** The list's row of that application (method 36 lists the newest first). */
    private static View row(NewConnectionListActivity list, String applicationId) {
        RecyclerView recycler = list.findViewById(R.id.newConnRecyVw);
        // Searches the activity's models list rather than the views, so the row is found by
        // application id whatever order the list uses; the matching index is then taken as the
        // adapter position of its view holder.
        for (int i = 0; i < list.models.size(); i++) {
            if (list.models.get(i).getNewConnectionID().equals(applicationId)) {
                return recycler.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // An application absent from models fails the test with its id in the message.
        throw new AssertionError("application " + applicationId + " not listed");
    }

    private static NewConnectionDetailsActivity details(String applicationId) {
        // Opens the list directly with the type extra "emp" that the dashboard path also uses, so
        // a test can reach the details without the dashboard.
        NewConnectionListActivity list = loaded(TestSupport.start(NewConnectionListActivity.class,
                new Intent().putExtra("type", "emp")));
        row(list, applicationId).performClick();
        // Tapping a row finishes the list as it opens the details.
        assertTrue(list.isFinishing());
        return TestSupport.startNext(list, NewConnectionDetailsActivity.class);
    }

    private static String submitAndAnswer(Activity screen) {
        // The latest alert is cleared first so that the dialog read afterwards must come from this
        // submit.
        ShadowAlertDialog.reset();
        screen.findViewById(R.id.submitBtn).performClick();
        return TestSupport.awaitDialog(null);
    }

    @Test
    public void approveThenReleaseShowsInListAndApplicantsStatus() {
        ServiceRequestActivity dashboard = TestSupport.officerDashboard("101", "6");
        TestSupport.tapRow(dashboard, "New Connection");
        NewConnectionListActivity list = loaded(TestSupport.startNext(dashboard, NewConnectionListActivity.class));
        // Application 5001 starts out Pending for Karan Joshi, before any update is made.
        String karan = TestSupport.texts(row(list, "5001"));
        assertTrue(karan, karan.contains("Karan Joshi") && karan.contains("Pending"));
        row(list, "5001").performClick();
        NewConnectionDetailsActivity details = TestSupport.startNext(list, NewConnectionDetailsActivity.class);
        assertEquals("Karan Joshi", TestSupport.text(details, R.id.nameTxtVw));

        details.findViewById(R.id.updateStatusBtn).performClick();
        // The details screen passes the application id to the update screen as the "id" extra.
        assertEquals("5001", shadowOf(details).peekNextStartedActivity().getStringExtra("id"));
        UpdateNewConnectionActivity update = TestSupport.startNext(details, UpdateNewConnectionActivity.class);
        TestSupport.type(update, R.id.statusSpinner, "Approved");
        update.findViewById(R.id.submitBtn).performClick();
        // Approved without a request id is refused on the field and no dialog appears, so the form
        // did not submit.
        assertEquals("Please enter request Id", TestSupport.error(update, R.id.requestEdtTxt));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TestSupport.type(update, R.id.requestEdtTxt, "NCR2612001");
        TestSupport.type(update, R.id.remarksEdtTxt, "Site inspected");
        // The answer names both the application and its new status.
        assertEquals("Status of application 5001 updated to Approved", submitAndAnswer(update));
        TestSupport.ok();
        // Success finishes the update screen, and the release is then started from the same
        // details screen.
        assertTrue(update.isFinishing());

        details.findViewById(R.id.connectionReleaseBtn).performClick();
        ConnectionReleaseActivity release = TestSupport.startNext(details, ConnectionReleaseActivity.class);
        TestSupport.type(release, R.id.releaseSpinner, "Connection Released");
        TestSupport.type(release, R.id.remarksEdtTxt, "Meter installed");
        assertEquals("Application 5001: Connection Released", submitAndAnswer(release));
        TestSupport.ok();
        assertTrue(release.isFinishing());

        // A freshly started list must show both the release status and the request id entered at
        // approval, so both changes were kept.
        NewConnectionListActivity again = loaded(TestSupport.start(NewConnectionListActivity.class,
                new Intent().putExtra("type", "emp")));
        String after = TestSupport.texts(row(again, "5001"));
        assertTrue(after, after.contains("Connection Released") && after.contains("NCR2612001"));

        // the applicant (consumer 1006) sees it under View Connection Status
        PreferenceUtil prefs = PreferenceUtil.getInstance(TestSupport.freshApp());
        // The office id is cleared and consumer 1006 with isNc "1" is stored, so
        // NewConsumerProfile opens for the applicant instead of the officer.
        prefs.setOfficeid("");
        prefs.setconsumer_id("1006");
        prefs.setIsNc("1");
        NewConsumerProfile profile = Robolectric.buildActivity(NewConsumerProfile.class).setup().get();
        profile.findViewById(R.id.viewLayout).performClick();
        ViewConnectionActivity status = TestSupport.startNext(profile, ViewConnectionActivity.class);
        String shown = TestSupport.rows(status.findViewById(R.id.notRecVw));
        // The applicant's list must carry the id, the status, the request id and the remarks
        // entered at release.
        assertTrue(shown, shown.contains("5001") && shown.contains("Connection Released")
                && shown.contains("NCR2612001") && shown.contains("Meter installed"));
    }

    @Test
    public void releasedApplicationIsRefusedAndRemarksAreRequired() {
        TestSupport.officerSignedIn("101", "6");
        NewConnectionDetailsActivity details = details("5003");
        // Application 5003 is already released before the test changes anything.
        assertEquals("Connection Released", TestSupport.text(details, R.id.statusTxtVw));
        details.findViewById(R.id.updateStatusBtn).performClick();
        UpdateNewConnectionActivity update = TestSupport.startNext(details, UpdateNewConnectionActivity.class);
        TestSupport.type(update, R.id.statusSpinner, "Dis Approved");
        update.findViewById(R.id.submitBtn).performClick();
        // Dis Approved without remarks is refused on the field before anything is submitted.
        assertEquals("Please enter remarks.", TestSupport.error(update, R.id.remarksEdtTxt));
        TestSupport.type(update, R.id.remarksEdtTxt, "Documents missing");
        // The refusal comes back as the dialog text, and the update screen stays open afterwards.
        assertEquals("Connection is already released for application 5003", submitAndAnswer(update));
        TestSupport.ok();
        assertFalse(update.isFinishing());
    }
}
