/*
 * Collects a consumer account number (K.No) and sends it to a follow-up screen chosen by the
 * "profile" or "activity" intent extra. The number is either typed into knumber or picked from the
 * saved list in the spinner. The download action item drives everything: onOptionsItemSelected
 * resolves kno and calls validate. It then calls submitdata (bill view or payment), checkAccountNo
 * (payment or bill history) or getAccountDetail (K.No mapping with a bill number), or starts a
 * consumption or service screen directly. The network methods read the kno, strbillNo, isSpinner
 * and isofficer fields set earlier in the same tap, and onCreate applies the officer rule after
 * init so it overrides init's spinner visibility.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mCommon.ActivityNickNameHandler;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewBill extends AppCompatActivity{
    /**
     * kno holds the account number for the current request; the text watcher, the spinner
     * listener, onOptionsItemSelected and submitdata all overwrite it, so it reflects whichever of
     * them ran last.
     */
    String kno = "",strbillNo = "",position,type="";
    MaterialBetterSpinner material_spinner1;
    AlertDialog.Builder builder;
    AlertDialog alert;
    ProgressBar progressBar;
    TextView textView,txtOr;
    ImageView image;
    EditText knumber,billNo;
    Context context;
    Menu menu;
    /**
     * True when submitdata took the K.No from the spinner rather than the typed field; it is
     * forwarded to ViewBillDetails, which shows its bill button only in that case.
     */
    private boolean isSpinner;
    /**
     * Set to "yes" in onCreate for officer accounts and otherwise left at "No"; it is passed
     * unchanged to the payment and bill history screens.
     */
    String isofficer = "No";
    /**
     * Set by checkAccountNo from the lookup result; it is true only after a Status of "1".
     */
    boolean found = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bill);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getIntent().hasExtra("type")){
            type = getIntent().getStringExtra("type");
        }
        init();
        // officer accounts hide the saved K.No list
        if (PreferenceUtil.getInstance(context).getOfficeid() != null) {
            // Prefixing "0" lets an empty office id parse to 0 instead of failing: "" becomes "0"
            // and gives 0, while "15" becomes "015" and gives 15. Any positive id marks an
            // officer, whose spinner and "or" label are hidden, so validate then requires a typed
            // K.No.
            if (Integer.parseInt("0" + PreferenceUtil.getInstance(context).getOfficeid()) > 0) {
                material_spinner1.setVisibility(View.GONE);
                txtOr=findViewById(R.id.txtOr);
                txtOr.setVisibility(View.GONE);
                isofficer = "yes";

            }
        }

    }

    /**
     * Binds the views, reads the "position" extra and fills the spinner from the saved K.No list.
     * It also wires the listeners that keep the typed field and the spinner from both holding a
     * value.
     */
    private void init()
    {
        context=this;
        txtOr=findViewById(R.id.txtOr);
        image = findViewById(R.id.image);
        position = getIntent().getStringExtra("position");

        textView=findViewById(R.id.headingTxtVw);
        progressBar=findViewById(R.id.progress);
        material_spinner1 = findViewById(R.id.material_spinner1);
        knumber = findViewById(R.id.knumber);
        billNo = findViewById(R.id.billNo);

        // When opened with activity "profile" (the K.No mapping mode), the bill number field is
        // shown and the saved-list spinner is hidden.
        if(getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equalsIgnoreCase("profile")) {
            billNo.setVisibility(View.VISIBLE);
            material_spinner1.setVisibility(View.GONE);
            txtOr.setVisibility(View.GONE);
        }

        ArrayList<String> sp_bill = new ArrayList<String>();

        // Listeners are attached only when a saved list exists, even an empty one; with a null
        // list the spinner gets no adapter and no listeners.
        if(PreferenceUtil.getInstance(this).getkno()!=null) {
            if (PreferenceUtil.getInstance(this).getkno().size()>0) {
                sp_bill.addAll(PreferenceUtil.getInstance(this).getkno() != null ? PreferenceUtil.getInstance(this).getkno() : null);
                ArrayAdapter<String> ada = new ArrayAdapter<String>(this,R.layout.adaptar_layout,R.id.textVw, sp_bill);
                material_spinner1.setAdapter(ada);
                textView.setText("View Bill");

                knumber.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Typing anything clears the spinner selection and kno, so a typed K.No
                        // always replaces an earlier pick.
                        if (s.length() > 0) {
                            material_spinner1.setText("");
                            kno = "";
                        }
                    }
                });

                material_spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Picking from the list copies the shown text into kno and empties the
                        // typed field. That setText("") fires the watcher above with length 0,
                        // which leaves the new kno untouched.
                        kno=material_spinner1.getText().toString();
                        knumber.clearFocus();
                        knumber.setText("");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }else{

                ArrayAdapter<String> ada = new ArrayAdapter<String>(this,R.layout.adaptar_layout,R.id.textVw, sp_bill);
                material_spinner1.setAdapter(ada);
                textView.setText("View Bill");
            }

            // Tapping the spinner clears the typed field and any error that validate left on it.
            material_spinner1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    knumber.setText("");
                    knumber.setError(null);
                }
            });
        }

        // This repeats the mapping-mode setup after the spinner setup, so the hidden spinner and
        // the "Map K.No" title replace the "View Bill" title set above.
        if(getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equalsIgnoreCase("profile")) {
            billNo.setVisibility(View.VISIBLE);
            material_spinner1.setVisibility(View.GONE);
            findViewById(R.id.txtOr).setVisibility(View.GONE);
            textView.setText("Map K.No");
            if (TextUtils.isEmpty(knumber.getText().toString())) {
                knumber.requestFocus();
            }
        }

        // The back image goes through onBackPressed, so the return-to-caller logic applies to it
        // too.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu_new) {
        menu = menu_new;
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // super runs first. When both the nickname and "type" extras are present, the screen
        // returned by ActivityNickNameHandler for that nickname is opened with the same type
        // before this one finishes; otherwise the screen just finishes.
        super.onBackPressed();
        if(getIntent().hasExtra("ActivityNickNameHandler") && getIntent().hasExtra("type")){
            Intent tent = ActivityNickNameHandler.redirect_Returning_Actvity(context,getIntent().getStringExtra("ActivityNickNameHandler"));
            tent.putExtra("type",getIntent().getStringExtra("type"));
            startActivity(tent);
            finish();
        }else{
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_download) {
            // The action item is disabled for 1000 ms, so a quick second tap cannot start a second
            // request or screen.
            item.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    item.setEnabled(true);
                }
            }, 1000);

            // Typed text takes priority and is trimmed when non-empty; otherwise the spinner text
            // is used as it is.
            if (!knumber.getText().toString().equalsIgnoreCase(""))
            {
                kno=knumber.getText().toString().trim();
            }
            else
            {
                kno=material_spinner1.getText().toString();
            }
            // The "profile" extra is checked before the "activity" extra, so an intent carrying
            // both follows a profile branch. "view_bill" and "payment" both call submitdata, which
            // picks its target screen by the same extra.
            if (getIntent().hasExtra("profile") && getIntent().getStringExtra("profile").equalsIgnoreCase("view_bill"))
            {
                if (validate())
                {
                    if (CheckInternetUtil.isConnected(ViewBill.this))
                    {
                        submitdata();
                    }
                    else
                    {
                        DialogUtil.showDialogOK(null, "No Internet Connection", ViewBill.this);
                    }
                }
            }
            else if (getIntent().hasExtra("profile") && getIntent().getStringExtra("profile").equalsIgnoreCase("payment"))
            {
                if (validate())
                {
                    if (CheckInternetUtil.isConnected(ViewBill.this))
                    {
                        submitdata();
                    }
                    else
                    {
                        DialogUtil.showDialogOK(null, "No Internet Connection", ViewBill.this);
                    }
                }
            }
            else if (getIntent().hasExtra("profile") && getIntent().getStringExtra("profile").equalsIgnoreCase("payment_history"))
            {
                // History modes first confirm the account on the server; checkAccountNo then opens
                // the matching history screen.
                if (validate())
                {
                    checkAccountNo();
                }
                System.out.println(" = payment_history");
            }
            else if (getIntent().hasExtra("profile") && getIntent().getStringExtra("profile").equalsIgnoreCase("bill_history"))
            {
                if (validate())
                {
                    checkAccountNo();
                }
                System.out.println(" = bill_history");
            }
            else if(getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equalsIgnoreCase("profile"))
            {
                if (validate())
                {
                    // strbillNo is captured here so that getAccountDetail's callback forwards the
                    // bill number as it was when submitted. In this mode the spinner is hidden, so
                    // its text is normally empty and an empty bill number is rejected even after
                    // validate passed.
                    strbillNo = billNo.getText().toString();
                    if(material_spinner1.getText().toString().equalsIgnoreCase("") && billNo.getText().toString().equalsIgnoreCase("")){
                        billNo.setError("Please enter bill No.");
                        billNo.requestFocus();
                    }else{
                      getAccountDetail();
                    }
                }
            }  else if(getIntent().hasExtra("activity") && getIntent().getStringExtra("activity").equalsIgnoreCase("view_consumption"))
            {
                if (validate())
                {
                    Intent consumption = new Intent(context, ViewConsumptionActivity.class);
                    consumption.putExtra("kno",kno);
                    startActivity(consumption);
                }
            } else {
                if (validate()) {
                    startActivity(new Intent(this, ServiceActivity.class).putExtra("position", getIntent().getStringExtra("position")).putExtra("kno", kno));
                }
            }

            // Returning true marks the download action as handled whichever branch ran, including
            // when validation failed.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // get account details
    private void getAccountDetail() {

        final Dialog dialog = DialogUtil.progressDialog(context);
        String Url = "https://billing-portal.example/mobilelistener.aspx?method=4&kno="+Uri.encode(kno.trim())+"&_V="+ DateUtils.getTokenKey()+"&Billno="+Uri.encode(billNo.getText().toString().trim());
        System.out.println("Get account Url = "+Url);
        Constants.getClient().get(this, Url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The progress dialog is dismissed first in both callbacks, so it closes whatever
                // the outcome.
                dialog.dismiss();

                try {
                    String response = new String(bytes, "UTF-8");
                    JSONObject responseone = new JSONObject(response);
                    JSONArray array = responseone.getJSONArray("Data");
                    JSONObject obj = array.getJSONObject(0);

                    if (obj.getString("Status").equals("1")) {
                        startActivity(new Intent(ViewBill.this, AccountDetails.class)
                                .putExtra("kno",kno)
                                .putExtra("billNo",strbillNo)
                                .putExtra("activity",getIntent().getStringExtra("activity")));
                    }
                    else {
                        DialogUtil.showToast(obj.getString("Response"), ViewBill.this, false);
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", ViewBill.this, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                dialog.dismiss();
                DialogUtil.showToast("Internet Connection Speed is Too Slow", ViewBill.this, false);
            }
        });
    }

    // submit data hit
    private void submitdata()
    {
        progressBar.setVisibility(View.VISIBLE);

        // Unlike onOptionsItemSelected, this emptiness test trims first, so a field holding only
        // spaces counts as empty and the spinner text is used.
        if (!knumber.getText().toString().trim().equalsIgnoreCase(""))
        {
            kno=knumber.getText().toString().trim();
            isSpinner = false;
        }
        else
        {
            kno=material_spinner1.getText().toString();
            isSpinner = true;
        }

        String Url = "https://billing-portal.example/mobilelistener.aspx?method=9&consumerid="+ PreferenceUtil.getInstance(this).getconsumer_id()+"&kno="+kno+"&_V="+ DateUtils.getTokenKey();

        System.out.println("submit kno Url = "+Url);
        Constants.getClient().get(this, Url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                progressBar.setVisibility(View.GONE);
                String response;
                try {
                    response = new String(bytes, "UTF-8");
                    System.out.println(Url+"success response = "+response);
                    JSONObject responseone = new JSONObject(response);
                    JSONArray array = responseone.getJSONArray("Data");
                    JSONObject obj = array.getJSONObject(0);

                    if (obj.getString("Status").equals("1")) {

                        // The "profile" extra is read without a hasExtra check; submitdata is
                        // reached only from the two profile branches, which have already confirmed
                        // the extra.
                        if (getIntent().getStringExtra("profile").equalsIgnoreCase("view_bill")) {
                            startActivity(new Intent(ViewBill.this, ViewBillDetails.class).putExtra("billdata", response).putExtra("isSpinner",isSpinner));
                        } else if (getIntent().getStringExtra("profile").equalsIgnoreCase("payment")) {
                            startActivity(new Intent(ViewBill.this, MakePaymentDetails.class).putExtra("billdata", response));
                        }
                    } else {
                        DialogUtil.showToast(obj.getString("Response"), ViewBill.this, false);
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", ViewBill.this, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                System.out.println(Url+"error response = "+throwable);
                progressBar.setVisibility(View.GONE);
                DialogUtil.showToast("Internet Connection Speed is Too Slow", ViewBill.this, false);
            }
        });
    }

    // validation for check
    private boolean validate() {
        if (material_spinner1.getVisibility() == View.VISIBLE) {
            if (knumber.getText().toString().equalsIgnoreCase("") && material_spinner1.getText().toString().equalsIgnoreCase("")) {
                material_spinner1.setError("Please Select K.No");
                material_spinner1.requestFocus();
                return false;
            }else{
                // The first two branches accept: no typed text (the spinner pick is used) or a
                // typed value of 12 or more characters. Only a shorter typed value reaches the
                // error branch.
                if(knumber.length() ==0){

                }else if(!(knumber.getText().toString().trim().length()<12)){

                }else if (knumber.getText().toString().trim().length()<12){
                    knumber.setError("Please Enter Valid K No or Account No");
                    knumber.requestFocus();
                    return false;
                }
            }
        } else {
            if (knumber.getText().toString().equalsIgnoreCase("")) {
                knumber.setError("Please Enter K.No");
                knumber.requestFocus();
                return false;
            }else{
                if(knumber.getText().toString().trim().length()<12){
                    knumber.setError("Please Enter Valid K No or Account No");
                    knumber.requestFocus();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses the same method=4 lookup as getAccountDetail. On Status "1" it sets found and opens
     * PaymentHistory or ViewBillHistory, according to the "profile" extra, with kno and isofficer.
     */
    private void checkAccountNo() {

        final Dialog dialog = DialogUtil.progressDialog(context);
        String Url = "https://billing-portal.example/mobilelistener.aspx?method=4&kno="+Uri.encode(kno.trim())+"&_V="+ DateUtils.getTokenKey()+"&Billno="+Uri.encode(billNo.getText().toString().trim());
        System.out.println("checkAccountNo kno Url = "+Url);
        Log.e("url_accno-----",Url+"  -");
        Constants.getClient().get(this, Url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                dialog.dismiss();

                try {
                    String response = new String(bytes, "UTF-8");
                    JSONObject responseone = new JSONObject(response);
                    JSONArray array = responseone.getJSONArray("Data");
                    JSONObject obj = array.getJSONObject(0);

                    if (obj.getString("Status").equals("1")) {
                        found = true;
                        if (getIntent().hasExtra("profile") && getIntent().getStringExtra("profile").equalsIgnoreCase("payment_history"))
                        {
                            // validate runs again against the current fields, so a field edited
                            // while the request was pending can stop the screen from opening; a
                            // failure only marks the field.
                            if (validate())
                            {
                                startActivity(new Intent(ViewBill.this, PaymentHistory.class).putExtra("kno",kno).putExtra("isofficer",isofficer));
                            }
                            System.out.println(" = payment_history");
                        }
                        else if (getIntent().hasExtra("profile") && getIntent().getStringExtra("profile").equalsIgnoreCase("bill_history"))
                        {
                            if (validate())
                            {
                                startActivity(new Intent(ViewBill.this, ViewBillHistory.class).putExtra("kno",kno).putExtra("isofficer",isofficer));
                            }
                            System.out.println(" = bill_history");
                        }
                    }
                    else {
                        found = false;

                        DialogUtil.showToast(obj.getString("Response"), ViewBill.this, false);
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", ViewBill.this, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                dialog.dismiss();
                DialogUtil.showToast("Internet Connection Speed is Too Slow", ViewBill.this, false);
            }
        });
    }

}
