/*
 * Collects a new account's name, mobile number, email and password for a K No passed in the
 * intent, and posts them with method 2. onCreate reads the "kno" and "model" extras and prefills
 * the name from the AccountModel when it has one. The submit button runs validate and then
 * submitData, but only when a connection is reported. validateProfile and isEmailInvalid are
 * public static and take their fields as parameters, so they hold no state of this activity;
 * validate adds the password confirmation on top. On a Status "1" reply a non-cancelable dialog
 * leads back to MainActivity.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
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
import com.alroro.jvvnlproject.mModel.AccountModel;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.MethodsUtils;
import com.alroro.jvvnlproject.mUtils.MobileUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of registering with an existing connection: the K No found by AccountDetails plus the
 * consumer's name, mobile, email and password go to the server as method 2.
 */
public class PersonalDetails extends AppCompatActivity {

    Context context;
    TextView headingTxtVw, knoTxtVw;
    EditText name, mobile, email, password, confirmPassword;
    Button submit;
    ImageView image;
    ProgressBar progress;
    AccountModel model;
    /**
     * Comes from the intent's "kno" extra; it is shown in knoTxtVw and posted unchanged as kno.
     */
    String kno;
    /**
     * Kept so onDestroy can dismiss the success dialog if it is still showing.
     */
    AlertDialog alert;

    /**
     * True when the address is not a valid email address (callers reject the input on true).
     */
    public static boolean isEmailInvalid(String email) {
        return email == null || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);
        context = this;

        kno = getIntent().getStringExtra("kno");
        model = (AccountModel) getIntent().getSerializableExtra("model");

        headingTxtVw = findViewById(R.id.headingTxtVw);
        knoTxtVw = findViewById(R.id.knoTxtVw);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        confirmPassword = findViewById(R.id.confirmPassword);
        submit = findViewById(R.id.submit);
        image = findViewById(R.id.image);
        progress = findViewById(R.id.progress);

        headingTxtVw.setText("Personal Details");
        knoTxtVw.setText(kno);
        // Only the name is prefilled; a missing model or a null name leaves the field for the user
        // to fill.
        if (model != null && model.getConsumerName() != null) {
            name.setText(model.getConsumerName());
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate marks the first bad field and the click ends there; the request goes
                // out only when every check passes and a connection is reported.
                if (validate()) {
                    if (CheckInternetUtil.isConnected(context)) {
                        submitData();
                    } else {
                        // Without a connection the button is handed to
                        // MethodsUtils.enableMultiClick before the dialog, as both response
                        // handlers also do.
                        MethodsUtils.enableMultiClick(submit);
                        DialogUtil.showDialogOK(null, "No Internet Connection", context);
                    }
                }
            }
        });
    }

    private void submitData() {
        // Disabled for the whole request so a second tap cannot post the same registration again;
        // both response paths pass it to MethodsUtils.enableMultiClick.
        submit.setEnabled(false);
        progress.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();
        params.put("method", 2);
        params.put("kno", kno);
        params.put("name", name.getText().toString().trim());
        params.put("mobileno", mobile.getText().toString().trim());
        params.put("emailid", email.getText().toString().trim());
        // The password is trimmed before sending, which matches how validate compares it with the
        // confirmation.
        params.put("password", password.getText().toString().trim());
        params.put("_V", DateUtils.getTokenKey());

        Constants.getClient().post(context, "https://app-server.example/mobilelistener.aspx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MethodsUtils.enableMultiClick(submit);
                progress.setVisibility(View.GONE);
                try {
                    String result = new String(responseBody, "UTF-8");
                    JSONArray data = new JSONObject(result).getJSONArray("Data");
                    // Only the first row of Data is read; an empty array throws JSONException and
                    // ends in the catch with no message to the user.
                    JSONObject object = data.getJSONObject(0);
                    if (object.getString("Status").equals("1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(object.getString("Response"));
                        // Not cancelable, so the user must press OK and go through the navigation
                        // set below.
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Back to the consumer login, on its Sign in tab
                                startActivity(new Intent(context, MainActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                // finish closes this step; CLEAR_TOP on the intent above also
                                // removes activities stacked over an existing MainActivity in this
                                // task.
                                finish();
                            }
                        });
                        alert = builder.create();
                        alert.show();
                    } else {
                        // A Status other than "1" shows the server's Response as it is and leaves
                        // the form filled so the user can correct it.
                        DialogUtil.showDialogOK(null, object.getString("Response"), context);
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

    private boolean validate() {
        // Profile checks run first, so a mismatch is reported only once name, mobile, email and
        // password are all acceptable; both sides are trimmed, so "abcd " and "abcd" match.
        if (!validateProfile(name, mobile, email, password)) {
            return false;
        } else if (!password.getText().toString().trim().equals(confirmPassword.getText().toString().trim())) {
            confirmPassword.setError("Password does not match");
            confirmPassword.requestFocus();
            return false;
        }
        return true;
    }

    /** The checks both registration forms make; the first field that fails shows its error. */
    public static boolean validateProfile(EditText name, EditText mobile, EditText email, EditText password) {
        // Checks run in this order and stop at the first failure, which gets the error text and
        // the focus. Example: name "Asha" and mobile "   " trim to a non-empty name and an empty
        // mobile, so the mobile field gets "Please Enter Mobile Number" and the email is never
        // looked at.
        if (name.getText().toString().trim().equalsIgnoreCase("")) {
            name.setError("Please Enter Name");
            name.requestFocus();
            return false;
        } else if (mobile.getText().toString().trim().equalsIgnoreCase("")) {
            mobile.setError("Please Enter Mobile Number");
            mobile.requestFocus();
            return false;
        } else if (!MobileUtils.isValid(mobile.getText().toString().trim())) {
            mobile.setError("Please Enter Valid Mobile Number starts with 6 to 9");
            mobile.requestFocus();
            return false;
        } else if (email.getText().toString().trim().equalsIgnoreCase("")) {
            email.setError("Please Provide your Email ID !");
            email.requestFocus();
            return false;
        } else if (isEmailInvalid(email.getText().toString().trim())) {
            email.setError("Invalid Email ID,Please provide correct Email ID");
            email.requestFocus();
            return false;
        } else if (password.getText().toString().trim().length() < 4) {
            password.setError("Password Length Should be grater then 3");
            password.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a success dialog that is still up from outliving the destroyed
        // activity's window.
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
        }
    }
}
