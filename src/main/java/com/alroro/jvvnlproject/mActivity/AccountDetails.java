/*
 * Shows one consumer account's details in read-only form fields. The fields are filled either from
 * an AccountModel passed in the launching Intent or, when the Intent's "activity" extra is
 * "profile", from a server lookup by the Intent's kno and billNo. The action-bar download item
 * then does one of two things. If any "activity" extra is present, it sends a second request built
 * from the stored consumer id and the kno, and on success shows a confirmation that leads to
 * ConsumerProfile. If there is no such extra and "details" is "account", it opens PersonalDetails
 * with the same model. Both requests go through Constants.getClient(), read only the first element
 * of the reply's "Data" array, treat Status "1" as success and otherwise toast the server's
 * "Response" text.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetails extends AppCompatActivity {
    ImageView image;
    EditText subdivision,connectionarea,phase,COName,office_code,taridd_code,SactionedLoad,service_status,contract_demand;
    EditText kno,TariffCategory,address,consumername,binacc_no;
    AlertDialog.Builder builder;
    AlertDialog alert;
    /**
     * Holds the first "Data" element of whichever response arrived last; both network callbacks
     * overwrite it, and submitdata's dialog takes its message from it.
     */
    JSONObject object;
    TextView textView;
    Context context;
    /**
     * Set only on the non-"profile" path in init; the menu handler reads it only when the Intent
     * has no "activity" extra, which is always a path that set it.
     */
    AccountModel model;
    Menu menu;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Assigned before init runs, because init may call getAccountDetail, which hands this
        // context to DialogUtil.progressDialog.
        context=this;

        // init must run first: listener attaches a click handler to the image view that init looks
        // up.
        init();
        listener();

    }

    private void listener() {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void init() {
        image=findViewById(R.id.image);
        SactionedLoad=findViewById(R.id.sanctionedload);
        binacc_no=findViewById(R.id.binacc_no);
        connectionarea=findViewById(R.id.connectionarea);
        office_code=findViewById(R.id.office_code);
        textView=findViewById(R.id.headingTxtVw);
        contract_demand=findViewById(R.id.contract_demand);
        service_status=findViewById(R.id.service_status);
        COName=findViewById(R.id.COName);
        taridd_code=findViewById(R.id.TariffCode);
        TariffCategory=findViewById(R.id.TariffCategory);
        address=findViewById(R.id.address);
        phase=findViewById(R.id.phase);
        consumername=findViewById(R.id.con_name);
        subdivision=findViewById(R.id.subdivision);
        kno=findViewById(R.id.kno);
        textView.setText("View Details");

        // hasExtra is checked first so the comparison never runs on a missing extra; an "activity"
        // extra with any other value falls through to the model branch.
        if (getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equalsIgnoreCase("profile"))
        {
            getAccountDetail();
        }
        else
        {
            // This branch needs a Serializable "model" extra. The address is the three parts
            // joined by commas, e.g. "12", "Main Road", "City" gives "12,Main Road,City".
            model = (AccountModel) getIntent().getSerializableExtra("model");
            kno.setText(model.getKno());
            subdivision.setText(model.getOfficeName());
            binacc_no.setText(model.getBinderAcNo());
            consumername.setText(model.getConsumerName());
            address.setText(model.getHouseNo()+","+model.getStreetName()+","+model.getCityName());
            connectionarea.setText(model.getConnectionArea());
            taridd_code.setText(model.getTariffCode());
            SactionedLoad.setText(model.getSanctionedLoad());
            service_status.setText(model.getServiceStatus());
            phase.setText(model.getPhase());
            office_code.setText(model.getOfficeCode());
            COName.setText(model.getCOName());
            contract_demand.setText(model.getContractDemand());

        }



    }

    /**
     * Builds a GET URL from the Intent's kno and billNo extras plus the value from
     * DateUtils.getTokenKey(). A progress dialog stays up until either callback runs.
     */
    private void getAccountDetail() {

        final Dialog dialog = DialogUtil.progressDialog(context);

        String url = "https://billing.example/mobilelistener.aspx?method=4&kno=" + getIntent().getStringExtra("kno") +
                "&_V=" + DateUtils.getTokenKey() + "&Billno=" + getIntent().getStringExtra("billNo");

        Constants.getClient().get(AccountDetails.this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismissed before parsing so the dialog closes even when the body turns out not
                // to be valid JSON.
                dialog.dismiss();


                try {
                    String result = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    object = jsonArray.getJSONObject(0);
                    // Status is compared as the string "1"; any other value shows the server's
                    // Response text instead of filling the fields.
                    if (object.getString("Status").equals("1")) {
                        kno.setText(object.getString("Kno"));
                        subdivision.setText(object.getString("OfficeName"));
                        binacc_no.setText(object.getString("BinderAcNo"));
                        consumername.setText(object.getString("ConsumerName"));
                        address.setText(object.getString("HouseNo")+","+object.getString("StreetName")+","+object.getString("CityName"));
                        taridd_code.setText(object.getString("TariffCode"));
                        SactionedLoad.setText(object.getString("SanctionedLoad"));
                        service_status.setText(object.getString("ServiceStatus"));
                        phase.setText(object.getString("Phase"));
                        office_code.setText(object.getString("OfficeCode"));
                        COName.setText(object.getString("COName"));
                        contract_demand.setText(object.getString("ContractDemand"));
                        connectionarea.setText(object.getString("ConnectionArea"));


                    } else {
                        String error = object.getString("Response");
                        DialogUtil.showToast(error, AccountDetails.this, false);
                    }


                } catch (UnsupportedEncodingException | JSONException e) {
                    // Any missing key or malformed body ends here with a generic toast; fields
                    // already set before the failing key keep their new text.
                    e.printStackTrace();
                    DialogUtil.showToast("Server Error", AccountDetails.this, false);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                // Every HTTP error status and every network error shows this same message,
                // whatever the cause.
                DialogUtil.showToast("Internet Connection Speed is Too Slow", AccountDetails.this, false);

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu=menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // Block repeated taps for a second
        item.setEnabled(false);
        // Runs on the looper of the thread that handles the tap, re-enabling the item 1000 ms
        // later; a second tap inside that window is ignored because the item is disabled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                item.setEnabled(true);

            }
        }, 1000);


        if (id == R.id.action_download) {

            // Any "activity" extra, whatever its value, sends the request. Without that extra,
            // only a "details" value of "account" does anything.
            if (getIntent().hasExtra("activity"))
            {
                submitdata();
            }
            else
            {
                if (getIntent().getStringExtra("details").equalsIgnoreCase("account"))
                {
                    startActivity(new Intent(AccountDetails.this,PersonalDetails.class)
                            .putExtra("kno",model.getKno())
                            .putExtra("model",model));
                }
            }



            // The download item is reported as handled even when neither branch acts.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a GET carrying the consumer id from PreferenceUtil, the Intent's kno, flag=1 and a
     * fresh token. Unlike getAccountDetail, it shows no progress dialog.
     */
    private void submitdata() {

        String url = "https://billing.example/mobilelistener.aspx?method=7&consumerid="
                +PreferenceUtil.getInstance(this).getconsumer_id()+"&kno="+getIntent().getStringExtra("kno")+"&flag=1&_V="+DateUtils.getTokenKey();

        Log.e("urlllllllllll",url+" --");

        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                try {

                    String result = new String(responseBody, "UTF-8");
                    Log.e("hwwwwwwwwwwww",result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    object = jsonArray.getJSONObject(0);
                    if (object.getString("Status").equals("1")) {
                        // The dialog cannot be cancelled and has only an OK button, so the user
                        // has to press OK to move on to ConsumerProfile.
                        builder = new AlertDialog.Builder(AccountDetails.this);
                        //Setting message manually and performing action on button click
                        builder.setMessage(object.getString("Response"));
                        builder.setCancelable(false);
                        builder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        startMainActivity();

                                    }
                                });


                        //Creating dialog box
                        alert = builder.create();

                        alert.show();

                    } else {
                        String error = object.getString("Response");
                        DialogUtil.showToast(error,AccountDetails.this,false);

                    }


                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Server Error", AccountDetails.this, false);

                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // The stack trace is logged and the same slow-connection toast is shown for every
                // failure.
                error.printStackTrace();
                DialogUtil.showToast("Internet Connection Speed is Too Slow", AccountDetails.this, false);


            }
        });



    }

    /**
     * This activity is finished after starting ConsumerProfile, so Back from the profile does not
     * return to this screen.
     */
    private void startMainActivity() {

        startActivity(new Intent(AccountDetails.this,ConsumerProfile.class));
        finish();

    }
}
