/*
 * Looks up the demand lines of a non-energy bill by request number for the signed-in consumer,
 * using portal method 39. The submit button runs validate, which only requires a non-empty request
 * number, and then calls getDemand if a connection is reported. getDemand disables the button and
 * sends a GET with the URL-encoded number and the consumer id from PreferenceUtil. On success it
 * turns Status "1" rows into DemandModel items. Either the list or the no-record text is shown,
 * never both, and the text carries the server's reason when one came back.
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mAdapter.DemandAdaptar;
import com.alroro.jvvnlproject.mModel.DemandModel;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.MethodsUtils;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Non-energy bill: the demand lines (method 39) of a request number.
 */
public class RequestActivity extends AppCompatActivity {

    Context context;
    TextView headingTxtVw, noRecordTxtVw;
    EditText requestNo;
    Button submit;
    ImageView image;
    ProgressBar progress;
    RecyclerView demandRecyVw;
    /**
     * Rebuilt on each successful reply and bound through a new DemandAdaptar.
     */
    ArrayList<DemandModel> demandModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        context = this;

        headingTxtVw = findViewById(R.id.headingTxtVw);
        noRecordTxtVw = findViewById(R.id.noRecordTxtVw);
        requestNo = findViewById(R.id.requestNo);
        submit = findViewById(R.id.submit);
        image = findViewById(R.id.image);
        progress = findViewById(R.id.progress);
        demandRecyVw = findViewById(R.id.demandRecyVw);

        headingTxtVw.setText("Non Energy Bill");
        demandRecyVw.setLayoutManager(new LinearLayoutManager(this));
        demandRecyVw.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        demandModels = new ArrayList<>();

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    if (CheckInternetUtil.isConnected(context)) {
                        getDemand();
                    } else {
                        // The button is passed to MethodsUtils.enableMultiClick here too, matching
                        // both response paths.
                        MethodsUtils.enableMultiClick(submit);
                        DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
                    }
                }
            }
        });
    }

    private boolean validate() {
        // Only emptiness after trimming is checked, so any non-blank text, such as "12 A", is
        // sent.
        if (requestNo.getText().toString().trim().equalsIgnoreCase("")) {
            requestNo.setError("Please Enter Request No");
            requestNo.requestFocus();
            return false;
        }
        return true;
    }

    private void getDemand() {
        // Disabled until either response handler runs, so this button starts only one lookup at a
        // time.
        submit.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        // Uri.encode escapes characters such as spaces and "&" in the typed number so they cannot
        // break the query, while the consumer id and _V value are appended unencoded. Example: "12
        // A" becomes requestno=12%20A.
        String url = "https://portal.example/mobilelistener.aspx?method=39&requestno=" + Uri.encode(requestNo.getText().toString().trim()) +
                "&consumerid=" + PreferenceUtil.getInstance(context).getconsumer_id() + "&_V=" + DateUtils.getTokenKey();

        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MethodsUtils.enableMultiClick(submit);
                progress.setVisibility(View.GONE);
                try {
                    String result = new String(responseBody, "UTF-8");
                    JSONArray dataArray = new JSONObject(result).getJSONArray("Data");
                    demandModels = new ArrayList<>();
                    String refusal = null;

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.getJSONObject(i);
                        // Only Status "1" rows become lines, with ChargeCode and Amount kept as
                        // the strings the server sent; other rows supply their Response as the
                        // refusal, and the last one wins.
                        if (obj.getString("Status").equals("1")) {
                            DemandModel model = new DemandModel();
                            model.setDemandDetailID(obj.getString("DemandDetailID"));
                            model.setChargeCode(obj.getString("ChargeCode"));
                            model.setAmount(obj.getString("Amount"));
                            demandModels.add(model);
                        } else if (obj.has("Response")) {
                            refusal = obj.getString("Response");
                        }
                    }

                    // The adapter is set even for an empty list, so lines from an earlier lookup
                    // disappear when a new one finds nothing.
                    demandRecyVw.setAdapter(new DemandAdaptar(context, demandModels));
                    if (demandModels.size() > 0) {
                        demandRecyVw.setVisibility(View.VISIBLE);
                        noRecordTxtVw.setVisibility(View.GONE);
                    } else {
                        demandRecyVw.setVisibility(View.GONE);
                        noRecordTxtVw.setVisibility(View.VISIBLE);
                        noRecordTxtVw.setText(refusal != null ? refusal : "No Record Found");
                        DialogUtil.showDialogOK("Alert!", refusal != null ? refusal : "No Record Found", context);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MethodsUtils.enableMultiClick(submit);
                progress.setVisibility(View.GONE);
                DialogUtil.showToast("Internet Connection Speed is Too Slow", context, false);
            }
        });
    }
}
