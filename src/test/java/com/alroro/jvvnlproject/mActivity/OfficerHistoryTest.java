/*
 * Drives officer history screens under Robolectric. The Bill History and Payment History rows of
 * the officer dashboard lead to ViewBill, where a typed K No either starts the matching history
 * screen or shows an "Invalid K No" toast. DetailActivity is instead started straight from an
 * intent that carries a kno extra. viewBillFor is the shared setup, and each test then follows the
 * intent ViewBill queued to the next activity and reads its RecyclerView or TextViews.
 */
package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfficerHistoryTest {

    /** Officer dashboard row → ViewBill with the K No typed and its action. */
    private static ViewBill viewBillFor(String title, String kno) {
        ServiceRequestActivity dashboard = TestSupport.officerDashboard("101", "6");
        TestSupport.tapRow(dashboard, title);
        ViewBill viewBill = TestSupport.startNext(dashboard, ViewBill.class);
        // From the officer dashboard the spinner at material_spinner1 must be hidden, so only the
        // typed K No drives the lookup.
        assertEquals(View.GONE, viewBill.findViewById(R.id.material_spinner1).getVisibility());
        TestSupport.typeAndSubmit(viewBill, kno);
        return viewBill;
    }

    @Test
    public void officerBillHistoryOfAnyKNo() {
        ViewBill viewBill = viewBillFor("Bill History", "210120000034");
        // Waits until ViewBill has started its next activity before the intent is inspected; peek
        // leaves that intent queued for startNext below.
        TestSupport.waitStarted(viewBill);
        assertEquals("yes", shadowOf(viewBill).peekNextStartedActivity().getStringExtra("isofficer"));
        ViewBillHistory history = TestSupport.startNext(viewBill, ViewBillHistory.class);
        RecyclerView recycler = history.findViewById(R.id.recyclerAE);
        String shown = TestSupport.rows(recycler);
        // Exactly four history rows exist for this K No, and the two bill numbers checked are
        // among them.
        assertEquals(4, recycler.getAdapter().getItemCount());
        assertTrue(shown, shown.contains("2612000034") && shown.contains("2609000034"));
    }

    @Test
    public void officerPaymentHistoryAndUnknownKNo() {
        ViewBill viewBill = viewBillFor("Payment History", "210199999999");
        TestSupport.awaitToast("Invalid K No");
        // No activity was queued for the unknown K No, so the same ViewBill screen is reused for
        // the retry below.
        assertNull(shadowOf(viewBill).peekNextStartedActivity());

        // A second K No typed on the same screen shows that the refusal left ViewBill usable.
        TestSupport.typeAndSubmit(viewBill, "210120000034");
        TestSupport.waitStarted(viewBill);
        PaymentHistory history = TestSupport.startNext(viewBill, PaymentHistory.class);
        RecyclerView recycler = history.findViewById(R.id.recyclerAE);
        String shown = TestSupport.rows(recycler);
        assertTrue(shown, shown.contains("RC2611000034") && shown.contains("RC2609000034"));
        assertTrue(shown, !shown.contains("RC2612000034"));
    }

    @Test
    public void detailActivityShowsTheAccountOfAKNo() {
        TestSupport.freshApp();
        // DetailActivity is launched directly with only the kno extra, without going through the
        // dashboard.
        DetailActivity detail = TestSupport.start(DetailActivity.class, new Intent().putExtra("kno", "210120000045"));
        TextView name = detail.findViewById(R.id.con_name);
        // The name is filled in after the account loads, so the test waits for a non-empty
        // TextView before it compares any field.
        TestSupport.waitFor(() -> name.getText().length() > 0);
        assertEquals("Sunita Meena", name.getText().toString());
        assertEquals("210120000045", TestSupport.text(detail, R.id.kno));
        assertEquals("1102", TestSupport.text(detail, R.id.office_code));
        assertEquals("Tonk Phatak", TestSupport.text(detail, R.id.connectionarea));

        // A second DetailActivity with an unknown K No answers with the toast instead of filling
        // its fields.
        TestSupport.start(DetailActivity.class, new Intent().putExtra("kno", "210199999999"));
        TestSupport.awaitToast("Invalid K No");
    }
}
