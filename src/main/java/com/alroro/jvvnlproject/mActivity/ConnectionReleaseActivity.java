/*
 * Records whether the connection for the request named by the "id" intent extra was released,
 * together with remarks, by sending a GET to a portal endpoint. The submit button runs
 * validateDetails, then MethodsUtils.enableMultiClick on the button, then submitDetails. The async
 * response's first Data entry supplies a Status and a Response text, which is shown in a dialog
 * chosen by that Status. The back image simply finishes the activity.
 */
package com.alroro.jvvnlproject.mActivity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.alroro.jvvnlproject.mUtils.MethodsUtils;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionReleaseActivity extends AppCompatActivity {
    TextView headingTxtVw;
    MaterialBetterSpinner connectionSpinner;
    ProgressBar progressBar;
    Button submitBtn;
    EditText remarksEdtTxt;
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_release);

        headingTxtVw = findViewById(R.id.headingTxtVw);
        headingTxtVw.setText("Update Connection Release Details");

        connectionSpinner = findViewById(R.id.releaseSpinner);
        // Offers two choices; submitDetails maps the first to status "1" and anything else to "2".
        connectionSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.adaptar_layout, new String[]{"Connection Released", "Not Released"}));
        progressBar = findViewById(R.id.progress);

        image = findViewById(R.id.image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        remarksEdtTxt = findViewById(R.id.remarksEdtTxt);
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateDetails()) {
                    MethodsUtils.enableMultiClick(submitBtn);
                    submitDetails();
                }
            }
        });
    }

    /**
     * Returns false at the first failed check, after setting an error on that field and focusing
     * it. An empty spinner selection fails first; after that, remarks are required unless the
     * spinner text is exactly "Approved".
     */
    public boolean validateDetails() {
        if (connectionSpinner.getText().toString().equalsIgnoreCase("")) {
            connectionSpinner.setError("Please select connection release status.");
            connectionSpinner.requestFocus();

            return false;
        }

        if (connectionSpinner.getText().toString().equals("Approved")) {
            if (connectionSpinner.getText().toString().equals("")) {
                connectionSpinner.setError("Please enter request Id");
                connectionSpinner.requestFocus();

                return false;
            }
        } else {
            // Remarks are trimmed before the check, so input made only of spaces counts as empty.
            if (remarksEdtTxt.getText().toString().trim().equals("")) {
                remarksEdtTxt.setError("Please enter remarks.");
                remarksEdtTxt.requestFocus();

                return false;
            }
        }

        return true;
    }

    private void submitDetails() {
        // For example, "Connection Released" gives "1" and "Not Released" gives "2"; the
        // comparison trims the text but is case-sensitive.
        String status = "1";
        if (connectionSpinner.getText().toString().trim().equals("Connection Released")) {
            status = "1";
        } else {
            status = "2";
        }

        progressBar.setVisibility(View.VISIBLE);
        // The office id is sent as contactid. The remarks pass through Uri.encode so that spaces
        // and ampersands cannot split the query; for example, "a & b" becomes "a%20%26%20b".
        String updateRequestStatUrl = "https://portal.example/mobilelistener.aspx?method=41&contactid=" +
                PreferenceUtil.getInstance(this).getOfficeid() + "&ReleaseStatus=" + status + "&ID=" + getIntent().getStringExtra("id") + "&Response=" + Uri.encode(remarksEdtTxt.getText().toString()) + "&_V=" + DateUtils.getTokenKey();

        Constants.getClient().get(getApplicationContext(), updateRequestStatUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                progressBar.setVisibility(View.GONE);
                try {
                    String result = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // Only the first Data entry is read; an empty array throws a JSONException,
                    // which leads to the slow-connection toast.
                    JSONObject object = jsonArray.getJSONObject(0);
                    // A Status of "1" shows the server's Response text through showDialogEvents,
                    // and any other value shows it through showDialogOK.
                    if (object.getString("Status").equals("1")) {
                        DialogUtil.showDialogEvents(null, object.getString("Response"), ConnectionReleaseActivity.this);
                    } else {
                        DialogUtil.showDialogOK(null, object.getString("Response"), ConnectionReleaseActivity.this);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is reported with the same message as a failed request.
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", ConnectionReleaseActivity.this, false);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                // Any request failure hides the progress bar and shows this slow-connection toast.
                DialogUtil.showToast("Internet Connection Speed is Too Slow", ConnectionReleaseActivity.this, false);
            }
        });
    }
}
