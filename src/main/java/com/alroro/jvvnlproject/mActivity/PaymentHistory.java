/*
 * Shows the payment receipts for one connection number passed in the launching intent. onCreate
 * sets an officer flag from the intent, then init wires the list and, if a network is available,
 * submitdata sends one asynchronous GET to the billing endpoint. Its response handler parses the
 * "Data" array, turns entries whose Status is "1" into payment models and binds them to the list
 * adapter. Back navigation can open a return screen named by intent extras and pass the "type"
 * extra on to it.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.AlertDialog;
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
import com.alroro.jvvnlproject.mAdapter.ViewPaymentHistoryAdapter;
import com.alroro.jvvnlproject.mCommon.ActivityNickNameHandler;
import com.alroro.jvvnlproject.mModel.PaymentViewHistoryModel;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHistory extends AppCompatActivity {

    Menu menu;
    ProgressBar progressBar;
    String knos;
    ViewPaymentHistoryAdapter paymentHistoryAdapter;
    EditText kno;
    ArrayList<PaymentViewHistoryModel> paymentHistoryModels;
    Context context;
    TextView textView;
    RecyclerView recyclerView;
    PaymentViewHistoryModel paymentHistoryModel;
    /**
     * Stays "no" unless the isofficer extra matches "yes" or "true", ignoring case; submitdata
     * reads it to choose the consumer id in the URL.
     */
    String isofficer="no";
    AlertDialog alert;
    AlertDialog.Builder builder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getIntent().hasExtra("isofficer")){
            if(getIntent().getStringExtra("isofficer").equalsIgnoreCase("yes") || getIntent().getStringExtra("isofficer").equalsIgnoreCase("true")){
                isofficer = "yes";
            }
        }
        // init runs after the flag is set because init may call submitdata at once, and submitdata
        // reads isofficer.
        init();
        System.out.println("isofficer = "+isofficer);
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void init() {
        context = this;
        progressBar = findViewById(R.id.progress);
        // The kno extra is placed into the request URL as is, with no encoding.
        knos = getIntent().getStringExtra("kno");
        recyclerView = findViewById(R.id.recyclerAE);
        textView = findViewById(R.id.headingTxtVw);
        textView.setText("Payment History");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // With no connection, no request is sent and the list stays empty; only the dialog
        // appears.
        if(CheckInternetUtil.isConnected(this)) {
            submitdata();
        }else{
            DialogUtil.showDialogOK(null, "No Internet Connection", this);
        }
    }

    private void submitdata() {
        // onSuccess and onFailure both hide this progress bar again.
        progressBar.setVisibility(View.VISIBLE);
        // Method 11 with the stored consumer id; for example consumer id 42 and kno 123 give
        // ...method=11&consumerid=42&kno=123&_V=appuser.
        String serverUrl = "https://billing.example/mobilelistener.aspx?method=" + 11 + "&consumerid=" + PreferenceUtil.getInstance(this).getconsumer_id() + "&kno=" + knos + "&_V=appuser";
        // officers query by connection number only, without a consumer id
        if (isofficer.equalsIgnoreCase("yes")) {
            // For officers the consumerid parameter becomes the character '0', so the query rests
            // on kno alone.
            serverUrl = "https://billing.example/mobilelistener.aspx?method=" + 11 + "&consumerid=" + '0' + "&kno=" + knos + "&_V=appuser";
        }

        System.out.println("Url Payment= " + serverUrl);
        Constants.getClient().get(PaymentHistory.this, serverUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes) {
                progressBar.setVisibility(View.GONE);
                try {
                    // A new list is built for each response, so no rows carry over from an earlier
                    // response.
                    paymentHistoryModels = new ArrayList<PaymentViewHistoryModel>();

                    String str = new String(bytes, "UTF-8");
                    JSONObject jsonObj = new JSONObject(str);
                    JSONArray mainObject = jsonObj.getJSONArray("Data");
                    for (int j = 0; j < mainObject.length(); j++) {
                        JSONObject jsonObj2 = mainObject.getJSONObject(j);
                        // Only entries with Status "1" become rows, and each other entry raises
                        // its own toast; Data holding one "1" entry and two "0" entries gives one
                        // row and two toasts.
                        if (jsonObj2.getString("Status").equals("1")) {
                            paymentHistoryModel = new PaymentViewHistoryModel();
                            // Each getString throws JSONException if its key is missing, which
                            // ends the whole loop; rows parsed before that are never shown,
                            // because the adapter is only set after the loop.
                            paymentHistoryModel.setAccountNo(jsonObj2.getString("AccountNo"));
                            paymentHistoryModel.setAmountPaid(jsonObj2.getString("AmountPaid"));
                            paymentHistoryModel.setBillMonth(jsonObj2.getString("BillMonth"));
                            paymentHistoryModel.setBillNo(jsonObj2.getString("BillNo"));
                            paymentHistoryModel.setBillYear(jsonObj2.getString("BillYear"));
                            paymentHistoryModel.setConsumerName(jsonObj2.getString("ConsumerName"));
                            paymentHistoryModel.setIssueBank(jsonObj2.getString("IssueBank"));
                            paymentHistoryModel.setIssueDate(jsonObj2.getString("IssueDate"));
                            paymentHistoryModel.setKno(jsonObj2.getString("Kno"));
                            paymentHistoryModel.setOfficeCode(jsonObj2.getString("OfficeCode"));
                            paymentHistoryModel.setPaymentMode(jsonObj2.getString("PaymentMode"));
                            paymentHistoryModel.setPaymentStatus(jsonObj2.getString("PaymentStatus"));
                            paymentHistoryModel.setPStatus(jsonObj2.getString("PStatus"));
                            paymentHistoryModel.setReceiptDate(jsonObj2.getString("ReceiptDate"));
                            paymentHistoryModel.setReceiptNo(jsonObj2.getString("ReceiptNo"));
                            paymentHistoryModel.setReferenceNo(jsonObj2.getString("ReferenceNo"));

                            paymentHistoryModels.add(paymentHistoryModel);
                        } else {
                            DialogUtil.showToast(  "No Receipt Found.", PaymentHistory.this,false);
                        }
                    }
                    // If no row was kept, no adapter is set, so the list stays blank and only the
                    // toasts appear.
                    if (paymentHistoryModels.size() > 0) {
                        // The third argument is the model parsed last, or the one left over from
                        // an earlier response if this response added none.
                        paymentHistoryAdapter = new ViewPaymentHistoryAdapter(PaymentHistory.this, paymentHistoryModels, paymentHistoryModel);
                        recyclerView.setAdapter(paymentHistoryAdapter);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", PaymentHistory.this, false);
                }
            }

            @Override
            public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, byte[] bytes, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                DialogUtil.showToast("Internet Connection Speed is Too Slow", PaymentHistory.this, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the return screen, when there is one, is
        // started after it.
        super.onBackPressed();
        // Both extras must be present; the nickname picks the return activity, and "type" is
        // forwarded to it unchanged.
        if(getIntent().hasExtra("ActivityNickNameHandler") && getIntent().hasExtra("type")){
            Intent intent = ActivityNickNameHandler.redirect_Returning_Actvity(context,getIntent().getStringExtra("ActivityNickNameHandler"));
            intent.putExtra("type",getIntent().getStringExtra("type"));
            startActivity(intent);
            finish();
        }else{
            finish();
        }
    }
}
