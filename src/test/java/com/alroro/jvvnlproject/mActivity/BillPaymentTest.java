/*
 * Covers paying a bill, the receipt list and the bill history, each reached from the consumer
 * dashboard through ViewBill with a typed K No. The payment test follows MakePaymentDetails to the
 * Web screen, reads the URL its WebView loaded, fetches that page over HTTP, and then confirms
 * from the view-bill and payment-history screens that nothing got recorded. The history tests open
 * a row's receipt, count the bills, and check that an unknown K No is refused before any screen
 * opens. listed and fetch are shared helpers for the list and the page.
 */
package com.alroro.jvvnlproject.mActivity;

import static com.alroro.jvvnlproject.TestSupport.consumerDashboard;
import static com.alroro.jvvnlproject.TestSupport.openViewBill;
import static com.alroro.jvvnlproject.TestSupport.text;
import static com.alroro.jvvnlproject.TestSupport.typeAndSubmit;
import static com.alroro.jvvnlproject.TestSupport.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mCommon.Web;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Make payment (method 9 → gateway page), payment history with receipts (method 11) and bill history (method 24). */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    /**
     * PaymentHistory and ViewBillHistory both use the recyclerAE id, so one helper serves both
     * screens.
     */
    private static RecyclerView listed(android.app.Activity activity) {
        return TestSupport.laidOut(activity.findViewById(R.id.recyclerAE));
    }

    @Test
    public void payOpensTheGatewayAndTheBillStaysUnpaid() throws Exception {
        ConsumerProfile profile = consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma",
                "user@example.com", "9876543210", "0");
        ViewBill viewBill = openViewBill(profile, R.id.makepayment);
        typeAndSubmit(viewBill, "210110000012");
        waitStarted(viewBill);
        MakePaymentDetails details = TestSupport.startNext(viewBill, MakePaymentDetails.class);
        // The bill number, amount and unpaid status come from the current bill of K No
        // 210110000012.
        assertEquals("2612000012", text(details, R.id.bill_no));
        assertEquals("4018.00", text(details, R.id.amount_pay));
        assertEquals("Unpaid", text(details, R.id.status));

        details.findViewById(R.id.pay).performClick();
        // Pay starts the next screen with the transaction and the K No as extras; the transaction
        // is the bill number with a TXN prefix, so 2612000012 becomes TXN2612000012.
        Intent next = shadowOf(details).peekNextStartedActivity();
        assertEquals("TXN2612000012", next.getStringExtra("transaction"));
        assertEquals("210110000012", next.getStringExtra("kno"));
        Web web = TestSupport.startNext(details, Web.class);
        // The WebView is the first child of the content root, which means Web uses it as its whole
        // content view.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The gateway URL carries the consumer id, the transaction and the K No as query
        // parameters.
        assertEquals("https://app-server.example/mobmakepayment.aspx?consumerid=1001&transactionid=TXN2612000012&kno=210110000012", url);
        // Fetching the page checks what the gateway actually serves for these parameters, beyond
        // the URL the WebView was given.
        String html = fetch(url);
        assertTrue(html, html.contains("Payment Gateway") && html.contains("Ravi Sharma (ID 1001)")
                && html.contains("Bill No 2612000012") && html.contains("No payment has been recorded"));

        // afterwards the bill is still unpaid and has no receipt
        ViewBill again = openViewBill(profile, R.id.viewbill);
        typeAndSubmit(again, "210110000012");
        waitStarted(again);
        assertEquals("Unpaid", text(TestSupport.startNext(again, ViewBillDetails.class), R.id.status));
        ViewBill history = openViewBill(profile, R.id.view_payment_history);
        typeAndSubmit(history, "210110000012");
        waitStarted(history);
        RecyclerView rows = listed(TestSupport.startNext(history, PaymentHistory.class));
        // The count is the same as in paymentHistoryRowOpensItsReceipt, three receipts, so opening
        // the gateway added no row.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(!TestSupport.texts(rows).contains("2612000012"));
    }

    /** The gateway page does not load (the WebView reports it while the spinner shows): the screen says so. */
    @Test
    public void gatewayPageThatFailsToLoadSaysSo() {
        // Web is started directly with the two extras it reads, so no dashboard or bill lookup is
        // needed.
        Web web = TestSupport.start(Web.class, new Intent().putExtra("transaction", "TXN2612000012").putExtra("kno", "210110000012"));
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The load failure is reported through the WebView's own client, passing ERROR_CONNECT and
        // the URL that was being loaded, just as a failed load would.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_CONNECT, "", shadowOf(page).getLastLoadedUrl());
        assertTrue(TestSupport.latestAlert().startsWith("User Cancelled The Request Or There Is Any Issue"));
    }

    /**
     * A plain GET whose whole body is read as UTF-8; getInputStream throws on an error status,
     * which fails the calling test, and try-with-resources closes the stream.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void paymentHistoryRowOpensItsReceipt() {
        ViewBill viewBill = openViewBill(consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma",
                "user@example.com", "9876543210", "0"), R.id.view_payment_history);
        typeAndSubmit(viewBill, "210110000011");
        waitStarted(viewBill);
        PaymentHistory history = TestSupport.startNext(viewBill, PaymentHistory.class);
        RecyclerView rows = listed(history);
        assertEquals(3, rows.getAdapter().getItemCount());
        String shown = TestSupport.texts(rows);
        assertTrue(shown, shown.contains("RC2609000011") && shown.contains("RC2610000011") && shown.contains("RC2611000011"));

        // Position 0 holds the most recent receipt, RC2611000011, whose details are checked below.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        BillReceiptDetails receipt = TestSupport.startNext(history, BillReceiptDetails.class);
        assertEquals("RC2611000011", text(receipt, R.id.receipt_num));
        assertEquals("1185.50", text(receipt, R.id.recipt_amount));
        assertEquals("Cheque", text(receipt, R.id.payment_mode));
        assertEquals("Nov 2026", text(receipt, R.id.bill_cycle));
        assertEquals("210110000011", text(receipt, R.id.kno));
    }

    @Test
    public void billHistoryListsTheBills() {
        ViewBill viewBill = openViewBill(consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma",
                "user@example.com", "9876543210", "0"), R.id.view_bill_history);
        typeAndSubmit(viewBill, "210110000011");
        waitStarted(viewBill);
        RecyclerView rows = listed(TestSupport.startNext(viewBill, ViewBillHistory.class));
        // K No 210110000011 has four bills, and the text must include both the newest and the
        // oldest bill number.
        assertEquals(4, rows.getAdapter().getItemCount());
        String shown = TestSupport.texts(rows);
        assertTrue(shown, shown.contains("2612000011") && shown.contains("2609000011") && shown.contains("1224.50"));
    }

    @Test
    public void historiesOfAnUnknownKNoAreRefusedByTheAccountCheck() {
        ConsumerProfile profile = consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma",
                "user@example.com", "9876543210", "0");
        // The same refusal is expected from both history entries of the dashboard.
        for (int entry : new int[]{R.id.view_payment_history, R.id.view_bill_history}) {
            ViewBill viewBill = openViewBill(profile, entry);
            // The toasts are reset on each pass so the second pass cannot match the toast left by
            // the first.
            ShadowToast.reset();
            typeAndSubmit(viewBill, "219999999999");
            TestSupport.awaitToast("Invalid K No");
            assertNull(shadowOf(viewBill).peekNextStartedActivity());
        }
    }
}
