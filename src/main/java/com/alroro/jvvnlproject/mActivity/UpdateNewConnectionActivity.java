/*
 * Lets an officer set the status of a new-connection record chosen on another screen, whose id
 * arrives in the "id" intent extra. The status comes from a spinner filled from
 * update_status_array, and choosing "Dis Approved" hides the request id field. On submit,
 * validateDetails checks the fields needed for the chosen status, then submitDetails sends them as
 * query parameters of one GET request. The server's answer is shown in a dialog picked by its
 * Status value. Going back always reopens NewConnectionListActivity with type "emp".
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNewConnectionActivity extends AppCompatActivity {

    Context context;
    ProgressBar progressBar;
    ImageView image;
    EditText remarksEdtTxt,requestEdtTxt;
    Button submitBtn;
    TextView headingTxtVw;
    MaterialBetterSpinner updateStatusSpinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_new_connection);

        context = UpdateNewConnectionActivity.this;

        headingTxtVw=findViewById(R.id.headingTxtVw);
        headingTxtVw.setText("Update New Connection Details");
        requestEdtTxt=findViewById(R.id.requestEdtTxt);
        updateStatusSpinner = findViewById(R.id.statusSpinner);
        progressBar = findViewById(R.id.progress);
        image = findViewById(R.id.image);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The options come from the update_status_array resource. The checks below compare against
        // the text of those entries, so renaming an entry there changes which branch runs.
        ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.update_status_array, R.layout.adaptar_layout);
        updateStatusSpinner.setAdapter(adapter);

        updateStatusSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The match is exact and case-sensitive after trimming; choosing any other status
                // shows the field again.
                if (updateStatusSpinner.getText().toString().trim().equals("Dis Approved")){
                    requestEdtTxt.setVisibility(View.GONE);
                }else{
                    requestEdtTxt.setVisibility(View.VISIBLE);
                }
            }
        });

        remarksEdtTxt = findViewById(R.id.remarksEdtTxt);
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateDetails()) {
                    submitDetails();
                }
            }
        });
    }


    /**
     * Returns false at the first problem, setting an error on that field and giving it focus. A
     * status is always required. "Approved" then needs a non-empty request id, with remarks
     * optional. Every other status, including "Dis Approved", needs remarks that are not blank
     * after trimming.
     */
    public boolean validateDetails() {
        if (updateStatusSpinner.getText().toString().equalsIgnoreCase("")) {
            updateStatusSpinner.setError("Please select status");
            updateStatusSpinner.requestFocus();
            return false;
        }
        if(updateStatusSpinner.getText().toString().equals("Approved")){
            // Unlike the remarks check, this one does not trim, so text made only of spaces counts
            // as a value.
            if(requestEdtTxt.getText().toString().equals("")) {
                requestEdtTxt.setError("Please enter request Id");
                requestEdtTxt.requestFocus();
                return false;
            }
        }else {
            if (remarksEdtTxt.getText().toString().trim().equals("")) {
                remarksEdtTxt.setError("Please enter remarks.");
                remarksEdtTxt.requestFocus();
                return false;
            }
        }
        return true;
    }

    // Encodes user-entered text so it cannot break or add query parameters
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this fallback to the raw value
            // does not run in practice.
            return value;
        }
    }

    private void submitDetails() {
        progressBar.setVisibility(View.VISIBLE);
        // The request id and remarks are always sent, even when a field is hidden or empty, in
        // which case the parameter carries an empty value.
        String url = "https://portal.example/mobilelistener.aspx?method=40&contactid=" + PreferenceUtil.getInstance(UpdateNewConnectionActivity.this).getOfficeid() +
                "&CStatus=" + encode(updateStatusSpinner.getText().toString()) +
                "&ID=" + getIntent().getStringExtra("id") +
                "&Requestid=" + encode(requestEdtTxt.getText().toString()) +
                "&Response=" + encode(remarksEdtTxt.getText().toString()) +
                "&_V=" + DateUtils.getTokenKey();
        Constants.getClient().get(getApplicationContext(), url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    String result = null;
                    result = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray data = jsonObject.getJSONArray("Data");
                    // Only the first element of "Data" is read. Status "1" shows the server's
                    // Response text through showDialogEvents, and any other Status shows it
                    // through showDialogOK.
                    JSONObject jObj = data.getJSONObject(0);
                    if (jObj.getString("Status").equals("1")){
                        DialogUtil.showDialogEvents(null, jObj.getString("Response"), UpdateNewConnectionActivity.this);
                    }else {
                        DialogUtil.showDialogOK(null, jObj.getString("Response"), UpdateNewConnectionActivity.this);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", UpdateNewConnectionActivity.this, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtil.showToast("Internet Connection Speed is Too Slow", UpdateNewConnectionActivity.this, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first, then a fresh list screen is started with
        // type "emp"; the header image goes through this same path.
        super.onBackPressed();
        startActivity(new Intent(context, NewConnectionListActivity.class).putExtra("type", "emp"));
    }
}
