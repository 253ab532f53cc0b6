/*
 * Makes a Reconnection request through its form, then checks the status list for the same row. The
 * Pending filter must show only the new request, Closed an older record and All both of them. A
 * request type with no records must give "No Record Found" and leave the list without an adapter.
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

/** Service request status: dashboard → ServiceRequestActivity "request" → a row → ViewServiceActivity (method 38). */
@RunWith(RobolectricTestRunner.class)
public class ViewServiceActivityTest {

    @Test
    public void reconnectionJustMadeIsListedUnderPendingAndFilters() {
        ConsumerProfile home = TestSupport.consumerDashboard(ConsumerProfile.class, "1004", "Sunita Meena", null, null, "0");
        // Row 3 with this K No opens the Reconnection form, which shows the reconnection question.
        ServiceActivity form = TestSupport.openForm(home, 3, "210120000045");
        assertTrue(form.findViewById(R.id.recontLayout).isShown());
        // Answering No submits at once; the listed row later reads "Want to Reconnection your
        // Services: No".
        form.findViewById(R.id.noTxtVw).performClick();
        String number = TestSupport.requestNumberDialog("Reconnection");

        ViewServiceActivity status = TestSupport.openStatus(home, 3);
        // The status screen for row 3 is opened with the id extra "4", which the test pins.
        assertEquals("4", status.getIntent().getStringExtra("id"));
        RecyclerView list = status.findViewById(R.id.notRecVw);
        // The adapter is set only when the server's list arrives, so the test waits for it.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        EditText filter = status.findViewById(R.id.statusSpnr);
        assertEquals("Pending", filter.getText().toString());
        String pending = TestSupport.rows(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(pending, pending.startsWith("Request No\n" + number + "\nK No\n210120000045\n"));
        assertTrue(pending, pending.contains("Want to Reconnection your Services: No\nStatus\nPending\n"));

        // Changing the filter's text re-filters at once; the rows are read straight after without
        // waiting.
        filter.setText("Closed");
        String closed = TestSupport.rows(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(closed, closed.startsWith("Request No\n70004\n") && closed.contains("Supply restored after payment of dues"));

        filter.setText("All");
        // All shows the pending and the closed request together: 1 + 1 = 2.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(TestSupport.rows(list).contains("Request No\n70004\n"));

        // a type without requests: the server's Status "0" → "No Record Found"
        status = TestSupport.openStatus(home, 0);
        // awaitDialog(null) waits for a dialog and returns its message.
        assertEquals("No Record Found", TestSupport.awaitDialog(null));
        assertEquals(null, ((RecyclerView) status.findViewById(R.id.notRecVw)).getAdapter());
    }
}
