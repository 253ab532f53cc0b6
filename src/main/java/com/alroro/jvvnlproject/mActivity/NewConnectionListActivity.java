/*
 * Lists the new-connection applications for the signed-in officer. onCreate sets up a vertical
 * RecyclerView with dividers. When the device is online, getNewConnectionList sends a GET for
 * method 36 with the stored officer id, the type extra and a token. The success handler rebuilds
 * models from each Data entry whose Status is "1" and shows them through NewConnectionAdapter, or
 * shows the no-record text when none qualify. Back runs the default handling first. Then, if the
 * intent carried both ActivityNickNameHandler and type, it starts the screen that handler names,
 * passing the same type.
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.content.Intent;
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
import com.alroro.jvvnlproject.mAdapter.NewConnectionAdapter;
import com.alroro.jvvnlproject.mCommon.ActivityNickNameHandler;
import com.alroro.jvvnlproject.mModel.NewConnectionModel;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * New-connection applications (method 36) that the signed-in officer handles; a row opens its
 * details.
 */
public class NewConnectionListActivity extends AppCompatActivity {

    TextView headingTxtVw, noRecordTxtVw;
    RecyclerView newConnRecyVw;
    ProgressBar progress;
    /**
     * Replaced by a new list on each successful response, so entries from an earlier load are not
     * kept.
     */
    ArrayList<NewConnectionModel> models;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connection_list);
        context = this;

        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed rather than finish, so the image view also gets the
                // return-to-screen handling below.
                onBackPressed();
            }
        });

        headingTxtVw = findViewById(R.id.headingTxtVw);
        noRecordTxtVw = findViewById(R.id.noRecordTxtVw);
        newConnRecyVw = findViewById(R.id.newConnRecyVw);
        progress = findViewById(R.id.progress);

        headingTxtVw.setText("New Connection Requests");
        newConnRecyVw.setLayoutManager(new LinearLayoutManager(this));
        newConnRecyVw.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Starts empty, so the field is not null before a response arrives.
        models = new ArrayList<>();

        if (CheckInternetUtil.isConnected(context)) {
            getNewConnectionList();
        } else {
            // Without a connection no request is made; the list is hidden and the empty-state text
            // is shown behind the alert.
            newConnRecyVw.setVisibility(View.GONE);
            noRecordTxtVw.setVisibility(View.VISIBLE);
            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
        }
    }

    private void getNewConnectionList() {
        progress.setVisibility(View.VISIBLE);

        // A missing type extra is sent as an empty value instead of the text null.
        String type = getIntent().getStringExtra("type");
        String url = "https://portal.example/mobilelistener.aspx?method=36&userid=" + PreferenceUtil.getInstance(context).getOfficeid() +
                "&type=" + (type == null ? "" : type) + "&_V=" + DateUtils.getTokenKey();
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progress.setVisibility(View.GONE);
                try {
                    String result = new String(responseBody, "UTF-8");
                    JSONArray dataArray = new JSONObject(result).getJSONArray("Data");
                    models = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        // Entries whose Status is not "1" are skipped rather than failing the
                        // load; for example, Data with statuses 1, 0, 1 yields two rows.
                        if (dataObject.getString("Status").equals("1")) {
                            NewConnectionModel model = new NewConnectionModel();
                            // getString throws when one of these keys is missing, which jumps to
                            // the catch below, and no rows from this response are shown.
                            model.setNewConnectionID(dataObject.getString("NewConnectionID"));
                            model.setName(dataObject.getString("Name"));
                            model.setCoName(dataObject.getString("CoName"));
                            model.setConnectionHouseNo(dataObject.getString("ConnectionHouseNo"));
                            model.setConnectionArea(dataObject.getString("ConnectionArea"));
                            model.setConnectionCity(dataObject.getString("ConnectionCity"));
                            model.setConnectionStatus(dataObject.getString("ConnectionStatus"));
                            model.setRequestID(dataObject.getString("RequestID"));
                            model.setRemarks(dataObject.getString("Remarks"));
                            // Fields that method 37 does not carry are optional here
                            model.setConnectionStreet(dataObject.optString("ConnectionStreet"));
                            model.setConnectionLandmark(dataObject.optString("ConnectionLandmark"));
                            model.setConnectionPinCode(dataObject.optString("ConnectionPinCode"));
                            model.setRequestDate(dataObject.optString("RequestDate"));
                            model.setMobileNo(dataObject.optString("MobileNo"));
                            models.add(model);
                        }
                    }

                    // The adapter is created only when at least one entry passed the Status check;
                    // otherwise the text explains that nothing was found.
                    if (models.size() > 0) {
                        newConnRecyVw.setVisibility(View.VISIBLE);
                        noRecordTxtVw.setVisibility(View.GONE);
                        newConnRecyVw.setAdapter(new NewConnectionAdapter(NewConnectionListActivity.this, models));
                    } else {
                        newConnRecyVw.setVisibility(View.GONE);
                        noRecordTxtVw.setVisibility(View.VISIBLE);
                        noRecordTxtVw.setText("No Record Found");
                    }
                } catch (Exception e) {
                    // Any exception, including a malformed body, is only logged; the progress bar
                    // is already hidden and the list views stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progress.setVisibility(View.GONE);
                // A failure with any status code shows a short server-error toast and leaves the
                // list views unchanged.
                DialogUtil.showToast("Server Error", context, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity first; the redirect below then opens another
        // screen in its place.
        super.onBackPressed();
        if (getIntent().hasExtra("ActivityNickNameHandler") && getIntent().hasExtra("type")) {
            // Both extras must be present: the stored nickname picks the intent to return to, and
            // type is copied so that screen gets the same value.
            Intent intent = ActivityNickNameHandler.redirect_Returning_Actvity(context, getIntent().getStringExtra("ActivityNickNameHandler"));
            intent.putExtra("type", getIntent().getStringExtra("type"));
            startActivity(intent);
            finish();
        }
    }
}
