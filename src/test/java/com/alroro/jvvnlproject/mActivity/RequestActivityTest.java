/*
 * Drives the non-energy bill lookup through a single request-number field. An empty field is
 * refused with an error and no adapter is set. A known number fills the demand list with its
 * charge lines. An unknown number shows a dialog, leaves the list empty and shows the message in
 * the no-record view.
 */
package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Non-energy bill: dashboard nonEBill → RequestActivity → method 39 → DemandAdaptar. */
@RunWith(RobolectricTestRunner.class)
public class RequestActivityTest {

    @Test
    public void requestNumberListsItsDemandLinesAndUnknownOneIsRefused() {
        ConsumerProfile home = TestSupport.consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma", null, null, "0");
        home.findViewById(R.id.nonEBill).performClick();
        RequestActivity screen = TestSupport.startNext(home, RequestActivity.class);
        EditText number = screen.findViewById(R.id.requestNo);
        RecyclerView lines = screen.findViewById(R.id.demandRecyVw);
        TextView none = screen.findViewById(R.id.noRecordTxtVw);

        screen.findViewById(R.id.submit).performClick();
        // The empty field is refused on the EditText itself, and no list is loaded.
        assertEquals("Please Enter Request No", number.getError());
        assertEquals(null, lines.getAdapter());

        number.setText("NE2026001");
        screen.findViewById(R.id.submit).performClick();
        // The lines appear only after the lookup completes, so the test waits for an adapter.
        TestSupport.waitFor(() -> lines.getAdapter() != null);
        assertEquals(3, lines.getAdapter().getItemCount());
        String rows = TestSupport.rows(lines);
        // Each row's text is its label lines followed by "Amount | value"; the three lines here
        // are 300.00, 1500.00 and 54.00.
        assertTrue(rows, rows.contains("Charge Code\nMeter Testing Fee\nAmount | 300.00\n"));
        assertTrue(rows, rows.contains("Security Deposit\nAmount | 1500.00\n") && rows.contains("GST\nAmount | 54.00\n"));
        assertEquals(View.GONE, none.getVisibility());

        number.setText("NE2099999");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Invalid Request No", TestSupport.awaitDialog(null));
        // The adapter stays in place but holds 0 items, so the lines from NE2026001 no longer
        // show.
        assertEquals(0, lines.getAdapter().getItemCount());
        assertEquals("Invalid Request No", none.getText().toString());
        // The refusal also replaces the hidden no-record view's text and makes it visible.
        assertEquals(View.VISIBLE, none.getVisibility());
    }
}
