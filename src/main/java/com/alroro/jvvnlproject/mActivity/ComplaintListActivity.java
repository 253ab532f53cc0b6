/*
 * Loads request records for the current office from a portal endpoint and lists those with Status
 * "1" in a RecyclerView, filtered by a spinner offering All, Pending and Closed. onCreate, and
 * onResume when refreshOnResume is true, check connectivity and then call getComplaintList. Its
 * async success handler rebuilds models, shows the Pending records first, and attaches a
 * TextWatcher that refilters models whenever the spinner text changes. The watcher reads the
 * models field itself, so it filters whatever the latest load stored there. onBackPressed can also
 * open a return activity named by intent extras.
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mAdapter.OComplaintAdaptar;
import com.alroro.jvvnlproject.mCommon.ActivityNickNameHandler;
import com.alroro.jvvnlproject.mModel.OComplaintModel;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintListActivity extends AppCompatActivity {

    TextView headingTxtVw;
    RecyclerView complaintRecyVw;
    TextView noRecordTxtVw;
    ProgressBar progress;
    MaterialBetterSpinner statusSpnr;
    /**
     * Spinner labels; both filters compare the spinner text against these strings
     * case-insensitively.
     */
    String[] status = {"All", "Pending", "Closed"};
    /**
     * Holds only the records of the last parsed response whose Status is "1". Each load replaces
     * the list rather than appending to it.
     */
    ArrayList<OComplaintModel> models;
    Context context;
    /**
     * Static, so it is shared across instances; onResume reloads only while it is true, and this
     * class sets it false on create and after showing records.
     */
    public static boolean refreshOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_list);

        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        headingTxtVw = findViewById(R.id.headingTxtVw);
        complaintRecyVw = findViewById(R.id.complaintRecyVw);
        noRecordTxtVw = findViewById(R.id.noRecordTxtVw);
        progress = findViewById(R.id.progress);
        statusSpnr = findViewById(R.id.statusSpnr);

        // The "title" extra drives both the heading and the option stored in preferences below.
        headingTxtVw.setText(getIntent().getStringExtra("title"));

        // Stores "Bill Correction" only when the title matches case-insensitively; any other title
        // stores an empty string.
        if (getIntent().getStringExtra("title").equalsIgnoreCase("Bill Correction")) {
            PreferenceUtil.getInstance(context).setOption("Bill Correction");
        } else {
            PreferenceUtil.getInstance(context).setOption("");
        }

        context = this;
        models = new ArrayList<>();
        refreshOnResume = false;
        complaintRecyVw.setLayoutManager(new LinearLayoutManager(this));
        complaintRecyVw.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Each label is rendered with adaptar_layout, using its textVw view as the text field.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.adaptar_layout, R.id.textVw, status);
        statusSpnr.setSelected(true);
        statusSpnr.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Without a connection no request is made; the list is hidden and an alert is shown
        // instead.
        if (CheckInternetUtil.isConnected(context)) {

            complaintRecyVw.setVisibility(View.VISIBLE);
            noRecordTxtVw.setVisibility(View.GONE);
            getComplaintList();
        } else {
            complaintRecyVw.setVisibility(View.GONE);
            noRecordTxtVw.setVisibility(View.VISIBLE);
            DialogUtil.showDialogOK("Alert!", "No Internet Coneection", context);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is false, the list already on screen is kept as it is.
        if (refreshOnResume) {
            if (CheckInternetUtil.isConnected(context)) {

                complaintRecyVw.setVisibility(View.VISIBLE);
                noRecordTxtVw.setVisibility(View.GONE);
                getComplaintList();
            } else {
                complaintRecyVw.setVisibility(View.GONE);
                noRecordTxtVw.setVisibility(View.VISIBLE);
                DialogUtil.showDialogOK("Alert!", "No Internet Coneection", context);
            }
        }
    }

    /**
     * Shows progress, then issues a GET built from the stored office id, the "id" intent extra as
     * type and a token from DateUtils; all results arrive in the handler callbacks.
     */
    private void getComplaintList() {
        progress.setVisibility(View.VISIBLE);

        String complaintUrl = "https://portal.example/mobilelistener.aspx?method=30&userid=" + PreferenceUtil.getInstance(context).getOfficeid() + "&type=" + getIntent().getStringExtra("id") + "&_V=" + DateUtils.getTokenKey();
        System.out.println("Complaint list url = " + complaintUrl);
        Constants.getClient().get(context, complaintUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                progress.setVisibility(View.GONE);
                try {
                    String result = new String(bytes, "UTF-8");
                    // Expects a JSON object with a "Data" array; non-JSON text or a missing key
                    // falls to the catch below and shows "Server Error".
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("Data");
                    // A fresh list is used so that records from an earlier load do not remain.
                    models = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        // Filters by the Status field; for example, 5 entries with 3 marked "1"
                        // leave models with 3 records. Each field is read with getString, so an
                        // entry missing any of these keys ends the parse in the catch.
                        if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                            OComplaintModel model = new OComplaintModel();
                            model.setID(jsonObject.getString("ID"));
                            model.setType(jsonObject.getString("Type"));
                            model.setKNo(jsonObject.getString("KNo"));
                            model.setReason(jsonObject.getString("Reason"));
                            model.setRemarks(jsonObject.getString("Remarks"));
                            model.setNature(jsonObject.getString("Nature"));
                            model.setIsReconnection(jsonObject.getString("IsReconnection"));
                            model.setLoadOrCD(jsonObject.getString("LoadOrCD"));
                            model.setRequiredLoadCD(jsonObject.getString("RequiredLoadCD"));
                            model.setApplicantType(jsonObject.getString("ApplicantType"));
                            model.setApplicantName(jsonObject.getString("ApplicantName"));
                            model.setAuthorisedSignatory(jsonObject.getString("AuthorisedSignatory"));
                            model.setDesignation(jsonObject.getString("Designation"));
                            model.setGender(jsonObject.getString("Gender"));
                            model.setFatherName(jsonObject.getString("FatherName"));
                            model.setRequiredTariffCategory(jsonObject.getString("RequiredTariffCategory"));
                            model.setRequiredSubTariffCategory(jsonObject.getString("RequiredSubTariffCategory"));
                            model.setReply(jsonObject.getString("Reply"));
                            model.setRequestStatus(jsonObject.getString("RequestStatus"));
                            model.setOfficeName(jsonObject.getString("OfficeName"));
                            model.setOfficeCode(jsonObject.getString("OfficeCode"));
                            model.setBinderCode(jsonObject.getString("BinderCode"));
                            model.setAccountNo(jsonObject.getString("AccountNo"));
                            model.setConsumerName(jsonObject.getString("ConsumerName"));
                            model.setReceivedOn(jsonObject.getString("ReceivedOn"));
                            model.setRespondOn(jsonObject.getString("RespondOn"));
                            model.setMobileNo(jsonObject.getString("MobileNo"));

                            models.add(model);
                        }
                    }

                    if (models.size() > 0) {
                        complaintRecyVw.setVisibility(View.VISIBLE);
                        noRecordTxtVw.setVisibility(View.GONE);

                        refreshOnResume = false;
                        // The spinner adapter is rebuilt from the same labels before the text is
                        // set.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.adaptar_layout, R.id.textVw, status);
                        statusSpnr.setSelected(true);
                        statusSpnr.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        // The text is set to Pending before the watcher is attached, so this first
                        // filter is done inline below rather than by the watcher.
                        statusSpnr.setText(status[1]);
                        ArrayList<OComplaintModel> list = new ArrayList<>();
                        String cp = statusSpnr.getText().toString();
                        for (OComplaintModel model : models) {
                            // A record is Pending when its RequestStatus is empty after trimming;
                            // for example, "  " counts as pending and "Closed" does not.
                            if (cp.equalsIgnoreCase("Pending") && model.getRequestStatus().trim().equalsIgnoreCase("")) {
                                list.add(model);
                            }
                        }

                        // When models has records but none are pending, a toast and the no-record
                        // text appear; the spinner still works because the watcher is attached
                        // next.
                        if (list.size() > 0) {
                            OComplaintAdaptar adaptar = new OComplaintAdaptar(context, list);
                            complaintRecyVw.setAdapter(adaptar);
                            adaptar.notifyDataSetChanged();
                        } else {
                            DialogUtil.showToast("No Record Found", context, false);
                            complaintRecyVw.setVisibility(View.GONE);
                            noRecordTxtVw.setVisibility(View.VISIBLE);
                            noRecordTxtVw.setText("No Record Found");

                        }

                        // Refilters models on every change of the spinner text and builds a new
                        // adapter for the matching records.
                        statusSpnr.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                                String cp = statusSpnr.getText().toString();
                                ArrayList<OComplaintModel> list = new ArrayList<>();
                                for (OComplaintModel model : models) {
                                    if (cp.equalsIgnoreCase("Pending") && model.getRequestStatus().trim().equalsIgnoreCase("")) {
                                        list.add(model);
                                    } else if (cp.equalsIgnoreCase("Closed") && model.getRequestStatus().equalsIgnoreCase("closed")) {
                                        list.add(model);

                                    }
                                }
                                // The loop adds nothing for All, so the list becomes a copy of
                                // models in its original order.
                                if (cp.equalsIgnoreCase("All")) {
                                    list.addAll(models);
                                }

                                // An empty filter result hides the list and shows the no-record
                                // text instead.
                                if (list.size() > 0) {
                                    complaintRecyVw.setVisibility(View.VISIBLE);
                                    noRecordTxtVw.setVisibility(View.GONE);
                                    complaintRecyVw.setAdapter(new OComplaintAdaptar(context, list));
                                    refreshOnResume = false;
                                } else {
                                    complaintRecyVw.setVisibility(View.GONE);
                                    noRecordTxtVw.setVisibility(View.VISIBLE);
                                    noRecordTxtVw.setText("No Record Found");
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });

                    } else {
                        complaintRecyVw.setVisibility(View.GONE);
                        noRecordTxtVw.setVisibility(View.VISIBLE);
                        noRecordTxtVw.setText("No Record Found");

                    }
                } catch (Exception e) {
                    // Parse or encoding failures are logged and reported as "Server Error"; the
                    // progress bar was already hidden at the start of onSuccess.
                    e.printStackTrace();
                    DialogUtil.showToast("Server Error", context, false);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Request failures hide the progress bar and show the same toast as parse
                // failures.
                progress.setVisibility(View.GONE);
                DialogUtil.showToast("Server Error", context, false);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. Only when both extras are present does it also
        // start the activity that ActivityNickNameHandler resolves from the nickname extra,
        // forwarding the "type" extra.
        super.onBackPressed();
        if (getIntent().hasExtra("ActivityNickNameHandler") && getIntent().hasExtra("type")) {
            Intent intent = ActivityNickNameHandler.redirect_Returning_Actvity(context, getIntent().getStringExtra("ActivityNickNameHandler"));
            intent.putExtra("type", getIntent().getStringExtra("type"));
            startActivity(intent);
            finish();
        }
    }
}
