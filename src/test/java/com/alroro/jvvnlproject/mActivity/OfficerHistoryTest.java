package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfficerHistoryTest {

    /** Officer dashboard row → ViewBill with the K No typed and its action. */
    private static ViewBill viewBillFor(String title, String kno) {
        ServiceRequestActivity dashboard = OfficerLoginTest.dashboard("101", "6");
        OfficerLoginTest.tapRow(dashboard, title);
        ViewBill viewBill = TestSupport.startNext(dashboard, ViewBill.class);
        assertEquals(View.GONE, viewBill.findViewById(R.id.material_spinner1).getVisibility());
        ((EditText) viewBill.findViewById(R.id.knumber)).setText(kno);
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
        return viewBill;
    }

    @Test
    public void officerBillHistoryOfAnyKNo() {
        ViewBill viewBill = viewBillFor("Bill History", "210120000034");
        TestSupport.waitFor(() -> shadowOf(viewBill).peekNextStartedActivity() != null);
        assertEquals("yes", shadowOf(viewBill).peekNextStartedActivity().getStringExtra("isofficer"));
        ViewBillHistory history = TestSupport.startNext(viewBill, ViewBillHistory.class);
        RecyclerView recycler = history.findViewById(R.id.recyclerAE);
        String shown = OfficerLoginTest.listed(recycler);
        assertEquals(4, recycler.getAdapter().getItemCount());
        assertTrue(shown, shown.contains("2612000034") && shown.contains("2609000034"));
    }

    @Test
    public void officerPaymentHistoryAndUnknownKNo() {
        ViewBill viewBill = viewBillFor("Payment History", "210199999999");
        TestSupport.waitFor(() -> "Invalid K No".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(viewBill).peekNextStartedActivity());

        ((EditText) viewBill.findViewById(R.id.knumber)).setText("210120000034");
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
        TestSupport.waitFor(() -> shadowOf(viewBill).peekNextStartedActivity() != null);
        PaymentHistory history = TestSupport.startNext(viewBill, PaymentHistory.class);
        RecyclerView recycler = history.findViewById(R.id.recyclerAE);
        String shown = OfficerLoginTest.listed(recycler);
        assertTrue(shown, shown.contains("RC2611000034") && shown.contains("RC2609000034"));
        assertTrue(shown, !shown.contains("RC2612000034"));
    }

    @Test
    public void detailActivityShowsTheAccountOfAKNo() {
        TestSupport.freshApp();
        DetailActivity detail = TestSupport.start(DetailActivity.class, new Intent().putExtra("kno", "210120000045"));
        TextView name = detail.findViewById(R.id.con_name);
        TestSupport.waitFor(() -> name.getText().length() > 0);
        assertEquals("Sunita Meena", name.getText().toString());
        assertEquals("210120000045", ((TextView) detail.findViewById(R.id.kno)).getText().toString());
        assertEquals("1102", ((TextView) detail.findViewById(R.id.office_code)).getText().toString());

        TestSupport.start(DetailActivity.class, new Intent().putExtra("kno", "210199999999"));
        TestSupport.waitFor(() -> "Invalid K No".equals(ShadowToast.getTextOfLatestToast()));
    }
}
