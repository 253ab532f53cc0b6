/*
 * Requests a password reset for a mobile number. The submit handler runs validate(), checks the
 * connection and calls submitData(). submitData() disables submit, shows progress, sends the
 * number with a DateUtils token to method=35, and shows the server's Response. On status "1" it is
 * shown as an events dialog, and otherwise as an alert.
 */
package com.alroro.jvvnlproject.mActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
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

public class ForgetActivity extends AppCompatActivity {


    TextView headingTxtVw;
    EditText mobileNo;
    ImageView image;
    Button submit;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget);
        headingTxtVw = findViewById(R.id.headingTxtVw);
        mobileNo = findViewById(R.id.mobileNo);
        image = findViewById(R.id.image);
        submit = findViewById(R.id.submit);
        progress = findViewById(R.id.progress);

        headingTxtVw.setText("Forgot Password");

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(validate()) {
                    if (CheckInternetUtil.isConnected(ForgetActivity.this)){
                        submitData();
                    } else {
                        MethodsUtils.enableMultiClick(submit);
                        DialogUtil.showDialogOK("Alert!", "No Internet Connection", ForgetActivity.this);
                    }
                }

            }
        });

    }

    private void submitData() {

        // setEnabled(false) stops further taps while the request is pending. Both callbacks hand
        // the button to MethodsUtils.enableMultiClick.
        submit.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
        // The number is appended exactly as typed, without trimming.
        String url = "https://portal.example/mobilelistener.aspx?method=35&mobileno="+mobileNo.getText().toString()
                +"&_V="+ DateUtils.getTokenKey();
        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progress.setVisibility(View.GONE);
                try {
                    // Called before any parsing, so the button is handed back even when the body
                    // turns out to be unreadable.
                    MethodsUtils.enableMultiClick(submit);
                    String result = new String(responseBody, "UTF-8");
                    JSONObject object = new JSONObject(result);
                    JSONArray dataArray = object.getJSONArray("Data");
                    // Only the first Data element is used. An empty array throws JSONException and
                    // shows "Server Error".
                    JSONObject dataObject = dataArray.getJSONObject(0);

                    if(dataObject.getString("Status").equals("1")){
                        DialogUtil.showDialogEvents(null, dataObject.getString("Response"), ForgetActivity.this);
                    } else {
                        DialogUtil.showDialogOK("Alert", dataObject.getString("Response"), ForgetActivity.this);
                    }

                } catch (UnsupportedEncodingException e) {
                    // An encoding failure is only logged; the progress bar is already hidden, but
                    // no message is shown.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Server Error", ForgetActivity.this, false);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progress.setVisibility(View.GONE);
                MethodsUtils.enableMultiClick(submit);
                DialogUtil.showToast("Server Error", ForgetActivity.this, false);
            }
        });
    }

    /**
     * The order is: raw length zero, then MobileUtils.isValid on the trimmed text, then trimmed
     * length under 10. Input of only spaces passes the first check, because its raw length is not
     * zero, and is then left to MobileUtils.isValid.
     */
    private boolean validate() {

        if (mobileNo.getText().toString().length()==0){
            mobileNo.setError("Please Enter Mobile No");
            mobileNo.requestFocus();
            return false;
        }

        else if (!MobileUtils.isValid(mobileNo.getText().toString().trim())) {
            mobileNo.setError("Please Enter Valid Mobile Number starts with 6 to 9");
            mobileNo.requestFocus();
            return false;
        }
        else if (mobileNo.getText().toString().trim().length()<10) {
            mobileNo.setError("Please Enter Valid Mobile Number");
            mobileNo.requestFocus();
            return false;
        }

        return true;
    }

}
