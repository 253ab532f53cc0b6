/*
 * Lets a signed-in user change their password. The submit button checks connectivity, runs
 * validate, disables itself, and calls changePassword. That posts the old and new password to the
 * listener endpoint, with a method code and contact id chosen by the Intent's "layout" extra:
 * office or consumer. The reply's first "Data" element decides the result: Status "1" shows the
 * Response text in a dialog, and anything else shows it as a toast.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {
    EditText old_pass, new_pass, confirm_pass;
    TextView textView;
    Button submit;
    ProgressBar progress;
    ImageView image;
    Context context;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        init();
        listner();
    }

    private void listner() {

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked first, so field errors appear only when a request could
                // actually be sent.
                if (CheckInternetUtil.isConnected(context)) {
                    if (validate()) {
                        // The button is disabled before the request. changePassword passes it to
                        // MethodsUtils.enableMultiClick just before posting.
                        submit.setEnabled(false);
                        changePassword();
                    }

                } else {

                    MethodsUtils.enableMultiClick(submit);
                    DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);

                }

            }
        });


    }

    private void changePassword() {
        RequestParams params = new RequestParams();
        // The Intent must carry a "layout" extra. "office", in any case, selects method 42 with
        // the office id as contactid; any other value selects 23 with the consumer id.
        if (getIntent().getStringExtra("layout").equalsIgnoreCase("office")) {
            params.put("method", "42");
            params.put("contactid", PreferenceUtil.getInstance(context).getOfficeid());
        } else {
            params.put("method", "23");
            params.put("contactid", PreferenceUtil.getInstance(context).getconsumer_id());
        }


        try {
            progress.setVisibility(View.VISIBLE);
            // consumerid is always the stored consumer id, even on the office path.
            params.put("consumerid", PreferenceUtil.getInstance(context).getconsumer_id());
            // Both passwords are trimmed, matching the trimmed checks in validate.
            params.put("oldpassword", old_pass.getText().toString().trim());
            params.put("newpassword", new_pass.getText().toString().trim());
            params.put("_V", DateUtils.getTokenKey());
            MethodsUtils.enableMultiClick(submit);

            Constants.getClient().post(context, "https://billing.example/mobilelistener.aspx", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progress.setVisibility(View.GONE);

                    try {
                        String result = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        JSONObject object = jsonArray.getJSONObject(0);
                        if (object.getString("Status").equalsIgnoreCase("1")) {
                            // The cast holds because context is this activity, set in init.
                            DialogUtil.showDialogYes(null, object.getString("Response"), (Activity) context);

                        } else {
                            DialogUtil.showToast(object.getString("Response"), context, false);

                        }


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
        } catch (Exception e) {
            // Exceptions thrown while building or posting the request are only logged; no message
            // reaches the user.
            e.printStackTrace();
        }


    }


    private void init() {

        // Set here because the click handlers and the network callbacks use context.
        context = this;
        old_pass = findViewById(R.id.old_pass);
        new_pass = findViewById(R.id.new_pass);
        confirm_pass = findViewById(R.id.confirm_pass);
        textView = findViewById(R.id.headingTxtVw);
        submit = findViewById(R.id.submit);
        progress = findViewById(R.id.progress);
        image = findViewById(R.id.image);
        textView.setText("Change Password");


    }

    /**
     * Checks run in a fixed order and stop at the first failure, either marking the field with
     * setError and focusing it or showing a toast. It returns true only when every check passes.
     */
    private boolean validate() {
        if (old_pass.getText().toString().trim().equalsIgnoreCase("")) {
            old_pass.setError("Please Enter Old Password");
            old_pass.requestFocus();
            return false;
        }

        // The old password needs at least 3 characters after trimming.
        if (old_pass.getText().toString().trim().length() < 3) {
            old_pass.setError("Please Enter Valid Old Password");
            old_pass.requestFocus();
            return false;
        }

        if (new_pass.getText().toString().trim().equalsIgnoreCase("")) {
            new_pass.setError("Please Enter New Password");
            new_pass.requestFocus();
            return false;
        }

        // The length is checked on the trimmed text but the pattern on the raw text. The pattern
        // needs at least one letter, one digit and one of . @ $ %, so "abcd123@" passes while
        // "abcdefgh" and "abcd1234" fail.
        if (new_pass.getText().toString().trim().length() < 8 || !new_pass.getText().toString().matches("^.*(?=.*[a-zA-Z])(?=.*\\d)(?=.*[\\.@$%]).*$")) {
            new_pass.setError("Password should be of min. 8 alphanumeric characters with a special symbol @$%.");
            new_pass.requestFocus();
            return false;
        }

        if (confirm_pass.getText().toString().trim().equalsIgnoreCase("")) {
            confirm_pass.setError("Please Enter Confirm Password");
            confirm_pass.requestFocus();
            return false;
        }

        if (confirm_pass.getText().toString().trim().length() < 8 || !confirm_pass.getText().toString().matches("^.*(?=.*[a-zA-Z])(?=.*\\d)(?=.*[\\.@$%]).*$")) {
            confirm_pass.setError("Confirm Password should be of min. 8 alphanumeric with a special symbol @$%.");
            confirm_pass.requestFocus();
            return false;
        }

        // This comparison ignores case, so "Abcd123@" as old and "abcd123@" as new is rejected.
        if (old_pass.getText().toString().equalsIgnoreCase(new_pass.getText().toString())) {
            DialogUtil.showToast("Old password and new password cannot be same", context, false);
            return false;
        }

        // The confirmation must match the new password exactly, including case.
        if (!new_pass.getText().toString().equals(confirm_pass.getText().toString())) {
            DialogUtil.showToast("New Password and Confirm Password Mismatches", context, false);

            return false;
        } else
            return true;


    }
}
