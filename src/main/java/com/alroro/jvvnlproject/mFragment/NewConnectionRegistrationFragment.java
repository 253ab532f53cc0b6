/*
 * Collects a new consumer's name, mobile, email and password and posts them to the server.
 * onCreateView inflates the layout, then runs init before listener, because the click handler uses
 * the views that init looks up. A tap on register passes through validate and a connectivity check
 * before submitdata runs. submitdata disables the button and shows progress until one of its two
 * response handlers runs. A reply with Status "1" clears the form, and the server's Response text
 * is shown as a dialog whether or not the registration went through.
 */
package com.alroro.jvvnlproject.mFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mActivity.PersonalDetails;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.MethodsUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a consumer who applies for a new connection (no K No yet): name, mobile, email and
 * password go to the server as method 3; the consumer then signs in.
 */
public class NewConnectionRegistrationFragment extends Fragment {
    /**
     * Holds the inflated layout so that init can look up views in it after onCreateView assigns
     * it.
     */
    private View view;
    private Context context;
    private EditText name, mobile, email, password;
    private Button register;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_connection_registration, container, false);
        init();
        listener();
        return view;
    }

    private void init() {
        context = getActivity();
        name = view.findViewById(R.id.name);
        mobile = view.findViewById(R.id.mobile);
        email = view.findViewById(R.id.email);
        password = view.findViewById(R.id.password);
        register = view.findViewById(R.id.register);
        progressBar = view.findViewById(R.id.progress);
    }

    private void listener() {
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validate fails, nothing is sent and the button is left as it was; any
                // message is left to PersonalDetails.validateProfile.
                if (validate()) {
                    if (CheckInternetUtil.isConnected(getActivity())) {
                        submitdata();
                    } else {
                        // Offline, the same MethodsUtils.enableMultiClick call that the response
                        // handlers make runs before the dialog, and no request is started.
                        MethodsUtils.enableMultiClick(register);
                        DialogUtil.showDialogOK(null, "No Internet Connection", getActivity());
                    }
                }
            }
        });
    }

    private void submitdata() {
        // The button is disabled before the post so further taps cannot send the same registration
        // again while it is in flight. Both handlers call enableMultiClick(register) and hide the
        // progress bar once the request ends.
        register.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();
        params.put("method", 3);
        // Every text value is trimmed before it is sent, so " Name " goes out as "Name".
        params.put("name", name.getText().toString().trim());
        params.put("mobileno", mobile.getText().toString().trim());
        params.put("emailid", email.getText().toString().trim());
        params.put("password", password.getText().toString().trim());
        params.put("_V", DateUtils.getTokenKey());

        Constants.getClient().post(getActivity(), "https://app-server.example/mobilelistener.aspx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MethodsUtils.enableMultiClick(register);
                progressBar.setVisibility(View.GONE);
                // The button and progress-bar work above runs even after the fragment has left its
                // activity. From here on getActivity() is needed for the dialog, so a detached
                // fragment drops the reply.
                if (getActivity() == null) {
                    return;
                }
                try {
                    String result = new String(responseBody, "UTF-8");
                    // The reply must be a JSON object whose Data array holds at least one object
                    // with Status and Response. An empty array, a missing key or non-JSON text
                    // throws JSONException, which is caught below, and then no dialog appears.
                    JSONArray data = new JSONObject(result).getJSONArray("Data");
                    JSONObject object = data.getJSONObject(0);
                    // Only Status "1" clears the four fields; any other status keeps the input as
                    // typed.
                    if (object.getString("Status").equals("1")) {
                        name.setText("");
                        mobile.setText("");
                        email.setText("");
                        password.setText("");
                    }
                    // This dialog is shown for every reply that parses, success or not, so the
                    // server's own text tells the user the outcome.
                    DialogUtil.showDialogOK(null, object.getString("Response"), getActivity());
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MethodsUtils.enableMultiClick(register);
                progressBar.setVisibility(View.GONE);
                // A failure of any status code gets the same toast, and the toast is skipped once
                // the fragment has left its activity.
                if (getActivity() != null) {
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", getActivity(), false);
                }
            }
        });
    }

    private boolean validate() {
        // Returns true only when PersonalDetails.validateProfile accepts all four fields.
        return PersonalDetails.validateProfile(name, mobile, email, password);
    }
}
