/*
 * Covers NewsUpdateActivity and its NewsAdaptar. The first test opens the screen from the
 * dashboard and switches between the news and important-links tabs, which change the heading and
 * the item count of one RecyclerView. It then checks that clicking a link's title opens its
 * document through an ACTION_VIEW intent. The second test builds the adapter on a bare Activity
 * and binds one view holder to four items in turn, as recycling does, so each bind must undo what
 * the previous item set.
 */
package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;
import com.alroro.jvvnlproject.mAdapter.NewsAdaptar;
import com.alroro.jvvnlproject.mModel.NewsModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** News & updates from the dashboard: method 26, split into the news tab and the important links tab. */
@RunWith(RobolectricTestRunner.class)
public class NewsUpdateActivityTest {

    @Test
    public void newsAndLinksTabs() {
        ConsumerProfile home = TestSupport.consumerDashboard(ConsumerProfile.class, "1001", "Ravi Sharma", null, null, "0");
        home.findViewById(R.id.newsLayout).performClick();
        NewsUpdateActivity news = TestSupport.startNext(home, NewsUpdateActivity.class);
        RecyclerView list = news.findViewById(R.id.newsRecyclerVw);
        TextView heading = news.findViewById(R.id.headingTxtVw);
        // Only the first load is awaited; the tab switches are then checked without waiting, so
        // both lists must be ready once that load ends.
        TestSupport.waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getItemCount());
        String rows = TestSupport.rows(list);
        assertTrue(rows, rows.contains("Winter maintenance schedule") && rows.contains("Pay bills online and save"));
        assertTrue(rows, rows.contains("A rebate applies to bills paid online before the due date."));

        news.findViewById(R.id.impLinkLayout).performClick();
        assertEquals("Important Links", heading.getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        rows = TestSupport.rows(list);
        assertTrue(rows, rows.contains("Electrical safety tips") && rows.contains("Tariff order 2026-27"));
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is laid out first.
        TestSupport.laidOut(list).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.headTxtVw).performClick();
        // getNextStartedActivity removes the intent from the queue as it reads it.
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://portal.example/News/4.pdf", open.getDataString());

        news.findViewById(R.id.newsLayout).performClick();
        assertEquals("News & Updates", heading.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * The description is always empty, so only type, title and photo path differ between items.
     */
    private static NewsModel item(String type, String title, String photo) {
        NewsModel model = new NewsModel();
        model.setNewsType(type);
        model.setTitle(title);
        model.setPhotoPath(photo);
        model.setDescription("");
        return model;
    }

    /** One row rebound from item to item, as scrolling does: a link, news without and with a photo, a link. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void recycledRowFollowsItsNewItem() {
        TestSupport.freshApp();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<NewsModel> items = new ArrayList<>();
        items.add(item("Link", "Tariff order 2026-27", "https://portal.example/News/4.pdf"));
        items.add(item("Photo", "Meter camp", ""));
        items.add(item("Photo", "Winter maintenance schedule", "https://portal.example/News/1.png"));
        items.add(item("Link", "Electrical safety tips", "https://portal.example/News/3.pdf"));
        FrameLayout parent = new FrameLayout(screen);
        RecyclerView.Adapter adapter = new NewsAdaptar(screen, items);
        // One holder of view type 0 is created and reused for every bind below.
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        // After rebinding from a link to a news item, clicking the title must start nothing, so
        // the earlier link's click behaviour must not linger.
        row.itemView.findViewById(R.id.headTxtVw).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        adapter.bindViewHolder(row, 2);
        // A news item with a photo must show the image after an item without one.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.image).getVisibility());
        adapter.bindViewHolder(row, 3);
        // The link that follows the photo item must have framLayout hidden.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.framLayout).getVisibility());
    }
}
