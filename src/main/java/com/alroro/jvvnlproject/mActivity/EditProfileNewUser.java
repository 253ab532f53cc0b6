/*
 * Lets a consumer edit the name, mobile number and email saved in PreferenceUtil. onCreate looks
 * up the views in init() and then attaches click handlers in listener(). The submit handler runs
 * validate() and checks the connection. If the mobile number matches the saved one, submitdatas()
 * sends all three values and, on status "1", writes them back to PreferenceUtil. Otherwise
 * verifyMobile() asks the server about the new number and, after the user taps OK, passes mobile,
 * email and name to NewOTPActivity.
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
import android.widget.Toast;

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
import com.alroro.jvvnlproject.mUtils.MobileUtils;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileNewUser extends AppCompatActivity {

    /**
     * Set to this activity in init(); submitdatas() uses it for the request and for its toasts.
     */
    Context context;
    EditText name,mobile,email;
    Button submit;
    TextView textView;
    ProgressBar progressBar;
    ImageView image;
    /**
     * Trimmed copy of the email taken in validate() just before the format check.
     */
    String EditEmailId;
    /**
     * Rebuilt each time verifyMobile() gets a status of "1", so each holds only the latest OTP
     * prompt.
     */
    AlertDialog.Builder builder; AlertDialog alert;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // init() must run before listener(), because listener() attaches handlers to image and
        // submit, which stay null until init() looks them up.
        init();
        listener();

    }
    private void listener() {
        //onBack
        image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        // Nothing is sent unless validate() returns true and CheckInternetUtil reports a
        // connection; if there is no connection, a dialog is shown instead.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    if (CheckInternetUtil.isConnected(EditProfileNewUser.this)) {
                        MethodsUtils.enableMultiClick(submit);
                        // unchanged mobile number is saved directly, a new one has to be verified by OTP first
                        if(PreferenceUtil.getInstance(EditProfileNewUser.this).getmobile().
                                equalsIgnoreCase(mobile.getText().toString().trim())) {
                            submitdatas();
                        }
                        else {
                            // verifyMobile() receives trimmed copies of mobile and email, and
                            // these are what it later hands to the OTP screen.
                            verifyMobile(mobile.getText().toString().trim(),email.getText().toString().trim());
                        }
                    }
                    else
                    {
                        MethodsUtils.enableMultiClick(submit);
                        DialogUtil.showDialogOK(null, "No Internet Connection", EditProfileNewUser.this);
                    }
                }
            }
        });

    }

    /**
     * Fills the inputs from PreferenceUtil, so the form opens on the saved profile; validate()
     * later compares against these same stored values. The click listener set on the header image
     * here is replaced by the one in listener(), because a view keeps only its last click
     * listener, so a tap calls finish() rather than onBackPressed().
     */
    private  void  init(){
        context = this;
        textView = findViewById(R.id.headingTxtVw);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        email =  findViewById(R.id.email);
        textView.setText("Consumer Profile");
        name.setText(PreferenceUtil.getInstance(this).getUsername());
        mobile.setText(PreferenceUtil.getInstance(this).getmobile());
        email.setText(PreferenceUtil.getInstance(this).getEmail());
        submit =  findViewById(R.id.submit);
        image = findViewById(R.id.image);
        progressBar = findViewById(R.id.progress);
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, which sets an error on that field and
     * focuses it: empty mobile, fewer than 10 characters, rejection by MobileUtils.isValid, empty
     * email, then PersonalDetails.isEmailInvalid. For example, "98765" is not empty but has length
     * 5, so it fails with "Please Enter Valid Mobile Number".
     */
    private boolean validate(){

        if(mobile.getText().toString().trim().equalsIgnoreCase(""))
        {
            mobile.setError("Please Enter Mobile Number");
            mobile.requestFocus();
            return false;
        }
        else if (mobile.getText().toString().trim().length()<10) {
            mobile.setError("Please Enter Valid Mobile Number");
            mobile.requestFocus();
            return false;
        }
        else if (!MobileUtils.isValid(mobile.getText().toString().trim())) {
            mobile.setError("Please Enter Valid Mobile Number starts with 6 to 9");
            mobile.requestFocus();
            return false;
        }
        else if (email.getText().toString().equals(""))
        {
            email.setError("Please Provide your Email ID !");
            email.requestFocus();
            return false;
        }
        else if (email.length()>0) {

             EditEmailId = email.getText().toString().trim();
            if (PersonalDetails.isEmailInvalid(EditEmailId)) {
                email.setError("Invalid Email ID,Please provide correct Email ID");
                email.requestFocus();
                return false;
            }
            String name1 = PreferenceUtil.getInstance(EditProfileNewUser.this).getUsername();
            String no = PreferenceUtil.getInstance(EditProfileNewUser.this).getmobile();
            // Returns false with "No value changed" when email, mobile and name all equal the
            // saved values, ignoring case. The fields are compared untrimmed here, so "9876543210
            // " with a trailing space counts as changed, while the listener compares it trimmed
            // and takes the submitdatas() path.
            if(PreferenceUtil.getInstance(EditProfileNewUser.this).getEmail().equalsIgnoreCase(email.getText().toString())&&
                    no.equalsIgnoreCase(mobile.getText().toString())&& name1.equalsIgnoreCase(name.getText().toString())
            ){
                Toast.makeText(getApplicationContext(),"No value changed",Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }


        return true;
    }
    /**
     * Sends a GET to method=6 with the consumer id and a DateUtils token in the URL. The three
     * typed values go as request parameters. The reply is expected as a "Data" array of objects
     * with "Status" and "Response".
     */
    private void submitdatas() {
        String url = "https://portal.example/mobilelistener.aspx?method=6"+"&consumerid="+
                PreferenceUtil.getInstance(EditProfileNewUser.this).getconsumer_id()+"&_V="+
                DateUtils.getTokenKey();
        // typed values go as parameters, so that the client encodes them
        RequestParams params = new RequestParams();
        params.put("mobileno", mobile.getText().toString());
        params.put("emailid", email.getText().toString());
        params.put("name", name.getText().toString());
        Constants.getClient().get(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    String response = new String(responseBody, "UTF-8");
                    JSONObject mainObj = new JSONObject(response);
                    JSONArray Data = mainObj.getJSONArray("Data");
                    // Every Data element is handled: status "1" saves the typed values and shows
                    // Response through DialogUtil.updateProfile, and any other status shows
                    // Response as a toast.
                    for (int i = 0; i < Data.length(); i++) {

                        JSONObject jsonObject = Data.getJSONObject(i);
                        String status = jsonObject.getString("Status");
                        if(status.equals("1")) {

                            // The preferences take the field text as it reads when the reply
                            // arrives, without trimming.
                            PreferenceUtil.getInstance(EditProfileNewUser.this).setUsername(name.getText().toString());
                            PreferenceUtil.getInstance(EditProfileNewUser.this).setmobile(mobile.getText().toString());
                            PreferenceUtil.getInstance(EditProfileNewUser.this).setEmail(email.getText().toString());
                            DialogUtil.updateProfile(null, jsonObject.getString("Response"), context);
                        }
                        else {
                            DialogUtil.showToast(jsonObject.getString("Response"), context,false);
                        }

                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    // Reached when the bytes cannot be decoded or a key is missing; nothing more
                    // is saved, and "Server Error" is shown.
                    e.printStackTrace();
                    DialogUtil.showToast("Server Error", context, false);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failure status or network error gives the same slow-connection toast, with
                // no retry.
                DialogUtil.showToast("Internet Connection Speed is Too Slow", context,false);
            }
        });
    }

    /**
     * Within this method, the parameters mobile and email are strings that hide the EditText
     * fields of the same names. The number is appended to the method=48 URL as passed. The
     * progress bar shown here is hidden again in both callbacks.
     */
    private void verifyMobile(final String mobile, final String email) {
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://portal.example/mobilelistener.aspx?method=48&consumerid="+
                PreferenceUtil.getInstance(EditProfileNewUser.this).getconsumer_id()+ "&_V="+ DateUtils.getTokenKey()+
                "&mobileno="+ mobile;
        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    String result = new String(responseBody, "UTF-8");
                    JSONObject object = new JSONObject(result);
                    JSONArray dataArray = object.getJSONArray("Data");
                    // Only the first Data element is read. An empty array makes getJSONObject(0)
                    // throw, which ends in "Server Error".
                    JSONObject dataObject = dataArray.getJSONObject(0);
                    if (dataObject.getString("Status").equals("1")) {
                        // On status "1", the server's Response text is shown in a dialog, and the
                        // OTP screen opens only when OK is tapped.
                        builder = new AlertDialog.Builder(EditProfileNewUser.this);
                        builder.setMessage(dataObject.getString("Response"));
                        builder.setPositiveButton("OK", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        try {
                                            Intent intent = new Intent(EditProfileNewUser.this, NewOTPActivity.class);
                                            intent.putExtra("mobileno", mobile);
                                            intent.putExtra("email", email);
                                            // Here name is still the EditText field, read at the
                                            // moment OK is tapped, while mobile and email are the
                                            // strings captured when verifyMobile() was called.
                                            intent.putExtra("name", name.getText().toString());
                                            startActivity(intent);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                        alert = builder.create();
                        alert.show();
                    }
                    else {
                        DialogUtil.showToast(dataObject.getString("Response"), EditProfileNewUser.this,false);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Server Error", context, false);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtil.showToast("Internet Connection Speed is Too Slow", EditProfileNewUser.this, false);
            }
        });
    }
}
