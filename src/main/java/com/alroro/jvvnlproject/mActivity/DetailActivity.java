/*
 * Displays the account details for one connection in EditText fields. onCreate binds the views in
 * init, which starts the request only when CheckInternetUtil reports a connection; otherwise it
 * shows an alert and leaves the fields empty. getAccountDetail shows a progress dialog and fetches
 * the record for the kno extra. It dismisses the dialog in both callbacks before filling the
 * fields or showing a toast. The header image closes the screen.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mModel.AccountModel;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity {
    EditText SactionedLoad, binacc_no, connectionarea, office_code, contract_demand, COName, service_status
            , address, phase, consumername, subdivision, kno, TariffCategory, taridd_code;
    Menu menu;
    AlertDialog alert;
    TextView textView;
    ImageView image;
    AlertDialog.Builder builder;
    ProgressBar progressBar;
    Context context;
    AccountModel model;
    /**
     * First record of the Data array from the last successful response.
     */
    JSONObject object;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        init();
        listener();
    }

    private void listener() {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header image acts as a back control by finishing this activity.
                finish();
            }
        });
    }

    private void init() {
        image = findViewById(R.id.image);
        SactionedLoad = findViewById(R.id.sanctionedload);
        binacc_no = findViewById(R.id.binacc_no);
        connectionarea = findViewById(R.id.connectionarea);
        office_code = findViewById(R.id.office_code);
        textView = findViewById(R.id.headingTxtVw);
        contract_demand = findViewById(R.id.contract_demand);
        service_status = findViewById(R.id.service_status);
        COName = findViewById(R.id.COName);
        taridd_code = findViewById(R.id.TariffCode);
        TariffCategory = findViewById(R.id.TariffCategory);
        address = findViewById(R.id.address);
        phase = findViewById(R.id.phase);
        consumername = findViewById(R.id.con_name);
        subdivision = findViewById(R.id.subdivision);
        kno = findViewById(R.id.kno);
        textView.setText("View Details");
        // Without a connection no request is made and the fields keep their layout defaults.
        if (CheckInternetUtil.isConnected(this)) {
            getAccountDetail();
        } else {
            DialogUtil.showDialogOK("Alert!", "No Internet Connection", this);
        }
    }

    private void getAccountDetail() {
        // Each callback dismisses this dialog first, so it closes whether parsing succeeds or
        // fails.
        Dialog dialog = DialogUtil.progressDialog(context);
        // getStringExtra returns null when kno is absent, and string concatenation then puts the
        // text null into the query.
        String url = "https://portal.example/mobilelistener.aspx?method=4&kno=" + getIntent().getStringExtra("kno") + "&_V=" + DateUtils.getTokenKey();
        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                try {
                    String res = new String(responseBody, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray Data = jsonObject.getJSONArray("Data");
                    // Only the first element is read; an empty Data array throws JSONException and
                    // ends in the catch below.
                    object = Data.getJSONObject(0);
                    // Status is compared as the string 1. Any other value shows the server's
                    // Response text as a toast and leaves the fields unfilled.
                    if (object.getString("Status").equals("1")) {
                        kno.setText(object.getString("Kno"));
                        subdivision.setText(object.getString("OfficeName"));
                        binacc_no.setText(object.getString("BinderAcNo"));
                        consumername.setText(object.getString("ConsumerName"));
                        // The three parts are joined with commas and no spaces, so HouseNo 12,
                        // StreetName Main and CityName Town give 12,Main,Town.
                        address.setText(object.getString("HouseNo") + ","
                                + object.getString("StreetName") + ","
                                + object.getString("CityName"));
                        taridd_code.setText(object.getString("TariffCode"));
                        SactionedLoad.setText(object.getString("SanctionedLoad"));
                        service_status.setText(object.getString("ServiceStatus"));
                        phase.setText(object.getString("Phase"));
                        office_code.setText(object.getString("OfficeCode"));
                        COName.setText(object.getString("COName"));
                        contract_demand.setText(object.getString("ContractDemand"));
                        connectionarea.setText(object.getString("ConnectionArea"));
                    } else {
                        DialogUtil.showToast(object.getString("Response"), DetailActivity.this, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", DetailActivity.this, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                DialogUtil.showToast("Internet Connection Speed is Too Slow", DetailActivity.this, false);
            }
        });
    }
}
