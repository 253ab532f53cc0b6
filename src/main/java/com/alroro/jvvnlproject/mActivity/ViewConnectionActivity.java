/*
 * Shows the connection requests for the consumer id saved in PreferenceUtil. onCreate wires the
 * views and calls getConnectList only when CheckInternetUtil reports a connection. getConnectList
 * sends one GET request and turns each "Data" entry with Status "1" into a ConnectionModel. Those
 * rows are bound to the RecyclerView through ConnectionAdapar, and entries with any other status
 * are dropped with no message.
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mAdapter.ConnectionAdapar;
import com.alroro.jvvnlproject.mModel.ConnectionModel;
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

public class ViewConnectionActivity extends AppCompatActivity {

    TextView headingTxtVw;
    ProgressBar progress;
    RecyclerView notRecVw;
    ArrayList<ConnectionModel> models;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The notification layout is used here, and its heading is replaced with this screen's
        // title.
        setContentView(R.layout.activity_notification);
        context = this;

        headingTxtVw = findViewById(R.id.headingTxtVw);
        headingTxtVw.setText("View Connection Status");
        notRecVw = findViewById(R.id.notRecVw);
        progress = findViewById(R.id.progress);

        // The back image calls finish directly, with no redirect to another screen.
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        notRecVw.setLayoutManager(new LinearLayoutManager(this));
        // Starting with an empty list means models is non-null before any response arrives;
        // onSuccess replaces it.
        models = new ArrayList<>();

        if (CheckInternetUtil.isConnected(context)) {
            getConnectList();
        } else {
            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
        }
    }

    private void getConnectList(){
        progress.setVisibility(View.VISIBLE);

        // The URL carries the saved consumer id and a fresh DateUtils.getTokenKey value for each
        // call.
        String url = "https://utility-portal.example/mobilelistener.aspx?method=37&consumerid=" +
        PreferenceUtil.getInstance(context).getconsumer_id()+ "&_V="+DateUtils.getTokenKey();

        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progress.setVisibility(View.GONE);
                try {
                    String result = new String(responseBody, "UTF-8");
                    JSONObject root = new JSONObject(result);
                    JSONArray dataArray = root.getJSONArray("Data");
                    // Each response builds a new list, so repeated calls never mix results.
                    models = new ArrayList<>();

                    for (int i=0; i<dataArray.length(); i++){
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        // Entries that are not "1" are skipped silently. For example, statuses
                        // "0","0" leave the list empty, and the "No Record Found." dialog appears.
                        if (dataObject.getString("Status").equals("1")){

                            ConnectionModel model = new ConnectionModel();
                            model.setNewConnectionID(dataObject.getString("NewConnectionID"));
                            model.setName(dataObject.getString("Name"));
                            model.setCoName(dataObject.getString("CoName"));
                            model.setConnectionArea(dataObject.getString("ConnectionArea"));
                            model.setConnectionCity(dataObject.getString("ConnectionCity"));
                            model.setConnectionHouseNo(dataObject.getString("ConnectionHouseNo"));
                            model.setConnectionStatus(dataObject.getString("ConnectionStatus"));
                            model.setRequestID(dataObject.getString("RequestID"));
                            model.setRemarks(dataObject.getString("Remarks"));

                            models.add(model);
                        }
                    }

                    if (models.size()>0){
                        ConnectionAdapar adapter = new ConnectionAdapar(context, models);
                        notRecVw.setAdapter(adapter);
                    } else {
                        DialogUtil.showDialogOK("Alert!","No Record Found.", context);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Server Error, Please try again", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure shows the same toast as a parse error.
                progress.setVisibility(View.GONE);
                DialogUtil.showToast("Server Error, Please try again", context, false);
            }
        });
    }
}
