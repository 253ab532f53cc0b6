/*
 * Lists a consumer's service requests of one type, fetched from the listener service, and lets the
 * user filter them as All, Pending or Closed. onCreate sets up the list and starts getDataServer
 * when online. The success callback parses rows with Status "1" into models and fills the spinner.
 * It shows the Pending subset first, then attaches a text watcher that rebuilds the list from
 * models whenever the spinner text changes. onBackPressed can route to another screen named by
 * intent extras.
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.alroro.jvvnlproject.mAdapter.ViewServiceAdapter;
import com.alroro.jvvnlproject.mCommon.ActivityNickNameHandler;
import com.alroro.jvvnlproject.mModel.ViewServiceModel;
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

/**
 * Request list screen whose filter state lives only in the spinner's text; models always holds the
 * full unfiltered result.
 */
public class ViewServiceActivity extends AppCompatActivity {
    Context context;
    RecyclerView notRecVw;
    ArrayList<ViewServiceModel> models;
    TextView headingTxtVw;
    ProgressBar progress;
    /**
     * Spinner choices; the text of each entry is what the filter code compares against, and index
     * 1 ("Pending") is the default.
     */
    String[] status = {"All", "Pending", "Closed"};
    MaterialBetterSpinner statusSpnr;
    /**
     * Heading text comes from the "title" extra; the request type sent to the server comes from
     * the "id" extra later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_service);
        context = ViewServiceActivity.this;
        headingTxtVw = findViewById(R.id.headingTxtVw);
        headingTxtVw.setText(getIntent().getStringExtra("title"));
        notRecVw = findViewById(R.id.notRecVw);
        progress = findViewById(R.id.progress);
        statusSpnr = findViewById(R.id.statusSpnr);
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        models = new ArrayList<>();

        // A vertical list with dividers; its adapter is swapped for a new one on each filter
        // change.
        notRecVw.setLayoutManager(new LinearLayoutManager(this));
        notRecVw.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Without a connection only an alert is shown and the list stays empty.
        if(CheckInternetUtil.isConnected(context))
            getDataServer();
        else
            DialogUtil.showDialogOK("Alert!", "No Internet Connection.", context);
    }

    /**
     * Requests service records for the stored consumer and the type given in the intent, then
     * fills the list and wires the filter in the callback.
     */
    private void getDataServer() {
        progress.setVisibility(View.VISIBLE);
        String url = "https://service.example/mobilelistener.aspx?method=38&consumerid="+ PreferenceUtil.getInstance(context).getconsumer_id()+"&type="+Uri.encode(getIntent().getStringExtra("id"))+"&_V=" + DateUtils.getTokenKey();
        System.out.println("url = "+url);
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Hidden first so the spinner disappears even if parsing fails.
                progress.setVisibility(View.GONE);
                try{
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject object = new JSONObject(responseString);
                    JSONArray array = object.getJSONArray("Data");
                    // Rebuilt from scratch, so only rows from this response with Status "1" are
                    // kept.
                    models = new ArrayList<>();
                    for(int i=0; i<array.length(); i++){
                        JSONObject obj = array.getJSONObject(i);
                        if(obj.getString("Status").equalsIgnoreCase("1")){
                            ViewServiceModel model = new ViewServiceModel();
                            model.setID(obj.getString("ID"));
                            model.setType(obj.getString("Type"));
                            model.setKNo(obj.getString("KNo"));
                            model.setOfficeName(obj.getString("OfficeName"));
                            model.setOfficeCode(obj.getString("OfficeCode"));
                            model.setBinderCode(obj.getString("BinderCode"));
                            model.setAccountNo(obj.getString("AccountNo"));
                            model.setConsumerName(obj.getString("ConsumerName"));
                            model.setReason(obj.getString("Reason"));
                            model.setRemarks(obj.getString("Remarks"));
                            model.setNature(obj.getString("Nature"));
                            model.setIsReconnection(obj.getString("IsReconnection"));
                            model.setLoadOrCD(obj.getString("LoadOrCD"));
                            model.setRequiredLoadCD(obj.getString("RequiredLoadCD"));
                            model.setApplicantType(obj.getString("ApplicantType"));
                            model.setApplicantName(obj.getString("ApplicantName"));
                            model.setAuthorisedSignatory(obj.getString("AuthorisedSignatory"));
                            model.setDesignation(obj.getString("Designation"));
                            model.setGender(obj.getString("Gender"));
                            model.setFatherName(obj.getString("FatherName"));
                            model.setRequiredTariffCategory(obj.getString("RequiredTariffCategory"));
                            model.setRequiredSubTariffCategory(obj.getString("RequiredSubTariffCategory"));
                            model.setReply(obj.getString("Reply"));
                            model.setRequestStatus(obj.getString("RequestStatus"));
                            model.setReceivedOn(obj.getString("ReceivedOn"));
                            model.setRespondOn(obj.getString("RespondOn"));
                            models.add(model);
                        }
                    }
                    if(models.size()>0){
                        // The spinner adapter is set only when at least one record exists, so the
                        // filter is unavailable when nothing came back.
                        ArrayAdapter adapter = new ArrayAdapter<String>(context, R.layout.adaptar_layout, R.id.textVw, status);
                        statusSpnr.setSelected(true);
                        statusSpnr.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Pending is set before the watcher is registered, so this setText does
                        // not trigger it and the first filter is applied by hand below.
                        statusSpnr.setText(status[1]);
                        String text = statusSpnr.getText().toString();
                        ArrayList<ViewServiceModel> finalModel = new ArrayList<>();
                        for (ViewServiceModel model : models) {
                            // A record counts as pending when its RequestStatus is blank after
                            // trimming.
                            if (text.equalsIgnoreCase("Pending") && model.getRequestStatus().trim().equalsIgnoreCase("")) {
                                finalModel.add(model);
                            }
                        }
                        // If nothing is pending only a toast appears and the list keeps whatever
                        // adapter it had.
                        if (finalModel.size() > 0) {
                            ViewServiceAdapter serviceAdapter = new ViewServiceAdapter(context, finalModel);
                            notRecVw.setAdapter(serviceAdapter);
                            serviceAdapter.notifyDataSetChanged();
                        }
                        else {
                            DialogUtil.showToast("No Record Found", context, false);
                        }
                        // From here on, every change of spinner text refilters the full models
                        // list.
                        statusSpnr.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                String text = statusSpnr.getText().toString();
                                ArrayList<ViewServiceModel> filterSt = new ArrayList<>();
                                for (ViewServiceModel model : models) {
                                    if (text.equalsIgnoreCase("Pending") && model.getRequestStatus().trim().equalsIgnoreCase("")) {
                                        filterSt.add(model);
                                    } else if (text.equalsIgnoreCase("Closed") && model.getRequestStatus().equalsIgnoreCase("closed")) {
                                        filterSt.add(model);
                                    }
                                }
                                // With "All" neither branch above matches, so adding every model
                                // here cannot produce duplicates.
                                if(text.equalsIgnoreCase("All")){
                                    filterSt.addAll(models);
                                }
                                // Both branches install the new adapter, so an empty filter result
                                // also clears the visible rows; the empty case only adds the
                                // toast.
                                if (filterSt.size() > 0) {
                                    ViewServiceAdapter serviceAdapter = new ViewServiceAdapter(context, filterSt);
                                    notRecVw.setAdapter(serviceAdapter);
                                    serviceAdapter.notifyDataSetChanged();
                                } else {
                                    ViewServiceAdapter serviceAdapter = new ViewServiceAdapter(context, filterSt);
                                    notRecVw.setAdapter(serviceAdapter);
                                    serviceAdapter.notifyDataSetChanged();
                                    DialogUtil.showToast("No Record Found", context, false);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                        statusSpnr.setSelection(1);
                    }
                    else {
                        DialogUtil.showDialogOK("Alert!", "No Record Found", context);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    DialogUtil.showToast("Server Error", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP failure clears the progress bar and shows the same toast as a
                // parse error.
                progress.setVisibility(View.GONE);
                DialogUtil.showToast("Server Error", context, false);
            }
        });
    }

    /**
     * When both the "ActivityNickNameHandler" and "type" extras are present, it opens the screen
     * that ActivityNickNameHandler resolves from the first extra and passes "type" along.
     * Otherwise it just finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(getIntent().hasExtra("ActivityNickNameHandler") && getIntent().hasExtra("type")) {
            Intent intent = ActivityNickNameHandler.redirect_Returning_Actvity(context, getIntent().getStringExtra("ActivityNickNameHandler"));
            intent.putExtra("type", getIntent().getStringExtra("type"));
            startActivity(intent);
            finish();
        }
        else
            finish();
    }
}
