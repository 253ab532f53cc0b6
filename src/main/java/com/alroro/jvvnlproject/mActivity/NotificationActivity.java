/*
 * Shows the notifications fetched from the portal with method 27, either for a consumer or, when
 * the intent says so, for an officer. onCreate wires the views and calls getNotifications only if
 * CheckInternetUtil reports a connection; otherwise it shows a dialog and the list stays empty.
 * getNotifications builds the GET URL from ids kept in PreferenceUtil. Its response handler turns
 * rows with Status "1" into NewsModel items for NewsAdaptar. When no row qualifies, it shows the
 * server's reason or a fallback message instead.
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notifications (method 27) of the signed-in consumer, or of the officer when started with extra
 * layout "office".
 */
public class NotificationActivity extends AppCompatActivity {

    TextView headingTxtVw;
    ProgressBar progress;
    RecyclerView notRecVw;
    /**
     * Replaced by a fresh list on each successful response; the empty list made in onCreate is
     * never bound to the view.
     */
    ArrayList<NewsModel> models;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        context = this;

        headingTxtVw = findViewById(R.id.headingTxtVw);
        headingTxtVw.setText("Notifications");
        notRecVw = findViewById(R.id.notRecVw);
        progress = findViewById(R.id.progress);

        // The image view acts as the back control and simply closes the screen.
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        notRecVw.setLayoutManager(new LinearLayoutManager(this));
        notRecVw.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        models = new ArrayList<>();

        // Without a connection no request is sent and the progress bar is never shown, so the user
        // must reopen the screen to try again.
        if (CheckInternetUtil.isConnected(context)) {
            getNotifications();
        } else {
            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
        }
    }

    /**
     * Officer mode needs the extra to exist and its value to equal "office" ignoring case, so
     * "Office" qualifies, while a missing extra or "consumer" gives the consumer view.
     */
    private boolean isOfficer() {
        return getIntent().hasExtra("layout") && "office".equalsIgnoreCase(getIntent().getStringExtra("layout"));
    }

    private void getNotifications() {
        progress.setVisibility(View.VISIBLE);

        String url;
        // Officers are queried by their office id as userid and consumers by consumer id as
        // consumerid; both URLs carry the _V value from DateUtils.getTokenKey().
        if (isOfficer()) {
            url = "https://portal.example/mobilelistener.aspx?method=27&userid=" +
                    PreferenceUtil.getInstance(context).getOfficeid() + "&_V=" + DateUtils.getTokenKey();
        } else {
            url = "https://portal.example/mobilelistener.aspx?method=27&consumerid=" +
                    PreferenceUtil.getInstance(context).getconsumer_id() + "&_V=" + DateUtils.getTokenKey();
        }

        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progress.setVisibility(View.GONE);
                try {
                    String result = new String(responseBody, "UTF-8");
                    JSONArray dataArray = new JSONObject(result).getJSONArray("Data");
                    models = new ArrayList<>();
                    String refusal = null;

                    // Rows with Status "1" become list items with each text field trimmed; any
                    // other row only supplies its Response, and a later one overwrites an earlier
                    // one.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        if (obj.getString("Status").equals("1")) {
                            NewsModel model = new NewsModel();
                            model.setTitle(obj.getString("Title").trim());
                            model.setDescription(obj.getString("Description").trim());
                            model.setPhotoPath(obj.getString("PhotoPath").trim());
                            model.setBinderAcNo(obj.getString("BinderAcNo").trim());
                            model.setNewsType(obj.getString("NewsType").trim());
                            models.add(model);
                        } else if (obj.has("Response")) {
                            refusal = obj.getString("Response");
                        }
                    }

                    // A single good row is enough to show the list, and any refusal text is then
                    // dropped. Example: Data [{Status "0", Response "No notice"}] gives no items,
                    // so the dialog reads "No notice"; an empty Data array gives "No Record
                    // Found.".
                    if (models.size() > 0) {
                        notRecVw.setAdapter(new NewsAdaptar(NotificationActivity.this, models));
                    } else {
                        DialogUtil.showDialogOK("Alert!", refusal != null ? refusal : "No Record Found.", context);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure or an error status shows a short toast and leaves whatever
                // list was bound before.
                progress.setVisibility(View.GONE);
                DialogUtil.showToast("Server Error, Please try again", context, false);
            }
        });
    }
}
