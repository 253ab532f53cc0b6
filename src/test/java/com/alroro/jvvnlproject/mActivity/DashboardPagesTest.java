/*
 * Opens the dashboard's web pages and contact screen and checks what they show. loadedPage reads,
 * through the Robolectric shadow, the URL the screen's WebView last loaded, then fetches that URL
 * itself, so each assertion sees both the address and the served HTML. The complaint flow then
 * parses the served form, posts it as the page would, and follows the returned docket number into
 * the Complaint Status list.
 */
package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register complaint and smart meter (portal pages for the consumer), contact details, from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class DashboardPagesTest {

    /** The URL the screen's WebView loaded, then the page the stub portal serves there. */
    private static String loadedPage(Activity web) throws Exception {
        // Takes the WebView as the first child of the content frame, so the screen must use it
        // directly as its content view or this cast fails.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(view).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            // URL and body are joined by a newline, so one startsWith check pins the exact URL,
            // including the consumer id in its query.
            return url + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void portalPagesLoadForTheConsumer() throws Exception {
        // Null email and mobile are enough here because only the consumer id reaches the page URL.
        ConsumerProfile home = TestSupport.consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma", null, null, "0");
        home.findViewById(R.id.register_complaint).performClick();
        String page = loadedPage(TestSupport.startNext(home, RegisterComplaintWebActivity.class));
        assertTrue(page, page.startsWith("https://portal.example/mobregistercomplaint.aspx?consumerid=1001\n")
                && page.contains("Consumer: Ravi Sharma (ID 1001)") && page.contains("(401) of "));

        home.findViewById(R.id.smartmeterreading).performClick();
        page = loadedPage(TestSupport.startNext(home, SmartMeterWebActivity.class));
        assertTrue(page, page.startsWith("https://portal.example/mobsmartmeter.aspx?consumerid=1001\n")
                && page.contains("Meter MTR1101000011 - latest reading"));

        // the page's form, posted as the page would, registers a complaint that Complaint Status then lists
        ConsumerProfile own = TestSupport.consumerDashboard(ConsumerProfile.class,
                TestSupport.registeredConsumer("9444000407"), "Test Consumer", null, null, "0");
        own.findViewById(R.id.register_complaint).performClick();
        page = loadedPage(TestSupport.startNext(own, RegisterComplaintWebActivity.class));
        // (?s) lets "." cross lines. Group 1 is the URL before the first newline, group 2 the
        // form's action, and group 3 the first all-digit option, used as the K No. matches()
        // requires the whole text to fit.
        Matcher form = Pattern.compile("(?s)(\\S+)\n.*<form method='post' action='([^']+)'>.*?<option>(\\d+)</option>.*")
                .matcher(page);
        assertTrue(page, form.matches());
        // The action is resolved against the page URL, so a relative action works. The body posts
        // the first K No with the category "No Current", form-encoded.
        String answer = TestSupport.post(new URL(new URL(form.group(1)), form.group(2)), "kno=" + form.group(3)
                + "&category=No+Current");
        Matcher docket = Pattern.compile("(?s).*registered with docket number (DKT\\d+)\\..*").matcher(answer);
        assertTrue(answer, docket.matches());
        own.findViewById(R.id.track_status).performClick();
        String rows = TestSupport.rows(TestSupport.startNext(own, ViewComplaint.class).findViewById(R.id.recyclerAE));
        // Rows are label and value lines. The new docket must start the list, the K No and
        // category must appear, and the list must end with a Pending status.
        assertTrue(rows, rows.startsWith("Request No\n" + docket.group(1) + "\n")
                && rows.contains("Category\nNo Current\nK No\n210130000067\n") && rows.endsWith("Status\nPending\n|"));
    }

    @Test
    public void contactDetailsShowTheCompanysContacts() {
        ConsumerProfile home = TestSupport.consumerDashboard(ConsumerProfile.class, "1003", "Amit Gupta", null, null, "0");
        home.findViewById(R.id.contact_details).performClick();
        ContactDetailsActivity contacts = TestSupport.startNext(home, ContactDetailsActivity.class);
        // All texts under the window's decor view are checked, and they must start with the
        // "Contact Details" title.
        String shown = TestSupport.texts(contacts.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("Contact Details\n") && shown.contains("Customer Care (24 x 7)\n1800 000 0000")
                && shown.contains("care@power.example"));
        // Clicking the image view must finish the screen.
        contacts.findViewById(R.id.image).performClick();
        assertTrue(contacts.isFinishing());
    }
}
