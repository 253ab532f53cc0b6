/*
 * Landing screen that opens consumer or employee login and shows two server lists, news and
 * important links, in one RecyclerView. getNewFromServer() loads method=26, splits the entries by
 * NewsType into newsList and impLinkList, and shows newsList first. The two tab layouts then swap
 * the adapter to whichever list is loaded and recolour the tab labels and their underline views.
 * Back removes the fragment in containerLayout when the back stack has entries, and otherwise asks
 * whether to close the app.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.alroro.jvvnlproject.mUtils.MethodsUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity{

    TextView headTxtVw, newsTxtVw, news, links;
    Context context;
    LinearLayout loginLayout, empLoginLayout, impLinkLayout, newsLayout;
    RecyclerView newsRecyclerVw;
    ProgressBar progress;
    /**
     * Both stay null until the first successful reply, and the tab handlers check for null, so
     * taps before loading do nothing.
     */
    ArrayList<NewsModel> newsList, impLinkList;
    /**
     * Starts true. The news tab handler sets it to false and the links tab handler sets it to
     * true; it is read only once, at the end of onCreate.
     */
    boolean isNews = true;
    View view1, v1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = HomeActivity.this;
        newsRecyclerVw = findViewById(R.id.newsRecyclerVw);
        loginLayout = findViewById(R.id.loginLayout);
        empLoginLayout = findViewById(R.id.empLoginLayout);
        impLinkLayout = findViewById(R.id.impLinkLayout);
        newsLayout = findViewById(R.id.newsLayout);
        headTxtVw = findViewById(R.id.headTxtVw);
        newsTxtVw = findViewById(R.id.newsTxtVw);
        progress = findViewById(R.id.progress);
        view1 = findViewById(R.id.view);
        v1 = findViewById(R.id.views);
        links = findViewById(R.id.links);
        news = findViewById(R.id.news);

        headTxtVw.setText(getString(R.string.welcome_to_avvnl));

        newsRecyclerVw.setLayoutManager(new LinearLayoutManager(this));
        newsRecyclerVw.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // This is the only call to getNewFromServer(). If there is no connection at creation, the
        // lists stay null and both tabs remain inert for this activity.
        if(CheckInternetUtil.isConnected(context)){
            getNewFromServer();
        }
        else{
            newsTxtVw.setText("No Internet Connection");
        }


        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodsUtils.enableMultiClick(loginLayout);
                    startActivity(new Intent(context, MainActivity.class));
            }

        });

        empLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodsUtils.enableMultiClick(empLoginLayout);
                    startActivity(new Intent(context, LoginActivity.class));
            }

        });

        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodsUtils.enableMultiClick(newsLayout);
                if (newsList!=null){
                    isNews = false;
                    newsRecyclerVw.setAdapter(new NewsAdaptar(HomeActivity.this, newsList));
                    links.setTextColor(Color.BLACK);
                    news.setTextColor(Color.parseColor("#fb7005"));
                    view1.setBackgroundColor(Color.parseColor("#fb7005"));
                    v1.setBackgroundColor(Color.BLACK);
                }
            }
        });


        impLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodsUtils.enableMultiClick(impLinkLayout);
                if (impLinkList!=null){
                    isNews = true;
                    newsRecyclerVw.setAdapter(new NewsAdaptar(HomeActivity.this, impLinkList));
                    news.setTextColor(Color.BLACK);
                    links.setTextColor(Color.parseColor("#fb7005"));
                    v1.setBackgroundColor(Color.parseColor("#fb7005"));
                    view1.setBackgroundColor(Color.BLACK);
                }
            }

        });

        // No click handler can run during onCreate, so isNews still holds its initial true here.
        // That sends this branch to else, which highlights the news tab to match the news list
        // shown first.
        if(!isNews){
            links.setTextColor(Color.parseColor("#fb7005"));
            v1.setBackgroundColor(Color.parseColor("#fb7005"));
        }
        else{
            links.setTextColor(Color.BLACK);
            news.setTextColor(Color.parseColor("#fb7005"));
            view1.setBackgroundColor(Color.parseColor("#fb7005"));
            v1.setBackgroundColor(Color.BLACK);
        }
    }

    private void getNewFromServer() {

        // In onSuccess the progress bar is hidden before parsing, so it also clears when parsing
        // fails.
        progress.setVisibility(View.VISIBLE);
        String url = "https://portal.example/mobilelistener.aspx?method=26&_V="+DateUtils.getTokenKey();
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    newsTxtVw.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);

                    String response = new String(responseBody, "UTF-8");
                    JSONObject mainObj = new JSONObject(response);
                    JSONArray Data = mainObj.getJSONArray("Data");
                    // Both lists are created anew for each reply, so they hold only this reply's
                    // entries. They are assigned before the loop, so if a later entry fails, the
                    // entries already added stay visible through the tabs.
                    newsList = new ArrayList<>();
                    impLinkList = new ArrayList<>();
                    for (int i = 0; i < Data.length(); i++) {
                        JSONObject jsonObject = Data.getJSONObject(i);
                        NewsModel newsModel = new NewsModel();
                        // Each key is read with getString, so a missing key throws. The broad
                        // catch then shows "Unable to load News & updates" in newsTxtVw.
                        newsModel.setTitle(jsonObject.getString("Title").trim());
                        newsModel.setDescription(jsonObject.getString("Description").trim());
                        newsModel.setPhotoPath(jsonObject.getString("PhotoPath").trim());
                        newsModel.setBinderAcNo(jsonObject.getString("BinderAcNo").trim());
                        newsModel.setNewsType(jsonObject.getString("NewsType").trim());

                        // "Photo" entries are news, everything else is an important link
                        if (jsonObject.getString("NewsType").equalsIgnoreCase("Photo")) {
                            // The match ignores case, so NewsType values "photo", "Link" and
                            // "Photo" put two entries in newsList and one in impLinkList.
                            newsList.add(newsModel);
                        } else {
                            impLinkList.add(newsModel);
                        }
                    }
                    // The first adapter is the news list, matching the tab highlighted at the end
                    // of onCreate.
                    newsRecyclerVw.setAdapter(new NewsAdaptar(HomeActivity.this, newsList));
                } catch (Exception e) {
                    e.printStackTrace();
                    newsTxtVw.setText("Unable to load News & updates");
                    newsTxtVw.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progress.setVisibility(View.GONE);
                // A failed request shows only a toast. newsTxtVw keeps its previous text and
                // visibility.
                DialogUtil.showToast("Unable to load News & updates", context, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the fragment back stack has entries, back removes whatever fragment sits in
        // containerLayout instead of offering to close the app.
        if (getSupportFragmentManager().getBackStackEntryCount()>0) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.containerLayout)).commit();
        }
        else {
            showCustomDialog();
        }
    }

    private void showCustomDialog() {
        AlertDialog.Builder alertDialog =  new AlertDialog.Builder(this);
        alertDialog.setTitle(null);
        alertDialog.setMessage("Are you sure you want to close App.");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finishAffinity() finishes this activity together with those below it in the task
                // that share its affinity; "No" only dismisses the dialog.
                finishAffinity();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Disables the view and re-enables it 2000 ms later through a Handler tied to the calling
     * thread's Looper. It must therefore be called on a thread that has a Looper, such as the main
     * thread.
     */
    public void enableMultiClick(final View view){
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        },2000);
    }

}
