/*
 * Opens complaint status from the dashboard's track_status and checks the consumer's complaint
 * list along with its filtering by complaint id.
 */
package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Complaint status: dashboard track_status → ViewComplaint (method 14). Registering one: DashboardPagesTest. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    @Test
    public void complaintStatusListsTheConsumersComplaintsAndFindsOneById() {
        ConsumerProfile home = TestSupport.consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma", null, null, "0");
        home.findViewById(R.id.track_status).performClick();
        ViewComplaint status = TestSupport.startNext(home, ViewComplaint.class);
        RecyclerView list = status.findViewById(R.id.recyclerAE);
        // The adapter is only set once the complaints have loaded, so the count is read after
        // that.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // Each row is rendered as label and value lines, with a bar ending each row.
        String rows = TestSupport.rows(list);
        assertTrue(rows, rows.contains("Complaint ID\n401\n") && rows.contains("Complaint ID\n406\n")
                && rows.contains("Complaint ID\n407\n"));

        EditText id = status.findViewById(R.id.complaint_ids);
        // Typing an id narrows the list down to that complaint: 407 leaves one row, 999 leaves
        // none.
        id.setText("407");
        rows = TestSupport.rows(list);
        assertTrue(rows, rows.startsWith("Request No\nDKT2612407\nComplaint ID\n407\nCategory\nMeter Burnt\nK No\n"
                + "210110000012\nConsumer Name\nRavi Sharma\n") && rows.endsWith("Status\nClosed\n|"));
        id.setText("999");
        assertEquals(0, list.getAdapter().getItemCount());
        // Clearing the id brings back all three rows; the wait allows for that to happen after the
        // change.
        id.setText("");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
    }
}
