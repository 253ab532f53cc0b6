/*
 * Checks the home screen's news list. One test follows the news and important-links tabs, which
 * reuse one RecyclerView and swap its content. The other routes the HTTP client from
 * Constants.getClient() through a local proxy that cannot serve requests, then expects the failure
 * toast, a hidden progress bar and no adapter. The proxy setting is removed in a finally block so
 * later tests do not inherit it.
 */
package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mUtils.Constants;

import cz.msebera.android.httpclient.conn.params.ConnRoutePNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void photoNewsInNewsTabOtherItemsInLinksTab() {
        TestSupport.freshApp();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView recycler = home.findViewById(R.id.newsRecyclerVw);
        // The adapter is set only once the news reply has arrived, so the test waits for it before
        // counting.
        TestSupport.waitFor(() -> recycler.getAdapter() != null);
        assertEquals(View.GONE, home.findViewById(R.id.progress).getVisibility());

        // news tab first: the two "Photo" items of method 26
        assertEquals(2, recycler.getAdapter().getItemCount());
        String news = TestSupport.rows(recycler);
        assertTrue(news, news.contains("Winter maintenance schedule") && news.contains("Pay bills online and save"));
        assertTrue(news, news.contains("Planned maintenance of feeders") && news.contains("15/12/2026"));
        assertFalse(news, news.contains("Tariff order"));

        home.findViewById(R.id.impLinkLayout).performClick();
        // Tab switches are awaited by item count, three links against two news items, since the
        // count is what changes.
        TestSupport.waitFor(() -> recycler.getAdapter().getItemCount() == 3);
        String links = TestSupport.rows(recycler);
        assertTrue(links, links.contains("Electrical safety tips") && links.contains("Tariff order 2026-27")
                && links.contains("Register a no-current complaint"));
        assertTrue(links, links.contains("Use the app or call the 24x7 helpline"));
        assertFalse(links, links.contains("Winter maintenance schedule"));

        home.findViewById(R.id.newsLayout).performClick();
        TestSupport.waitFor(() -> recycler.getAdapter().getItemCount() == 2);
        assertTrue(TestSupport.rows(recycler).contains("Winter maintenance schedule"));
    }

    @Test
    public void serverDownShowsUnableToLoadNews() {
        TestSupport.freshApp();
        // A proxy on the local host makes every request from this client fail.
        Constants.getClient().setProxy("127.0.0.1", 9);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TestSupport.awaitToast("Unable to load News & updates");
            assertEquals(View.GONE, home.findViewById(R.id.progress).getVisibility());
            // When loading fails, no adapter is set on the list.
            assertNull(((RecyclerView) home.findViewById(R.id.newsRecyclerVw)).getAdapter());
        } finally {
            // The proxy parameter is removed by name because setProxy stored it in the client's
            // params.
            Constants.getClient().getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }
}
