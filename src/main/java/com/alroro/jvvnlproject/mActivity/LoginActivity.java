/*
 * Signs an officer in. The login button runs validate, then checks connectivity, and then
 * submitData posts the trimmed user id and password with the stored device id and a token as
 * method 28. The asynchronous handler hides the progress bar on both success and failure and reads
 * the first element of the response's Data array. On Status "1" it copies the officer's fields
 * into PreferenceUtil and marks the session logged in. The OK button of a non-cancelable dialog
 * then opens ServiceRequestActivity with type "emp" and finishes this screen, and onDestroy closes
 * that dialog if it is still open.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
 * Officer (employee) login: user id and password are posted as method 28; on success the officer's
 * fields are stored and the officer's service request screen opens.
 */
public class LoginActivity extends AppCompatActivity {

    Context context;
    TextView headingTxtVw;
    EditText userId, password;
    Button login;
    ImageView image;
    ProgressBar progress;
    /**
     * Holds the first Data entry of the latest login response; only the success handler reads it.
     */
    JSONObject object;
    /**
     * Kept in a field so onDestroy can dismiss the success dialog if the activity goes away while
     * the dialog is showing.
     */
    AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = LoginActivity.this;

        headingTxtVw = findViewById(R.id.headingTxtVw);
        userId = findViewById(R.id.userId);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        image = findViewById(R.id.image);
        progress = findViewById(R.id.progress);

        headingTxtVw.setText("Employee Login");

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first, so an empty field is flagged before any connectivity
                // check or request.
                if (validate()) {
                    if (CheckInternetUtil.isConnected(context)) {
                        submitData();
                    } else {
                        // No request is sent on this path, so enableMultiClick is called here,
                        // just as it is after each response in submitData.
                        MethodsUtils.enableMultiClick(login);
                        DialogUtil.showDialogOK(null, "No Internet Connection", context);
                    }
                }
            }
        });
    }

    private void submitData() {
        // The button is disabled while the request is in flight so repeated taps do not send
        // duplicate logins; both response callbacks call enableMultiClick on it again.
        login.setEnabled(false);
        progress.setVisibility(View.VISIBLE);

        RequestParams args = new RequestParams();
        args.put("method", 28);
        args.put("UserName", userId.getText().toString().trim());
        args.put("password", password.getText().toString().trim());
        args.put("DeviceId", PreferenceUtil.getInstance(context).getdeviceid());
        args.put("_V", DateUtils.getTokenKey());

        Constants.getClient().post(context, "https://power.example/mobilelistener.aspx", args, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MethodsUtils.enableMultiClick(login);
                progress.setVisibility(View.GONE);
                try {
                    String result = new String(responseBody, "UTF-8");
                    JSONArray data = new JSONObject(result).getJSONArray("Data");
                    // Only the first element of Data is read; an empty array throws JSONException,
                    // which the catch below only logs, so no dialog appears.
                    object = data.getJSONObject(0);

                    // Status "1" means the login was accepted; any other string shows the server's
                    // Response text in a plain dialog and stores nothing.
                    if (object.getString("Status").equals("1")) {
                        // These writes happen before the dialog is built, so the officer data is
                        // stored even if the user never presses OK.
                        PreferenceUtil.getInstance(context).setOfficeid(object.getString("OfficerID"));
                        PreferenceUtil.getInstance(context).setOfficerName(object.getString("Name"));
                        PreferenceUtil.getInstance(context).setOfficerMobile(object.getString("MobileNo"));
                        PreferenceUtil.getInstance(context).setOfficerEmail(object.getString("EmailID"));
                        PreferenceUtil.getInstance(context).setUserType(object.getString("UserType"));
                        PreferenceUtil.getInstance(context).setOfficerDate(object.getString("Date"));
                        PreferenceUtil.getInstance(context).setLoggedIn(true);

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(object.getString("Response"));
                        // The dialog cannot be cancelled, so the only way out is OK, which is the
                        // button that opens the officer's screen.
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // ServiceRequestActivity receives type "emp"; finishing removes
                                // the login form from the back stack.
                                startActivity(new Intent(context, ServiceRequestActivity.class).putExtra("type", "emp"));
                                finish();
                            }
                        });
                        alert = builder.create();
                        alert.show();
                    } else {
                        DialogUtil.showDialogOK(null, object.getString("Response"), context);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    // Decoding and JSON errors are only logged: the progress bar is already
                    // hidden, but the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MethodsUtils.enableMultiClick(login);
                progress.setVisibility(View.GONE);
                // Every HTTP failure, whatever its status code, is reported with the same
                // slow-connection message.
                DialogUtil.showDialogOK(null, "Internet Connection Speed is Too Slow", context);
            }
        });
    }

    private boolean validate() {
        // Input made only of spaces counts as empty because the text is trimmed; the user id is
        // checked first, so only one error shows at a time.
        if (userId.getText().toString().trim().equalsIgnoreCase("")) {
            userId.setError("Please Enter User ID");
            userId.requestFocus();
            return false;
        } else if (password.getText().toString().trim().equalsIgnoreCase("")) {
            password.setError("Please Enter Password");
            password.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // alert stays null until a successful login has built it; dismissing here keeps the
        // dialog's window from outliving the activity.
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
    }
}
