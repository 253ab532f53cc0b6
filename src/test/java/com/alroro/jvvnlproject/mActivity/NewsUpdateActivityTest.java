package com.alroro.jvvnlproject.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        TestSupport.laidOut(list).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.headTxtVw).performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://portal.example/News/4.pdf", open.getDataString());

        news.findViewById(R.id.newsLayout).performClick();
        assertEquals("News & Updates", heading.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
