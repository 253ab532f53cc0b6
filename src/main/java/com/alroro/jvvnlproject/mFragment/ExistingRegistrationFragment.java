/*
 * Registers an existing electricity connection. The user enters a K No and a bill number; these
 * are validated, then the account record is fetched from the server with method 4. onCreateView
 * inflates the layout, then init binds the views, then listener wires the button; that order
 * matters because listener uses register. A tap runs validate, then the connectivity check, then
 * disables the button and sends the GET. When the first Data entry has Status "1", its fields are
 * copied into a new AccountModel and AccountDetails is opened with it. Otherwise the server's
 * Response text, or a slow-connection toast, is shown.
 */
package com.alroro.jvvnlproject.mFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mActivity.AccountDetails;
import com.alroro.jvvnlproject.mModel.AccountModel;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.MethodsUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExistingRegistrationFragment extends Fragment {
    private EditText kno;
    private Context context;
    /**
     * Holds the first Data entry of the latest reply.
     */
    private JSONObject object;
    private AccountModel accountmodel;
    private EditText billNo;
    private Button register;
    private View view;
    private LinearLayout mainLayout;
    private ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.registration, container, false);
        init();
        listener();
        return view;
    }

    private void listener() {
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registers();
            }
        });
    }

    private void registers() {
        if (validate()) {
            // The button is only disabled when a request is actually sent; every reply path calls
            // MethodsUtils.enableMultiClick on it.
            if (CheckInternetUtil.isConnected(getActivity())) {
                register.setEnabled(false);
                submitdata();
            } else {
                MethodsUtils.enableMultiClick(register);
                DialogUtil.showDialogOK(null,"No Internet Connection",getActivity());
            }
        }
    }

    private void submitdata() {
        progressBar.setVisibility(View.VISIBLE);
        // Both inputs are trimmed and URL-encoded so spaces or symbols can't break the query; _V
        // comes from DateUtils.getTokenKey.
        String url="https://app-server.example/mobilelistener.aspx?method=4&kno=" + URLEncoder.encode(kno.getText().toString().trim()) + "&_V=" + DateUtils.getTokenKey() + "&Billno=" + URLEncoder.encode(billNo.getText().toString().trim());
        Constants.getClient().get(getActivity(), url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                MethodsUtils.enableMultiClick(register);
                JSONArray jsonArray;
                try {
                    String json = new String(responseBody, "UTF-8");
                    JSONObject jsonObject1 = new JSONObject(json);
                    jsonArray = jsonObject1.getJSONArray("Data");
                    // Only the first entry is read; an empty Data array throws JSONException and
                    // ends in the toast below.
                    object = jsonArray.getJSONObject(0);
                    if (object.getString("Status").equals("1")) {
                        accountmodel=new AccountModel();
                        // Keys are case-sensitive, and getString throws if any field is missing.
                        // In that case no activity starts and the toast is shown instead of
                        // passing on a half-filled model.
                        accountmodel.setKno(object.getString("Kno"));
                        accountmodel.setOfficeName(object.getString("OfficeName"));
                        accountmodel.setOfficeCode(object.getString("OfficeCode"));
                        accountmodel.setBinderAcNo(object.getString("BinderAcNo"));
                        accountmodel.setConsumerName(object.getString("ConsumerName"));
                        accountmodel.setCOName(object.getString("COName"));
                        accountmodel.setHouseNo(object.getString("HouseNo"));
                        accountmodel.setStreetName(object.getString("StreetName"));
                        accountmodel.setConnectionArea(object.getString("ConnectionArea"));
                        accountmodel.setCityName(object.getString("CityName"));
                        accountmodel.setTariffCode(object.getString("TariffCode"));
                        accountmodel.setPhase(object.getString("Phase"));
                        accountmodel.setSanctionedLoad(object.getString("SanctionedLoad"));
                        accountmodel.setContractDemand(object.getString("ContractDemand"));
                        accountmodel.setServiceStatus(object.getString("ServiceStatus"));

                        startMainActivity();
                    }else {
                        // A non-"1" Status shows the server's own Response text as the message.
                        DialogUtil.showDialogOK(null,object.getString("Response"),getActivity());
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    // A reply that isn't valid JSON is reported with the same toast as a network
                    // failure.
                    DialogUtil.showToast("Internet Connection Speed is Too Slow",getActivity(),false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MethodsUtils.enableMultiClick(register);
                progressBar.setVisibility(View.GONE);
               DialogUtil.showToast("Internet Connection Speed is Too Slow",getActivity(),false);
            }

        });
    }

    private void startMainActivity() {
        // putExtra with an object needs AccountModel to be Serializable or Parcelable; "details"
        // tells AccountDetails this came from the account path.
        startActivity(new Intent(getActivity(), AccountDetails.class).putExtra("model",accountmodel).putExtra("details","account"));
    }

    private void init() {
        context = getActivity();
        accountmodel = new AccountModel();
        mainLayout = view.findViewById(R.id.mainLayoutExist);
        mainLayout.setBackground(null);
        progressBar = view.findViewById(R.id.progress);
        kno = view.findViewById(R.id.kno);
        billNo = view.findViewById(R.id.billNo);
        register = view.findViewById(R.id.register);
    }


    private boolean validate() {
        // Checks run in order and stop at the first failure, so only one field shows an error.
        // Input is trimmed first, so " 123456789012 " passes while "12345" (length 5) gets "Please
        // Enter Valid K No". Only the length is checked, not the characters.
        if (kno.getText().toString().trim().length() <= 0) {
            kno.setError("Please Enter K No");
            kno.requestFocus();
            return false;
        } else if (kno.getText().toString().trim().length() != 12) {
            kno.setError("Please Enter Valid K No");
            kno.requestFocus();
            return false;
        } else if (billNo.getText().toString().trim().length() <= 0) {
            billNo.setError("Please Enter Bill No");
            billNo.requestFocus();
            return false;
        }
        return true;
    }


}
