/*
 * Lists complaints for the consumer id and number passed in the intent, and lets the user narrow
 * them by typing a complaint ID. submitdata fetches the list and builds Complaintmodel rows from
 * entries with Status "1". After a non-empty result it shows them through ComplaintAdapter and
 * attaches a search TextWatcher to complaint_ids. That watcher filters the loaded rows on the
 * device while the field has text, and calls submitdata again when the field is cleared. The
 * searchWatcher field keeps one watcher attached across reloads.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mAdapter.ComplaintAdapter;
import com.alroro.jvvnlproject.mModel.Complaintmodel;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewComplaint extends AppCompatActivity {
    ProgressBar progressBar;
    String knos;
    AlertDialog alert;
    TextView textView;
    RecyclerView recyclerView;
    EditText SactionedLoad, TariffType, TariffCategory, address, consumername, subdivision, complaint_ids,kno;
    ComplaintAdapter complaintAdapter;
    Context context;
    /**
     * Replaced on each successful response; the watcher reads this field when it fires, so a
     * search always uses the most recently loaded list.
     */
    ArrayList<Complaintmodel> complaintmodels;
    Complaintmodel complaintmodel;
    Menu menu;
    /**
     * Sent in the request URL and handed to every ComplaintAdapter this screen creates.
     */
    String consumer_id;
    // Search watcher currently attached to complaint_ids, replaced on every reload
    TextWatcher searchWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_complaint);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        init();
        listener();
    }

    private void init() {
        context = this;
        consumer_id = getIntent().getStringExtra("consumer_id");
        // The "model" extra is sent to the server as the kno parameter.
        knos = getIntent().getStringExtra("model");
        progressBar = findViewById(R.id.progress);
        SactionedLoad = findViewById(R.id.SactionedLoad);
        textView = findViewById(R.id.headingTxtVw);
        TariffType = findViewById(R.id.TariffType);
        TariffCategory = findViewById(R.id.TariffCategory);
        address = findViewById(R.id.address);
        consumername = findViewById(R.id.consumername);
        subdivision = findViewById(R.id.subdivision);
        complaint_ids = findViewById(R.id.complaint_ids);
        kno = findViewById(R.id.kno);
        recyclerView = findViewById(R.id.recyclerAE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        textView.setText("Complaint Status");

        // Without a connection only a toast is shown; no watcher is attached, so typing in the
        // search field does nothing until a load succeeds.
        if (CheckInternetUtil.isConnected(ViewComplaint.this)) {
            submitdata();
        } else {
            DialogUtil.showToast("No Internet Connection", ViewComplaint.this, false);
        }
    }

    private void submitdata() {
        progressBar.setVisibility(View.VISIBLE);

        // The _V value comes from DateUtils.getTokenKey and is computed again for each request,
        // including reloads triggered by clearing the search field.
        String url = "https://utility-portal.example/mobilelistener.aspx?method=14" +
                "&consumerid=" + consumer_id +
                "&kno=" + knos + "&_V=" + DateUtils.getTokenKey();

        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    complaintmodels = new ArrayList<>();
                    String result = new String(responseBody, "UTF-8");
                    JSONObject root = new JSONObject(result);
                    JSONArray dataArray = root.getJSONArray("Data");

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        // Entries whose Status is not "1" each show their Response text as a toast
                        // and are left out of the list.
                        if (dataObject.getString("Status").equals("1")) {
                            complaintmodel = new Complaintmodel();
                            complaintmodel.setKNo(dataObject.getString("KNo"));
                            complaintmodel.setCategory(dataObject.getString("Category"));
                            complaintmodel.setComplaintID(dataObject.getString("ComplaintID"));
                            complaintmodel.setComplaintStatus(dataObject.getString("ComplaintStatus"));
                            complaintmodel.setConsumerName(dataObject.getString("ConsumerName"));
                            complaintmodel.setDateTime(dataObject.getString("DateTime"));
                            // ComplaintNo is filled from "RequestID", not from "ComplaintID"; the
                            // search matches against ComplaintID.
                            complaintmodel.setComplaintNo(dataObject.getString("RequestID"));
                            complaintmodels.add(complaintmodel);
                        } else {
                            DialogUtil.showToast(dataObject.getString("Response"), ViewComplaint.this, false);
                        }
                    }
                    // If no complaint has Status "1", nothing is shown, and the adapter and
                    // watcher from an earlier load stay in place.
                    if (complaintmodels.size() > 0) {
                        complaintAdapter = new ComplaintAdapter(ViewComplaint.this, complaintmodels, consumer_id);
                        recyclerView.setAdapter(complaintAdapter);
                        // Every reload reaches this point, so the old watcher is removed first.
                        // Otherwise each reload would stack another watcher, and one cleared field
                        // would fire several requests.
                        if (searchWatcher != null) {
                            complaint_ids.removeTextChangedListener(searchWatcher);
                        }
                        searchWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The text is trimmed, so a field holding only spaces counts as
                                // empty and reloads from the server. Any other text filters
                                // locally with no network call.
                                if (complaint_ids.getText().toString().trim().length() == 0) {
                                    submitdata();
                                } else {
                                    findComplaintSearch(complaintmodels);
                                }
                            }
                        };
                        complaint_ids.addTextChangedListener(searchWatcher);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", ViewComplaint.this, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtil.showToast("Internet Connection Speed is Too Slow", ViewComplaint.this, false);
            }
        });
    }

    /**
     * Keeps rows whose ComplaintID equals the trimmed search text, ignoring case, and works on a
     * copy of models. For example, "ab12 " matches "AB12" but not "AB123", so partial IDs find
     * nothing. If models is empty, the current adapter is left alone.
     */
    public void findComplaintSearch(ArrayList<Complaintmodel> models) {
        ArrayList<Complaintmodel> stringsfiltered = new ArrayList<>();
        ArrayList<Complaintmodel> ComplaintsSelect = new ArrayList<>();
        stringsfiltered.addAll(models);

        if (models.size() > 0) {
            for (Complaintmodel calling_model : stringsfiltered) {
                if (calling_model.getComplaintID().equalsIgnoreCase(complaint_ids.getText().toString().trim())) {
                    ComplaintsSelect.add(calling_model);
                }
            }
            // Both branches install a new adapter with the selection; with zero matches the list
            // shows no rows until the field is cleared.
            if (ComplaintsSelect.size() > 0) {
                complaintAdapter = new ComplaintAdapter(this, ComplaintsSelect,consumer_id);
                recyclerView.setAdapter(complaintAdapter);
                complaintAdapter.notifyDataSetChanged();
            } else {
                complaintAdapter = new ComplaintAdapter(this, ComplaintsSelect, consumer_id);
                recyclerView.setAdapter(complaintAdapter);
                complaintAdapter.notifyDataSetChanged();
            }
        }
    }

    private void listener() {

    }
}
