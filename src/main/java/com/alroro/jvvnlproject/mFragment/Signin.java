/*
 * Signs the user in with a mobile number and password, using the shared async HTTP client. A click
 * on the sign-in button runs sign_in, which validates the fields and checks connectivity before
 * submitdata posts the form. The reply's first Data entry is kept in object. On Status "1", the
 * consumer details go into PreferenceUtil and a dialog shows the server message. Tapping OK runs
 * startMainActivity, which opens one of two profile screens. isResumed is set in onResume and
 * cleared in onPause, and the callbacks check it before showing dialogs.
 */
package com.alroro.jvvnlproject.mFragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mActivity.ConsumerProfile;
import com.alroro.jvvnlproject.mActivity.ForgetActivity;
import com.alroro.jvvnlproject.mActivity.NewConsumerProfile;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.MethodsUtils;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Signin extends Fragment {
    private View view;
    private Context context;
    private EditText name, password;
    private TextView forgetTxtVw;
    /**
     * Holds the first Data entry of the latest login reply; startMainActivity reads it later, so
     * it must be set before the success dialog is shown.
     */
    private JSONObject object;
    private Button signin;
    /**
     * versionName of this app, read once in init and sent with every login post.
     */
    private String Version;
    private AlertDialog.Builder builder;
    /**
     * Kept in a field so onPause can dismiss the success dialog.
     */
    private AlertDialog alert;
    private ProgressBar progressBar;
    /**
     * True only between onResume and onPause; replies that arrive outside that window show no
     * dialog and store nothing.
     */
    private Boolean isResumed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Stored in a field because init finds the child views through it, so inflation must come
        // first.
        view = inflater.inflate(R.layout.sign_in, container, false);

        // init must run before listener, which attaches handlers to views that init assigns.
        init();
        listener();
        return view;
    }

    private void listener() {

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                sign_in();

            }
        });
        forgetTxtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodsUtils.enableMultiClick(forgetTxtVw);
                startActivity(new Intent(getActivity(), ForgetActivity.class));
            }
        });
    }

    /**
     * Validation runs first, then the connectivity check; the request is sent only when both pass.
     */
    private void sign_in() {
        if (validate()) {
            if (CheckInternetUtil.isConnected(getActivity())) {
                submitdata();
            } else {
                MethodsUtils.enableMultiClick(signin);
                DialogUtil.showDialogOK(null, "No Internet Connection", getActivity());
            }
        }

    }

    private void submitdata() {
        // Disabled while the request is in flight to stop repeat posts; both callbacks pass the
        // button to MethodsUtils.enableMultiClick.
        signin.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        try {
            RequestParams args = new RequestParams();
            args.put("method", 1);
            // Trimmed values are sent, so spaces around the entered text never reach the server.
            args.put("UserName", name.getText().toString().trim());
            args.put("password", password.getText().toString().trim());
            args.put("DeviceId", PreferenceUtil.getInstance(context).getdeviceid());
            args.put("Version", Version);
            args.put("_V", "alexdev");

            Constants.getClient().post(getActivity(), "https://power.example/mobilelistener.aspx", args, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    MethodsUtils.enableMultiClick(signin);
                    progressBar.setVisibility(View.GONE);

                    // Runs after the spinner and button are reset, so those always recover even
                    // when the fragment is paused or detached.
                    if (context == null || !isResumed) {
                        return;
                    }

                    try {
                        // The body must decode to JSON shaped like {"Data":[{...}]}; anything else
                        // lands in the catch below.
                        String mresp = new String(response, "UTF-8");
                        //Converting String to Object
                        JSONObject jsonObject = new JSONObject(mresp);
                        JSONArray data = jsonObject.getJSONArray("Data");
                        // Only the first entry of Data is read. An empty array throws
                        // JSONException, which is caught below and shown as a failure.
                        object = data.getJSONObject(0);

                        // Status is compared as the string "1"; any other value shows the server's
                        // Response text, and a missing Status throws into the catch.
                        if (object.getString("Status").equals("1")) {
                            PreferenceUtil.getInstance(getActivity()).setconsumer_id(object.getString("ConsumerID"));
                            PreferenceUtil.getInstance(getActivity()).setUsername(object.getString("Name"));
                            PreferenceUtil.getInstance(getActivity()).setEmail(object.getString("EmailID"));
                            PreferenceUtil.getInstance(getActivity()).setmobile(object.getString("MobileNo"));
                            PreferenceUtil.getInstance(getActivity()).setIsNc(object.getString("IsNC").trim());
                            // Set only after every field above was read, so a missing field leaves
                            // the flag unset here.
                            PreferenceUtil.getInstance(getActivity()).setLoggedIn(true);

                            builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(object.getString("Response"));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Navigation waits for the OK tap; dismissing the dialog from
                                    // onPause does not call this listener, so no screen opens
                                    // then.
                                    startMainActivity();
                                }
                            });
                            alert = builder.create();
                            alert.show();
                        } else {
                            DialogUtil.showDialogOK(null, object.getString("Response"), getActivity());
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                        // A reply missing a field may come after the login state was saved
                        PreferenceUtil.getInstance(getActivity()).setLoggedIn(false);
                        DialogUtil.showDialogOK(null, "Internet Connection Speed is Too Slow", getActivity());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // The spinner is hidden even while paused, as onSuccess does.
                    progressBar.setVisibility(View.GONE);
                    if (context != null && isResumed) {
                        DialogUtil.showDialogOK(null, "Internet Connection Speed is Too Slow", getActivity());
                    }
                    MethodsUtils.enableMultiClick(signin);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void init() {
        // Runs before context is assigned, so it uses getActivity directly.
        getVersionInfo();
        context = getActivity();
        name = view.findViewById(R.id.name);
        progressBar = view.findViewById(R.id.progress);
        password = view.findViewById(R.id.password);
        signin = view.findViewById(R.id.sign);
        forgetTxtVw=view.findViewById(R.id.forgetTxtVw);

    }

    /**
     * Reads the versionName of this app's own package.
     */
    private void getVersionInfo() {
        PackageInfo pInfo = null;
        try {
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Version = pInfo.versionName;

    }

    /**
     * Checks run in order and stop at the first failure, which sets an error and focuses that
     * field. For example, a mobile of "98765" fails the 10-character check and a password of "abc"
     * fails the 4-character check.
     */
    private boolean validate() {
        if (name.getText().toString().trim().equalsIgnoreCase("")) {
            name.setError("Please Enter Mobile");
            name.requestFocus();
            return false;
        }
        else  if (name.length()<10){

            name.setError("Please Enter Valid Mobile No");
            name.requestFocus();
            return false;

        }
        else if (password.getText().toString().trim().equalsIgnoreCase("")) {

            password.setError("Please Enter Password");
            password.requestFocus();
            return false;
        }
        else  if (password.length()<4){

            password.setError("Password Length Should be grater then 3");
            password.requestFocus();
            return false;

        }

        return true;
    }

    /**
     * An IsNC of "0", after trimming and ignoring case, opens ConsumerProfile; any other value
     * opens NewConsumerProfile. Both screens get the same four extras. If a field is missing, the
     * JSONException stops the chain before startActivity, so nothing opens and the host activity
     * stays.
     */
    private void startMainActivity() {

        try {
            if (object.getString("IsNC").trim().equalsIgnoreCase("0")) { //IsNC==0 means current connection

                startActivity(new Intent(getActivity(), ConsumerProfile.class)
                        .putExtra("MobileNo", object.getString("MobileNo"))
                        .putExtra("EmailID", object.getString("EmailID"))
                        .putExtra("Name", object.getString("Name"))
                        .putExtra("ConsumerID", object.getString("ConsumerID")));

            } else {//any other IsNC value means new connection

                startActivity(new Intent(getActivity(), NewConsumerProfile.class)
                        .putExtra("MobileNo", object.getString("MobileNo"))
                        .putExtra("EmailID", object.getString("EmailID"))
                        .putExtra("Name", object.getString("Name"))
                        .putExtra("ConsumerID", object.getString("ConsumerID")));

            }
            // Finishes the host activity so Back does not return to the login screen.
            getActivity().finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Dismisses the success dialog and DialogUtil's dialog, read through its class, so neither
        // stays open over a paused screen.
        if (alert != null){
            alert.dismiss();
        }
        if (DialogUtil.alert != null){
            DialogUtil.alert.dismiss();
        }
    }
}
