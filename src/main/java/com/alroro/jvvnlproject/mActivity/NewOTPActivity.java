/*
 * Confirms a changed mobile number with an OTP. onCreate reads the new mobile number, email and
 * name from the intent and shows where the OTP was sent. Submitting runs validate, checks
 * connectivity, and then submitData sends a GET for method 6. The stored consumer id and a token
 * go in the URL, and the three values plus the trimmed OTP go as parameters. On Status "1" the
 * three values are written to PreferenceUtil and DialogUtil.updateProfile shows the server's
 * message; otherwise the message appears as a toast.
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.MethodsUtils;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies a new mobile number: method 6 gets the OTP typed with the new mobile number, email and
 * name, and the server saves them only when it is the OTP it sent; then they are kept in PreferenceUtil.
 */
public class NewOTPActivity extends AppCompatActivity {

    Context context;
    TextView headingTxtVw, otpInfoTxtVw;
    EditText otp;
    Button submit;
    ImageView image;
    ProgressBar progress;
    /**
     * Set once from the intent extras and sent unchanged; these are the values saved locally after
     * a successful check.
     */
    String mobileNo, emailId, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_otp);
        context = this;

        // A missing extra leaves the field null, and string concatenation then shows mobileNo as
        // the text null in the info line.
        mobileNo = getIntent().getStringExtra("mobileno");
        emailId = getIntent().getStringExtra("email");
        name = getIntent().getStringExtra("name");

        headingTxtVw = findViewById(R.id.headingTxtVw);
        otpInfoTxtVw = findViewById(R.id.otpInfoTxtVw);
        otp = findViewById(R.id.otp);
        submit = findViewById(R.id.submit);
        image = findViewById(R.id.image);
        progress = findViewById(R.id.progress);

        headingTxtVw.setText("Verify Mobile Number");
        otpInfoTxtVw.setText("Enter the OTP sent to " + mobileNo);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation comes first, so an empty OTP shows a field error and triggers neither
                // a request nor the connectivity dialog.
                if (validate()) {
                    if (CheckInternetUtil.isConnected(context)) {
                        submitData();
                    } else {
                        // No request is sent on this path, so enableMultiClick is called here, as
                        // it is after each response.
                        MethodsUtils.enableMultiClick(submit);
                        DialogUtil.showDialogOK(null, "No Internet Connection", context);
                    }
                }
            }
        });
    }

    private boolean validate() {
        // Trimming makes an OTP of only spaces count as empty; no length or digit check is made
        // here.
        if (otp.getText().toString().trim().equalsIgnoreCase("")) {
            otp.setError("Please Enter OTP");
            otp.requestFocus();
            return false;
        }
        return true;
    }

    private void submitData() {
        // The button stays disabled while the request runs; both callbacks call enableMultiClick
        // on it afterwards.
        submit.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        String url = "https://portal.example/mobilelistener.aspx?method=6" + "&consumerid=" +
                PreferenceUtil.getInstance(context).getconsumer_id() + "&_V=" + DateUtils.getTokenKey();
        RequestParams params = new RequestParams();
        params.put("mobileno", mobileNo);
        params.put("emailid", emailId);
        params.put("name", name);
        params.put("otp", otp.getText().toString().trim());
        // With get, the RequestParams are added to the query string after the parameters already
        // in the URL.
        Constants.getClient().get(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MethodsUtils.enableMultiClick(submit);
                progress.setVisibility(View.GONE);
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONArray data = new JSONObject(response).getJSONArray("Data");
                    JSONObject jsonObject = data.getJSONObject(0);
                    // The local copies change only on Status "1", so a wrong OTP leaves the stored
                    // profile as it was.
                    if (jsonObject.getString("Status").equals("1")) {
                        // The saved values are the intent extras, not values taken from the
                        // response.
                        PreferenceUtil.getInstance(context).setmobile(mobileNo);
                        PreferenceUtil.getInstance(context).setEmail(emailId);
                        PreferenceUtil.getInstance(context).setUsername(name);
                        DialogUtil.updateProfile(null, jsonObject.getString("Response"), context);
                    } else {
                        DialogUtil.showToast(jsonObject.getString("Response"), context, false);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    // A body that is not the expected JSON, or an empty Data array, ends here with
                    // the generic server-error toast.
                    e.printStackTrace();
                    DialogUtil.showToast("Server Error", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MethodsUtils.enableMultiClick(submit);
                progress.setVisibility(View.GONE);
                // Every failure callback, whatever its status code, is reported as a slow
                // connection.
                DialogUtil.showToast("Internet Connection Speed is Too Slow", context, false);
            }
        });
    }
}
