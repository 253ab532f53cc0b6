/*
 * Shows a two-tab screen of news items and important links, both fetched in one request. onCreate
 * wires the back arrow, the list and the two tab layouts, then calls getDataFromServer only when
 * CheckInternetUtil reports a connection. The response handler splits the returned Data array into
 * newsList and impLinkList by NewsType and shows the news list first. Each later tab click puts a
 * fresh NewsAdaptar over the matching list and restyles both tabs. The two lists are the state
 * shared between the network callback and the click listeners, and each response replaces them
 * whole.
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mAdapter.NewsAdaptar;
import com.alroro.jvvnlproject.mModel.NewsModel;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsUpdateActivity extends AppCompatActivity {
    Context context;
    TextView headingTxtVw, news, links;
    ImageView image;
    RecyclerView newsRecyclerVw;
    ProgressBar progress;
    private LinearLayout newsLayout, impLinkLayout;
    boolean isNews = true;
    View linksIndicator, newsIndicator;
    /**
     * Rebuilt on every successful response; the tab listeners read whichever list is current at
     * the moment of the tap.
     */
    private ArrayList<NewsModel> newsList;
    ArrayList<NewsModel> impLinkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_update);
        context = this;
        image = findViewById(R.id.image);
        headingTxtVw = findViewById(R.id.headingTxtVw);
        progress = findViewById(R.id.progress);
        newsRecyclerVw = findViewById(R.id.newsRecyclerVw);
        headingTxtVw.setText("News & Updates");
        linksIndicator = findViewById(R.id.view);
        newsIndicator = findViewById(R.id.views);
        links = findViewById(R.id.links);
        news = findViewById(R.id.news);
        impLinkLayout = findViewById(R.id.impLinkLayout);
        newsLayout = findViewById(R.id.newsLayout);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        newsRecyclerVw.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecorator = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        newsRecyclerVw.addItemDecoration(itemDecorator);
        // Selecting the news tab recreates the adapter rather than updating it, so the list always
        // reflects the latest newsList reference; the red and white drawables mark this tab as the
        // active one.
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNews = false;
                newsRecyclerVw.setAdapter(new NewsAdaptar(NewsUpdateActivity.this, newsList));
                news.setTextColor(context.getResources().getColor(R.color.white));
                newsIndicator.setBackground(getResources().getDrawable(R.drawable.red_rect));
                links.setTextColor(context.getResources().getColor(R.color.black));
                newsLayout.setBackground(getResources().getDrawable(R.drawable.red_rect));
                impLinkLayout.setBackground(getResources().getDrawable(R.drawable.white_rect));
                headingTxtVw.setText("News & Updates");
            }
        });
        // Mirror of the news tab: shows impLinkList, turns this tab red and the news tab white,
        // and changes the heading.
        impLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNews = true;
                newsRecyclerVw.setAdapter(new NewsAdaptar(NewsUpdateActivity.this, impLinkList));
                links.setTextColor(context.getResources().getColor(R.color.white));
                impLinkLayout.setBackground(getResources().getDrawable(R.drawable.red_rect));
                news.setTextColor(context.getResources().getColor(R.color.black));
                newsIndicator.setBackground(getResources().getDrawable(R.drawable.white_rect));
                newsLayout.setBackground(getResources().getDrawable(R.drawable.white_rect));
                headingTxtVw.setText("Important Links");
            }
        });

        // Without a connection no request is made, so only the alert appears and neither list is
        // filled.
        if (CheckInternetUtil.isConnected(this)) {
            getDataFromServer();
        } else {
            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
        }
    }

    private void getDataFromServer() {
        progress.setVisibility(View.VISIBLE);
        // The _V parameter carries the value from DateUtils.getTokenKey, fetched again on each
        // call.
        String url = "https://portal.service.example/mobilelistener.aspx?method=" + 26 + "&_V=" + DateUtils.getTokenKey();
        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Hidden first inside the try, so the spinner disappears even when the parsing
                    // below throws.
                    progress.setVisibility(View.GONE);
                    String str = new String(responseBody, "UTF-8");
                    JSONObject response = new JSONObject(str);
                    JSONArray jsonArray = response.getJSONArray("Data");
                    newsList = new ArrayList<>();
                    impLinkList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        NewsModel model = new NewsModel();
                        // Title is optional. The other four keys are read with getString, which
                        // throws JSONException when a key is missing; that sends the whole
                        // response to the catch and leaves no adapter set.
                        if(obj.has("Title")){
                            model.setTitle(obj.getString("Title").trim());
                        }
                        model.setDescription(obj.getString("Description").trim());
                        model.setPhotoPath(obj.getString("PhotoPath").trim());
                        model.setBinderAcNo(obj.getString("BinderAcNo").trim());
                        model.setNewsType(obj.getString("NewsType").trim());
                        // Items whose raw NewsType equals Photo in any letter case go to the news
                        // tab, and every other type goes to important links. The value is compared
                        // untrimmed, so " Photo" with a leading space lands in links.
                        if (obj.getString("NewsType").equalsIgnoreCase("Photo")) {
                            newsList.add(model);
                        } else {
                            impLinkList.add(model);
                        }
                    }
                    // News is the default tab after loading, which matches the heading set in
                    // onCreate.
                    newsRecyclerVw.setAdapter(new NewsAdaptar(NewsUpdateActivity.this, newsList));

                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Server Error", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progress.setVisibility(View.GONE);
                DialogUtil.showToast("Server Error", context, false);
            }
        });
    }
}
