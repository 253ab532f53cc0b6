/*
 * Drives the consumer dashboard in Robolectric through the ViewBill screen, both to map a further
 * K No to the consumer and to open the consumption chart. mapScreen opens ViewBill from the fab
 * and confirms its heading. account fills in the bill number and the K No, submits, and returns
 * AccountDetails once it shows that K No. The tests then tap the download menu item to confirm the
 * mapping. The mapping test clears the K No list held in PreferenceUtil and expects
 * ConsumerProfile to fill it again.
 */
package com.alroro.jvvnlproject.mActivity;

import static com.alroro.jvvnlproject.TestSupport.consumerDashboard;
import static com.alroro.jvvnlproject.TestSupport.latestAlert;
import static com.alroro.jvvnlproject.TestSupport.openViewBill;
import static com.alroro.jvvnlproject.TestSupport.text;
import static com.alroro.jvvnlproject.TestSupport.typeAndSubmit;
import static com.alroro.jvvnlproject.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import java.util.Arrays;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Map another K No (fab → ViewBill "Map K.No" → AccountDetails, methods 4 and 7) and the consumption chart (method 25). */
@RunWith(RobolectricTestRunner.class)
public class BillAccountTest {

    /**
     * The heading check makes sure ViewBill opened in its map mode before anything is typed, so a
     * later failure cannot come from landing on the wrong screen.
     */
    private static ViewBill mapScreen(ConsumerProfile profile) {
        ViewBill viewBill = openViewBill(profile, R.id.fab);
        assertEquals("Map K.No", text(viewBill, R.id.headingTxtVw));
        return viewBill;
    }

    /**
     * The bill number goes in before the submit because a K No sent without one only sets the
     * field's error and starts nothing, as mappingRulesAndRefusals shows.
     */
    private static AccountDetails account(ViewBill viewBill, String kno, String billNo) {
        TestSupport.type(viewBill, R.id.billNo, billNo);
        typeAndSubmit(viewBill, kno);
        waitStarted(viewBill);
        AccountDetails details = TestSupport.startNext(viewBill, AccountDetails.class);
        // AccountDetails fills its fields after it starts, so the helper returns only once the K
        // No field matches the K No that was submitted.
        TestSupport.waitFor(() -> text(details, R.id.kno).equals(kno));
        return details;
    }

    @Test
    public void mappedKNoJoinsTheConsumersList() {
        // consumer 1004 is mapped to 210120000078 by this test only
        ConsumerProfile profile = consumerDashboard(ConsumerProfile.class, "1004", "Sunita Meena",
                "user@example.com", "8123456789", "0");
        // The bill number 2611000078 belongs to 210120000078, so the server accepts the pair and
        // AccountDetails opens with that account's name, status and area.
        AccountDetails details = account(mapScreen(profile), "210120000078", "2611000078");
        assertEquals("Geeta Devi", text(details, R.id.con_name));
        assertEquals("Disconnected", text(details, R.id.service_status));
        assertEquals("Jawahar Nagar", text(details, R.id.connectionarea));

        // On AccountDetails this menu item confirms the mapping, which then shows a success alert.
        shadowOf(details).clickMenuItem(R.id.action_download);
        TestSupport.waitFor(() -> latestAlert().equals("K No 210120000078 mapped successfully"));
        TestSupport.ok();
        // Pressing OK on the success alert must close AccountDetails.
        assertTrue(details.isFinishing());
        PreferenceUtil prefs = PreferenceUtil.getInstance(details);
        // The list is emptied first, so a size of 2 can only come from ConsumerProfile loading it
        // again: the K No that was already mapped plus the new one.
        prefs.setkno(new java.util.ArrayList<>());
        TestSupport.startNext(details, ConsumerProfile.class);
        TestSupport.waitFor(() -> prefs.getkno().size() == 2);
        assertTrue(prefs.getkno().containsAll(Arrays.asList("210120000045", "210120000078")));
    }

    @Test
    public void mappingRulesAndRefusals() {
        ConsumerProfile profile = consumerDashboard(ConsumerProfile.class, "1004", "Sunita Meena",
                "user@example.com", "8123456789", "0");
        ViewBill viewBill = mapScreen(profile);
        EditText billNo = viewBill.findViewById(R.id.billNo);
        // the list is hidden here, so a K No must be typed
        shadowOf(viewBill).clickMenuItem(R.id.action_download);
        // The error is checked on the typed K No field, because the mapped-K-No dropdown is not
        // offered on this screen.
        assertEquals("Please Enter K.No", ((EditText) viewBill.findViewById(R.id.knumber)).getError().toString());
        // a K No without its bill number: the field's error, no request
        typeAndSubmit(viewBill, "210120000078");
        assertEquals("Please enter bill No.", billNo.getError().toString());
        // a bill number of another K No: the server's Response
        billNo.setText("2611000011");
        typeAndSubmit(viewBill, "210120000078");
        TestSupport.awaitToast("Bill No does not match with K No");
        // No next activity means the mismatched bill number was refused before AccountDetails
        // could open.
        assertNull(shadowOf(viewBill).peekNextStartedActivity());
        // a K No already mapped to this consumer: method 7 refuses it, the screen stays
        AccountDetails details = account(viewBill, "210120000045", "2612000045");
        shadowOf(details).clickMenuItem(R.id.action_download);
        TestSupport.awaitToast("K No 210120000045 is already mapped with your account");
        // After a refusal the screen must stay open, unlike the successful mapping above, which
        // finishes it.
        assertFalse(details.isFinishing());
    }

    @Test
    public void consumptionChartDrawsTheNewestYearsMonthsInOrder() {
        ViewBill viewBill = openViewBill(consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma",
                "user@example.com", "9876543210", "0"), R.id.view_consumption);
        typeAndSubmit(viewBill, "210110000011");
        waitStarted(viewBill);
        ViewConsumptionActivity chart = TestSupport.startNext(viewBill, ViewConsumptionActivity.class);
        LinearLayout container = chart.findViewById(R.id.chart_container);
        TestSupport.waitFor(() -> container.getChildCount() > 0);
        // The last child added to the container is the chart view that holds the data set.
        GraphicalView view = (GraphicalView) container.getChildAt(container.getChildCount() - 1);
        XYSeries kwh = view.getDataset().getSeriesAt(0);
        // These are twelve kWh readings, one per month from January to December of the newest
        // year; series 0 is the consumption series.
        int[] expected = {157, 157, 161, 200, 263, 268, 265, 224, 219, 202, 167, 173};
        assertEquals(12, kwh.getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // Each X value equals its index, 0 to 11, so the months are plotted in calendar order
            // with no gaps.
            assertEquals(i, kwh.getX(i), 0);
            assertEquals(expected[i], kwh.getY(i), 0);
        }
        // The text labels are keyed by X value, so 0.0 has to be January and 11.0 December.
        assertEquals("Jan", view.getRenderer().getXTextLabels().get(0.0));
        assertEquals("Dec", view.getRenderer().getXTextLabels().get(11.0));
        assertEquals("Year 2026", view.getRenderer().getXTitle());
    }

    @Test
    public void consumptionWithoutRowsSaysNoRecordFound() {
        ViewBill viewBill = openViewBill(consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma",
                "user@example.com", "9876543210", "0"), R.id.view_consumption);
        // This K No has no consumption rows, so the chart screen opens but only shows an alert.
        typeAndSubmit(viewBill, "219999999999");
        waitStarted(viewBill);
        ViewConsumptionActivity chart = TestSupport.startNext(viewBill, ViewConsumptionActivity.class);
        TestSupport.waitFor(() -> latestAlert().equals("No Record Found"));
        // No child view means no empty chart was drawn.
        assertEquals(0, ((LinearLayout) chart.findViewById(R.id.chart_container)).getChildCount());
    }
}
