/*
 * Shows the bill history for the connection number passed in the "kno" extra. onCreate reads the
 * officer flag, then init sets up the list and starts the request at once if a connection is
 * available. submitdata builds the URL from that flag, and its response handler turns each "Data"
 * entry with Status "1" into a ViewBillHistoryModel. Those rows go to a ViewBillHistoryAdapter on
 * the RecyclerView. Back navigation can reopen a returning screen named by intent extras before
 * this screen finishes.
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mAdapter.ViewBillHistoryAdapter;
import com.alroro.jvvnlproject.mCommon.ActivityNickNameHandler;
import com.alroro.jvvnlproject.mModel.ViewBillHistoryModel;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewBillHistory extends AppCompatActivity {

    ProgressBar progressBar;
    String knos;
    TextView textView;
    RecyclerView recyclerView;
    ViewBillHistoryAdapter historyAdapter;
    ArrayList<ViewBillHistoryModel> historymodels;
    EditText kno;
    ViewBillHistoryModel historymodel;
    Context context;
    /**
     * Stays "no" unless onCreate finds an "isofficer" extra of "yes" or "true"; submitdata reads
     * it to choose which consumer id goes into the URL.
     */
    String isofficer="no";
    Menu menu;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run before init(), because init calls submitdata right away and submitdata reads
        // isofficer. Matching ignores case, so an extra of "TRUE" gives "yes", while "1" leaves it
        // "no".
        if(getIntent().hasExtra("isofficer") && (getIntent().getStringExtra("isofficer").equalsIgnoreCase("yes") || getIntent().getStringExtra("isofficer").equalsIgnoreCase("true"))) isofficer = "yes";
        init();
        listener();
        System.out.println("isofficer = " +isofficer);
        // The toolbar image goes through onBackPressed rather than finish, so the redirect to a
        // returning screen still applies.
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void init() {
        context = this;
        progressBar = findViewById(R.id.progress);
        // The value is joined into the query string as it is; if the extra is absent, string
        // concatenation puts the text null into the URL.
        knos = getIntent().getStringExtra("kno");
        recyclerView = findViewById(R.id.recyclerAE);
        textView = findViewById(R.id.headingTxtVw);
        textView.setText("Bill History");

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(ViewBillHistory.this, LinearLayoutManager.VERTICAL));

        // The request is sent only when the connectivity check passes; otherwise a dialog appears
        // and the list stays empty, with nothing in this class trying again.
        if (CheckInternetUtil.isConnected(ViewBillHistory.this)) {
            submitdata();
        } else {
            DialogUtil.showDialogOK(null, "No Internet Connection", ViewBillHistory.this);
        }
    }

    private void submitdata() {
        progressBar.setVisibility(View.VISIBLE);
        // The consumer id comes from the PreferenceUtil singleton and is used only when the user
        // is not an officer.
        String url = "https://utility-portal.example/mobilelistener.aspx?method=24&kno=" + knos + "&consumerid=" + PreferenceUtil.getInstance(ViewBillHistory.this).getconsumer_id() + "&_V=demouser";
        // Officers look up bills without a consumer id
        if(isofficer.equalsIgnoreCase("yes")) url = "https://utility-portal.example/mobilelistener.aspx?method=24&kno=" + knos + "&consumerid=0&_V=demouser";
        System.out.println("Url Bill= " + url);
        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The progress bar is hidden before parsing, so it goes away whether parsing
                // succeeds or throws.
                progressBar.setVisibility(View.GONE);
                try {
                    // A fresh list is built for each response, so rows are replaced, not appended.
                    historymodels = new ArrayList<>();
                    String result = new String(responseBody, "UTF-8");
                    JSONObject root = new JSONObject(result);
                    JSONArray dataArray = root.getJSONArray("Data");

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        // Status is compared as the string "1". Every other entry raises its own
                        // toast with its Response text and the loop goes on; for example, statuses
                        // "1","0","1" give two rows and one toast.
                        if (dataObject.getString("Status").equals("1")) {
                            historymodel = new ViewBillHistoryModel();
                            // getString throws if a key is missing, which jumps to the catch
                            // block; because the adapter is set only after the loop, no rows from
                            // that response are shown.
                            historymodel.setKNo(dataObject.getString("KNo"));
                            historymodel.setBillAmount(dataObject.getString("BillAmount"));
                            historymodel.setBillMonth(dataObject.getString("BillMonth"));
                            historymodel.setBillNo(dataObject.getString("BillNo"));
                            historymodel.setBillYear(dataObject.getString("BillYear"));
                            historymodel.setOfficeCode(dataObject.getString("OfficeCode"));
                            historymodel.setPaymentStatus(dataObject.getString("BillStatus"));

                            historymodel.setBillPeriod(dataObject.getString("BillPeriod"));
                            historymodel.setPreviousDueAmount(dataObject.getString("PreviousDueAmount"));
                            historymodel.setLatePaymentCharge(dataObject.getString("LatePaymentCharge"));
                            historymodel.setConsumptionKVAH(dataObject.getString("ConsumptionKVAH"));
                            historymodel.setConsumptionKVA(dataObject.getString("ConsumptionKVA"));
                            historymodel.setConsumption(dataObject.getString("Consumption"));
                            historymodel.setHistoryID(dataObject.getString("HistoryID"));
                            historymodels.add(historymodel);
                        } else {
                            DialogUtil.showToast(dataObject.getString("Response"), ViewBillHistory.this, false);
                        }
                    }
                    // The adapter is attached only when at least one row was parsed; an empty
                    // result shows a "No List Found" dialog.
                    if(historymodels.size()>0){
                        historyAdapter = new ViewBillHistoryAdapter(ViewBillHistory.this, historymodels);
                        recyclerView.setAdapter(historyAdapter);
                    }else {
                        DialogUtil.showDialogOK(null, "No List Found", ViewBillHistory.this);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", ViewBillHistory.this, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtil.showToast("Internet Connection Speed is Too Slow", ViewBillHistory.this, false);
            }
        });
    }

    private void listener() {

    }

    @Override
    public void onBackPressed() {
        // The code after this call decides where to go next; both branches end by calling finish.
        super.onBackPressed();
        // Both extras are needed: the nickname picks the target through ActivityNickNameHandler,
        // and "type" is copied onto the new intent. With only one of them, the screen just
        // finishes.
        if (getIntent().hasExtra("ActivityNickNameHandler") && getIntent().hasExtra("type") ) {
            Intent intent = ActivityNickNameHandler.redirect_Returning_Actvity(context, getIntent().getStringExtra("ActivityNickNameHandler"));
            intent.putExtra("type", getIntent().getStringExtra("type"));
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

}
