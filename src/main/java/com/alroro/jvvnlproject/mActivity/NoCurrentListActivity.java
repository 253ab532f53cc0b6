/*
 * Lists complaints for the signed-in office over a chosen date range and filters them by status on
 * screen. onCreate fills both date fields with today, sets the status spinner to Pending and, when
 * online, loads the list through getComplaintList. Each date picker writes its own field, checks
 * the range with DateUtils.daysBetween, and then either reloads or resets both fields to today.
 * getComplaintList keeps only records whose Status is 1 in models, shows those that match the
 * spinner, and attaches a text listener that filters models again whenever the spinner text
 * changes. The static refreshOnResume flag makes onResume reload, and the back handler can forward
 * to a screen named in the intent.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mAdapter.NocurrentAdaptar;
import com.alroro.jvvnlproject.mCommon.ActivityNickNameHandler;
import com.alroro.jvvnlproject.mModel.NoCurrentModel;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoCurrentListActivity extends AppCompatActivity {
    ImageView image;
    TextView headingTxtVw, noRecordTxtVw, from_date, to_date;
    Context context;
    ProgressBar progress;
    RecyclerView complaintRecyVw;
    /**
     * Holds every Status-1 record from the last successful response; the spinner listener filters
     * from this field, so it sees the newest load.
     */
    ArrayList<NoCurrentModel> models;
    NocurrentAdaptar nocurrentAdaptar;
    /**
     * Static so other screens can set it before this one resumes; when true, onResume fetches
     * again. The status listener sets it back to false after it shows a non-empty filtered list.
     */
    public static boolean refreshOnResume;
    MaterialBetterSpinner selectStatusspinner;
    /**
     * Spinner choices. The displayed text, not the index, drives filtering, and index 1 (Pending)
     * is the initial choice.
     */
    String[] status = {"All", "Pending", "Resolved", "Closed"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_current_list);
        image = findViewById(R.id.image);
        from_date = findViewById(R.id.from_date);
        to_date = findViewById(R.id.to_date);
        from_date.setText("" + DateUtils.getCurrentDate());
        to_date.setText("" + DateUtils.getCurrentDate());
        headingTxtVw = findViewById(R.id.headingTxtVw);
        // The heading comes from the caller's title extra; when that extra is absent,
        // getStringExtra returns null and the heading shows empty.
        headingTxtVw.setText(getIntent().getStringExtra("title"));
        context = this;
        complaintRecyVw = findViewById(R.id.complaintRecyVw);
        complaintRecyVw.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        complaintRecyVw.addItemDecoration(itemDecorator);
        noRecordTxtVw = findViewById(R.id.noRecordTxtVw);
        progress = findViewById(R.id.progress);
        selectStatusspinner = findViewById(R.id.statusSpnr);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        // From-date picker: it opens on today and, because of setMaxDate below, cannot go past the
        // current time.
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                int mYear = cal.get(Calendar.YEAR);
                int mMonth = cal.get(Calendar.MONTH);
                int mDay = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(NoCurrentListActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // DatePicker months are zero-based, so month index 2 is written as 3; the
                        // day/month/year text is what daysBetween and the request URL receive.
                        from_date.setText(day + "/" + (month + 1) + "/" + year);
                        System.out.println("Between Days : " + DateUtils.daysBetween(from_date.getText().toString(), to_date.getText().toString()));
                        // Only a positive day count between the from and to fields triggers a
                        // reload; a count of zero or less shows a toast and resets both fields to
                        // today without fetching.
                        if (DateUtils.daysBetween(from_date.getText().toString(), to_date.getText().toString()) > 0) {
                            from_date.setText(day + "/" + (month + 1) + "/" + year);
                            getComplaintList();
                        } else {
                            Toast.makeText(context, "To Date must be greater than from date", Toast.LENGTH_SHORT).show();
                            to_date.setText("" + DateUtils.getCurrentDate());
                            from_date.setText("" + DateUtils.getCurrentDate());

                        }
                    }
                }, mYear, mMonth, mDay);
                Date d = new Date();
                // Capping the picker at the current time keeps future days unselectable.
                datePicker.getDatePicker().setMaxDate(d.getTime());
                datePicker.show();
            }
        });
        // To-date picker: same flow as the from-date picker but writes to_date, and the same
        // positive-count check decides between reloading and resetting both fields.
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                int mYear = cal.get(Calendar.YEAR);
                int mMonth = cal.get(Calendar.MONTH);
                int mDay = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(NoCurrentListActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        to_date.setText(day + "/" + (month + 1) + "/" + year);
                        System.out.println("Between Days : " + DateUtils.daysBetween(from_date.getText().toString(), to_date.getText().toString()));
                        if (DateUtils.daysBetween(from_date.getText().toString(), to_date.getText().toString()) > 0) {
                            to_date.setText(day + "/" + (month + 1) + "/" + year);
                            getComplaintList();
                        } else {
                            Toast.makeText(context, "To Date must be greater than from date", Toast.LENGTH_SHORT).show();
                            to_date.setText("" + DateUtils.getCurrentDate());
                            from_date.setText("" + DateUtils.getCurrentDate());

                        }
                    }
                }, mYear, mMonth, mDay);
                Date d = new Date();
                datePicker.getDatePicker().setMaxDate(d.getTime());
                datePicker.show();
            }
        });

        // Preselecting Pending means the first load shows only Pending complaints; the no-record
        // view set here is overridden at once by the connectivity branch below.
        if (selectStatusspinner != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.adaptar_layout, R.id.textVw, status);
            selectStatusspinner.setSelected(true);
            selectStatusspinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            selectStatusspinner.setText(status[1]);
            complaintRecyVw.setVisibility(View.GONE);
            noRecordTxtVw.setVisibility(View.VISIBLE);
            noRecordTxtVw.setText("No Record Found");

        }
        if (CheckInternetUtil.isConnected(context)) {
            complaintRecyVw.setVisibility(View.VISIBLE);
            noRecordTxtVw.setVisibility(View.GONE);
            getComplaintList();
        } else {
            complaintRecyVw.setVisibility(View.GONE);
            noRecordTxtVw.setVisibility(View.VISIBLE);
            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
        }
    }


    private void getComplaintList() {
        progress.setVisibility(View.VISIBLE);
        // The range is sent exactly as shown in the date fields, userid is the office id from
        // PreferenceUtil, and the _v token is fetched again on each call.
        String url = "https://portal.service.example/mobilelistener.aspx?method=" + 50 + "&fromdate=" + from_date.getText().toString().trim() + "&todate=" + to_date.getText().toString().trim() + "&_v=" + DateUtils.getTokenKey()+"&userid="+ PreferenceUtil.getInstance(context).getOfficeid() ;
        System.out.println("Complaint list url = " + url);
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Hidden before parsing, so it also hides when the response cannot be parsed.
                progress.setVisibility(View.GONE);
                try {
                    String str = new String(responseBody, "UTF-8");
                    JSONObject response = new JSONObject(str);
                    JSONArray jsonArray = response.getJSONArray("Data");
                    models = new ArrayList<>();
                    System.out.println("response No current= " + str);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String status = obj.getString("Status");
                            // Records whose Status is anything other than the string 1 are dropped
                            // and never reach any filter.
                            if (status.equalsIgnoreCase("1")) {

                                NoCurrentModel model = new NoCurrentModel();
                                model.setKNo(obj.getString("KNo"));
                                model.setCategory(obj.getString("Category"));
                                model.setComplaintID(obj.getString("ComplaintID"));
                                model.setComplaintStatus(obj.getString("ComplaintStatus"));
                                model.setRequestID(obj.getString("RequestID"));
                                model.setDateTime(obj.getString("DateTime"));
                                model.setConsumerName(obj.getString("ConsumerName"));
                                model.setMobileNo(obj.getString("MobileNo"));
                                models.add(model);
                            }

                    }
                    // An empty models list shows the no-record view and attaches no status
                    // listener.
                    if (models.size() > 0) {
                        System.out.println("models size = " + models.size());
                        complaintRecyVw.setVisibility(View.VISIBLE);
                        noRecordTxtVw.setVisibility(View.GONE);
                        // The unfiltered list is set first; the filtered one below replaces it
                        // whenever anything matches.
                        nocurrentAdaptar = new NocurrentAdaptar(context, models);
                        complaintRecyVw.setAdapter(nocurrentAdaptar);
                        nocurrentAdaptar.notifyDataSetChanged();
                        ArrayList<NoCurrentModel> models_filter = new ArrayList<>();
                        for (NoCurrentModel item : models) {
                            // The initial filter uses the spinner's current text: All keeps
                            // everything, and any other choice must match the trimmed complaint
                            // status case-insensitively. With Pending selected, a record with
                            // status "pending " is kept and a Resolved one is dropped.
                            if (selectStatusspinner.getText().toString().equalsIgnoreCase("All") || item.getComplaintStatus().trim().equalsIgnoreCase(selectStatusspinner.getText().toString())) {
                                models_filter.add(item);
                            }
                        }

                        if (models_filter.size() > 0) {
                            nocurrentAdaptar = new NocurrentAdaptar(context, models_filter);
                            complaintRecyVw.setAdapter(nocurrentAdaptar);
                            nocurrentAdaptar.notifyDataSetChanged();
                        } else {
                            DialogUtil.showToast("No Record Found", context, false);
                            complaintRecyVw.setVisibility(View.GONE);
                            noRecordTxtVw.setVisibility(View.VISIBLE);
                            noRecordTxtVw.setText("No Record Found");

                        }

                        // Registered after each successful non-empty load; its filtering reads the
                        // models field at the moment the text changes, not at registration.
                        selectStatusspinner.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                String status = selectStatusspinner.getText().toString();
                                ArrayList<NoCurrentModel> models_filter = new ArrayList<>();
                                // Pending, Closed and Resolved are each matched case-insensitively
                                // against the item's status, and All is added below in one step.
                                // Any other spinner text leaves the filter empty and shows the
                                // no-record view.
                                for (NoCurrentModel item : models) {
                                    if (status.equalsIgnoreCase("Pending") && item.getComplaintStatus().trim().equalsIgnoreCase("Pending")) {
                                        models_filter.add(item);
                                    } else if (status.equalsIgnoreCase("Closed") && item.getComplaintStatus().equalsIgnoreCase("closed")) {
                                        models_filter.add(item);
                                    } else if (status.equalsIgnoreCase("Resolved") && item.getComplaintStatus().equalsIgnoreCase("Resolved")) {
                                        models_filter.add(item);
                                    }
                                }
                                if (status.equalsIgnoreCase("All")) {
                                    models_filter.addAll(models);
                                }
                                if (models_filter.size() > 0) {
                                    complaintRecyVw.setVisibility(View.VISIBLE);
                                    noRecordTxtVw.setVisibility(View.GONE);

                                    nocurrentAdaptar = new NocurrentAdaptar(context, models_filter);
                                    // refreshOnResume is cleared only on this path, that is, after
                                    // a status change that produced at least one match.
                                    complaintRecyVw.setAdapter(nocurrentAdaptar);
                                    refreshOnResume = false;


                                } else {
                                    complaintRecyVw.setVisibility(View.GONE);
                                    noRecordTxtVw.setVisibility(View.VISIBLE);
                                    noRecordTxtVw.setText("No Record Found");

                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    } else {
                        complaintRecyVw.setVisibility(View.GONE);
                        noRecordTxtVw.setVisibility(View.VISIBLE);
                        noRecordTxtVw.setText("No Record Found");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Server Error", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progress.setVisibility(View.GONE);
                DialogUtil.showToast("Server Error", context, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but it reloads only when refreshOnResume is
        // set, so a plain return to this screen keeps the current list.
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

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. Only when the intent carried both the
        // ActivityNickNameHandler and type extras is the screen resolved by
        // ActivityNickNameHandler started with the same type, after which this activity finishes.
        super.onBackPressed();
        if (getIntent().hasExtra("ActivityNickNameHandler") && getIntent().hasExtra("type")) {
            Intent intent = ActivityNickNameHandler.redirect_Returning_Actvity(context, getIntent().getStringExtra("ActivityNickNameHandler"));
            intent.putExtra("type", getIntent().getStringExtra("type"));
            startActivity(intent);
            finish();
        }
    }


}
