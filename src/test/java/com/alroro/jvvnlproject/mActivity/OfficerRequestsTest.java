/*
 * Exercises officer request lists. ComplaintListActivity is opened from a dashboard row and
 * filtered by statusSpnr to Pending, All or Closed. In UpdateStatusActivity, the officer of office
 * 101 replies to and closes a request, while the officer of office 202 can only read.
 * NoCurrentListActivity lists complaints between a from date and a to date. The closing test keeps
 * ActivityControllers for the dashboard and the list so it can pause and resume them and watch
 * both reload. Another test binds OComplaintAdaptar directly to check that a reused view holder
 * matches a fresh one.
 */
package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mAdapter.OComplaintAdaptar;
import com.alroro.jvvnlproject.mModel.OComplaintModel;
import com.alroro.jvvnlproject.mUtils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfficerRequestsTest {

    private static String shown(RecyclerView recycler) {
        // Before the first load the adapter is null, so "" is returned rather than reading any
        // rows.
        return recycler.getAdapter() == null ? "" : TestSupport.rows(recycler);
    }

    /** The list row whose request number is id. */
    private static View requestRow(RecyclerView recycler, String id) {
        shown(recycler);
        // Only the child views currently attached are scanned, so a request outside the laid-out
        // rows is reported as not listed.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // contentEquals compares the id with the CharSequence from getText without converting
            // it to a String first.
            if (id.contentEquals(((TextView) recycler.getChildAt(i).findViewById(R.id.reqTxtVw)).getText())) return recycler.getChildAt(i);
        }
        throw new AssertionError(id + " not listed: " + shown(recycler));
    }

    private static void filter(android.app.Activity list, String status) {
        TestSupport.type(list, R.id.statusSpnr, status);
    }

    @Test
    public void requestListShowsPendingFirstThenAllAndClosed() {
        ServiceRequestActivity dashboard = TestSupport.officerDashboard("101", "6");
        TestSupport.tapRow(dashboard, "Bill Correction");
        // The Bill Correction row opens the list with the "id" extra "1".
        assertEquals("1", shadowOf(dashboard).peekNextStartedActivity().getStringExtra("id"));
        ComplaintListActivity list = TestSupport.startNext(dashboard, ComplaintListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.complaintRecyVw);
        String pending = TestSupport.rows(recycler);
        // Pending is the selected filter when the list first opens.
        assertEquals("Pending", TestSupport.text(list, R.id.statusSpnr));
        assertTrue(pending, pending.contains("70001") && pending.contains("Meter reading in October bill"));
        assertFalse(pending, pending.contains("70008"));

        // All adds closed request 70008; Closed then keeps it with its reply and drops pending
        // 70001.
        filter(list, "All");
        String all = shown(recycler);
        assertTrue(all, all.contains("70001") && all.contains("70008"));

        filter(list, "Closed");
        String closed = shown(recycler);
        assertTrue(closed, closed.contains("70008") && closed.contains("Payment adjusted in the December bill"));
        assertFalse(closed, closed.contains("70001"));
    }

    @Test
    public void aroRepliesAndClosesRequestAndListsShowItClosed() {
        TestSupport.officerSignedIn("101", "6");
        // Built through a controller rather than officerDashboard so that pause and resume can be
        // driven later.
        ActivityController<ServiceRequestActivity> board = Robolectric.buildActivity(ServiceRequestActivity.class,
                new Intent().putExtra("type", "emp")).setup();
        String before = TestSupport.dashboardRows(board.get());
        // The regex pulls the Name Change count out of the dashboard text; (?s) lets .* cross line
        // breaks, so "...\nName Change=4\n..." yields 4.
        int pendingBefore = Integer.parseInt(before.replaceAll("(?s).*\nName Change=(\\d+)\n.*", "$1"));
        TestSupport.tapRow(board.get(), "Name Change");
        // The list is built from the intent the dashboard queued, also through a controller.
        ActivityController<ComplaintListActivity> listCtl = Robolectric.buildActivity(ComplaintListActivity.class,
                shadowOf(board.get()).getNextStartedActivity()).setup();
        RecyclerView recycler = listCtl.get().findViewById(R.id.complaintRecyVw);
        TestSupport.waitFor(() -> recycler.getAdapter() != null);

        requestRow(recycler, "70006").performClick();
        // The list is paused while the update screen is in front, so the later resume starts its
        // reload.
        listCtl.pause();
        UpdateStatusActivity update = TestSupport.startNext(listCtl.get(), UpdateStatusActivity.class);
        assertEquals("Mrs Priya Verma", TestSupport.text(update, R.id.nameEdtVw));
        // The done button is visible for this officer, so the request can be closed.
        assertEquals(View.VISIBLE, update.findViewById(R.id.doneImgVw).getVisibility());

        EditText reply = update.findViewById(R.id.rpyEdtVw);
        update.findViewById(R.id.doneImgVw).performClick();
        // An empty reply is refused on the field with this error.
        assertEquals("Please enter a reply for updating status of Complaint", String.valueOf(reply.getError()));

        reply.setText("Name changed as per documents & ID");
        update.findViewById(R.id.doneImgVw).performClick();
        // The closing dialog names the request that was closed.
        TestSupport.waitFor(() -> "Request 70006 has been closed successfully".equals(TestSupport.latestAlert()));
        TestSupport.ok();
        assertTrue(update.isFinishing());

        // back on the list: it reloads, the request has left Pending and is listed as Closed
        recycler.setAdapter(null);
        listCtl.resume();
        // The wait also ends on a "No Record Found" toast, for the case where no pending request
        // is left to list.
        TestSupport.waitFor(() -> recycler.getAdapter() != null || "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(recycler).contains("70006"));
        // Under Closed, the row shows the Closed status and the reply as its response.
        filter(listCtl.get(), "Closed");
        View row = requestRow(recycler, "70006");
        assertEquals("Closed", ((TextView) row.findViewById(R.id.statusTxtVw)).getText().toString());
        assertEquals("Name changed as per documents & ID", ((TextView) row.findViewById(R.id.rspValueTxtVw)).getText().toString());

        // the dashboard's pending count follows
        board.pause().resume();
        // Pausing and resuming the dashboard reloads its counts, and the Name Change count must
        // drop by exactly one.
        TestSupport.waitFor(() -> TestSupport.dashboardRows(board.get()).contains("\nName Change=" + (pendingBefore - 1) + "\n"));
    }

    @Test
    public void otherOfficersSeeTheShorterListAndOnlyRead() {
        ServiceRequestActivity dashboard = TestSupport.officerDashboard("202", "3");
        String rows = TestSupport.dashboardRows(dashboard);
        // Office 202 sees 9 rows, without View Complaints and New Connection, against 11 for
        // office 101.
        assertEquals(rows, 9, rows.split("\n").length);
        assertFalse(rows, rows.contains("View  Complaints") || rows.contains("New Connection"));
        TestSupport.tapRow(dashboard, "Category Change");
        ComplaintListActivity list = TestSupport.startNext(dashboard, ComplaintListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.complaintRecyVw);
        TestSupport.waitFor(() -> recycler.getAdapter() != null);
        requestRow(recycler, "70007").performClick();
        UpdateStatusActivity update = TestSupport.startNext(list, UpdateStatusActivity.class);
        assertEquals("LT-2 Non Domestic", TestSupport.text(update, R.id.newTariffEdtVw));
        // The hidden done button and the disabled reply field leave this officer read-only.
        assertEquals(View.GONE, update.findViewById(R.id.doneImgVw).getVisibility());
        assertFalse(update.findViewById(R.id.rpyEdtVw).isEnabled());
    }

    /** One row rebound from request to request of other types, as scrolling does: it shows what a new row shows. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void recycledRowShowsTheDetailsOfItsNewType() {
        ArrayList<OComplaintModel> models = new ArrayList<>();
        // In this order every type differs from the one before it, so each rebind changes type;
        // every model has an empty reply and isReconnection "1".
        for (String type : "1 2 4 5 1 4 7 5 4 3 6".split(" ")) {
            OComplaintModel model = new OComplaintModel();
            model.setType(type);
            model.setReply("");
            model.setIsReconnection("1");
            models.add(model);
        }
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.Adapter adapter = new OComplaintAdaptar(parent.getContext(), models);
        // One holder is created once and then reused for every position, as it would be while
        // scrolling.
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 0);
        for (int i = 0; i < models.size(); i++) {
            RecyclerView.ViewHolder fresh = adapter.createViewHolder(parent, 0);
            // Each position is bound to a new holder and to the reused one, and their texts must
            // match, so any field set for an earlier type must be reset; the message names the
            // current and previous types, which are the same at position 0.
            adapter.bindViewHolder(fresh, i);
            adapter.bindViewHolder(row, i);
            assertEquals("type " + models.get(i).getType() + " after " + models.get(Math.max(i - 1, 0)).getType(),
                    TestSupport.texts(fresh.itemView), TestSupport.texts(row.itemView));
        }
    }

    private static Calendar daysAgo(int days) {
        // Starts from now and steps back whole days; DAY_OF_MONTH rolls over month and year, so 5
        // days before the 3rd lands in the previous month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    @Test
    public void noCurrentComplaintsBetweenTwoDates() {
        ServiceRequestActivity dashboard = TestSupport.officerDashboard("101", "6");
        TestSupport.tapRow(dashboard, "View  Complaints");
        NoCurrentListActivity list = TestSupport.startNext(dashboard, NoCurrentListActivity.class);
        TextView from = list.findViewById(R.id.from_date);
        TextView to = list.findViewById(R.id.to_date);
        // The from date starts at today's date as DateUtils.getCurrentDate formats it.
        assertEquals(DateUtils.getCurrentDate(), from.getText().toString());
        RecyclerView recycler = list.findViewById(R.id.complaintRecyVw);
        String today = TestSupport.rows(recycler);
        assertTrue(today, today.contains("DKT2612401") && today.contains("DKT2612402"));
        assertFalse(today, today.contains("DKT2612408"));

        // from five days ago: the pending ones of those days, then every status with "All"
        TestSupport.pickDate(from, daysAgo(5));
        // Waiting for DKT2612408, which is absent today, shows that the reload for the five-day
        // range has finished.
        TestSupport.waitFor(() -> shown(recycler).contains("DKT2612408"));
        String pending = shown(recycler);
        assertTrue(pending, pending.contains("DKT2612401") && pending.contains("Geeta Devi"));
        // DKT2612403 and DKT2612405 are not in the Pending view; All brings in 403 as Resolved and
        // 404, while 405 and 406 stay out of this range.
        assertFalse(pending, pending.contains("DKT2612403") || pending.contains("DKT2612405"));
        filter(list, "All");
        String all = shown(recycler);
        assertTrue(all, all.contains("DKT2612403") && all.contains("Resolved") && all.contains("DKT2612404"));
        assertFalse(all, all.contains("DKT2612405") || all.contains("DKT2612406"));
        filter(list, "Pending");
        // Switching back to Pending must give exactly the same rows as before.
        assertEquals(pending, shown(recycler));

        // a from-date after the to-date is refused and both dates go back to today
        TestSupport.pickDate(to, daysAgo(8));
        // A to date 8 days back falls before the from date 5 days back, so it is refused with a
        // toast.
        assertEquals("To Date must be greater than from date", ShadowToast.getTextOfLatestToast());
        assertEquals(DateUtils.getCurrentDate(), from.getText().toString());
        assertEquals(DateUtils.getCurrentDate(), to.getText().toString());

        // the chosen status stays applied when a date change reloads the list
        filter(list, "All");
        TestSupport.pickDate(from, daysAgo(12));
        TestSupport.waitFor(() -> shown(recycler).contains("DKT2612405"));
        assertTrue(shown(recycler).contains("DKT2612403"));
    }
}
