/*
 * Screen for a utility consumer's service requests: bill correction, meter change, disconnection,
 * reconnection, load change, name change and tariff category change, chosen by the "position"
 * intent extra ("0" to "6"). init reveals the matching form, then fills the shared consumer fields
 * from a detail lookup: getConsumerDetail for position "0" and getAccountDetail for the others.
 * The toolbar action, or the Yes/No buttons for reconnection, runs validate for the current
 * position and sends a request. Position "0" sends a POST with an optional Base64 photo through
 * sendDetail; the others send a GET through submitdata. Success shows a confirmation dialog whose
 * OK button finishes the activity.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.ImageUtil;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves every request type: each type's layout ships in the same content view and
 * init makes only the selected one visible, so the fields of hidden forms still exist but stay
 * empty and unused.
 */
public class ServiceActivity extends AppCompatActivity {
    Context context;
    /**
     * Dropdown fields filled from the string arrays below; validate treats an empty text as
     * "nothing chosen", and their text goes into the request URLs URI-encoded.
     */
    MaterialBetterSpinner meterSpr, naturespr, satSpr, coSpr, gndrSpr, applicantSpinner, purposeSpinner;
    EditText rmkEdtVw, reasonEdtVw, dissSpr, loadspr, loadEdtVw, remarksEdtTxt, dobEdtVw, subCatEdtVw, newTariffEdtVw;
    EditText newNameEdtVw, coNameEdtVw, subdivisionname, subdivisioncode, binderno, accountno, consumername, contractEdtVw, verifiedEdtVw, meterno, address, SactionedLoad, TariffCategory, billno, duedate, amountpayable, remark;
    /**
     * knos holds the consumer number from the intent extra "kno" and goes into every request;
     * base64image starts empty and is filled only by onActivityResult after a photo is taken or
     * picked, then posted by sendDetail.
     */
    String knos, base64image = "";
    ProgressBar progressBar;
    TextView noTxtVw, yesTxtVw, textView;
    AlertDialog alert;
    /**
     * Fixed choice lists for the dropdowns; the chosen label's text is sent as typed, so the
     * server receives these exact strings (e.g. "Meter Burnt" as the meter change reason).
     */
    String[] meterStatus = new String[]{"Meter Burnt", "Dead Stop", "Meter Defective", "Meter Stolen"};
    String[] nature = new String[]{"Extension", "Reduction"};


    String[] applicantType = new String[]{"General", "SC", "ST", "BPL", "ACH"};
    String[] appType = new String[]{"Dr.", "Er.", "Hon.", "Miss", "Mr.", "Mrs.", "Other", "Prof."};
    String[] gender = new String[]{"Male", "Female", "Transgender"};

    /**
     * Url is rebuilt before every GET submission, so it does not need resetting between attempts.
     * transactionId stays "0" unless getConsumerDetail replaces it, which happens only for
     * position "0". reconnect is set to "1" or "0" by the reconnection Yes/No buttons.
     */
    String Url = "", reconnect = "", naturetype = "", transactionId = "0", position;
    ImageView add_image, photo;
    /**
     * Guard for the two radio groups that act as one group: when one group clears the other, the
     * other group's listener fires with -1, and this flag stops that nested call from clearing
     * back.
     */
    private boolean isChecking = true;
    /**
     * Sent as issettlement "1" or "0" in the name change request; false only while the legal heir
     * option (hireRdo) is selected, which also hides the settlement checkbox.
     */
    private boolean isSettlement = true;
    /**
     * Defaults match each other: saleRdo is the initially selected choice, and docName starts as
     * its label "Sale Deed", so the request carries a document name even if the user never touches
     * the radio groups.
     */
    private int mCheckedId = R.id.saleRdo;
    private String docName = "Sale Deed";
    LinearLayout mtrChngLayout, dissLayout, recontLayout, loadLayout, scroll, nameLayout, catLayout, billLayout;
    RadioGroup firstRadioGrp, secondRGrp;
    private CheckBox settleChkBox;
    Menu menu;
    TextInputLayout dobInput;


    /**
     * Request codes that onActivityResult uses to tell a camera capture (201) from a gallery pick
     * (202); any other code falls through to the "haven't picked" toast.
     */
    public static final int CAMERA_CAPTURE_PHOTO_CODE = 201;
    public static final int PICK_IMAGE = 202;

    /**
     * Target file created by ImageUtil.captureImage when the camera is launched; onActivityResult
     * reads it back, so it must survive until the camera result returns.
     */
    File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        setSupportActionBar(findViewById(R.id.toolbar));
        init();
    }

    /**
     * Binds every view, configures only the form for the requested position, then starts the
     * detail lookup when the device is online. Views are bound before the switch because listeners
     * inside the switch refer to fields across several layouts.
     */
    private void init() {
        context = this;
        progressBar = findViewById(R.id.progress);
        // Both extras are read once here; later code rereads "position" from the intent directly,
        // so both sources must agree on the same value.
        position = getIntent().getStringExtra("position");
        knos = getIntent().getStringExtra("kno");

        scroll = findViewById(R.id.scroll);

        SactionedLoad = findViewById(R.id.sanctionedload);


        textView = findViewById(R.id.headingTxtVw);
        TariffCategory = findViewById(R.id.tariffcategory);
        address = findViewById(R.id.address);
        consumername = findViewById(R.id.consumername);
        subdivisionname = findViewById(R.id.subdivisionname);
        subdivisioncode = findViewById(R.id.subdivisioncode);
        binderno = findViewById(R.id.binderno);
        accountno = findViewById(R.id.accountno);
        meterno = findViewById(R.id.meterno);
        billLayout = findViewById(R.id.billLayout);
        billno = findViewById(R.id.billno);
        duedate = findViewById(R.id.duedate);
        amountpayable = findViewById(R.id.amountpayable);
        remark = findViewById(R.id.remark);

        contractEdtVw = findViewById(R.id.contractEdtVw);
        verifiedEdtVw = findViewById(R.id.verifiedEdtVw);

        mtrChngLayout = findViewById(R.id.mtrChngLayout);
        meterSpr = findViewById(R.id.meterSpr);
        rmkEdtVw = findViewById(R.id.rmkEdtVw);

        dissLayout = findViewById(R.id.dissLayout);
        dissSpr = findViewById(R.id.dissSpr);
        reasonEdtVw = findViewById(R.id.reasonEdtVw);

        recontLayout = findViewById(R.id.recontLayout);
        yesTxtVw = findViewById(R.id.yesTxtVw);
        noTxtVw = findViewById(R.id.noTxtVw);

        loadLayout = findViewById(R.id.loadLayout);
        naturespr = findViewById(R.id.naturespr);
        loadEdtVw = findViewById(R.id.loadEdtVw);
        loadspr = findViewById(R.id.loadspr);

        //Name change layout
        firstRadioGrp = findViewById(R.id.firstRadioGrp);
        secondRGrp = findViewById(R.id.secondRGrp);
        settleChkBox = findViewById(R.id.settleChkBox);
        satSpr = findViewById(R.id.satSpr);
        newNameEdtVw = findViewById(R.id.newNameEdtVw);
        coSpr = findViewById(R.id.coSpr);
        coNameEdtVw = findViewById(R.id.coNameEdtVw);
        gndrSpr = findViewById(R.id.gndrSpr);
        applicantSpinner = findViewById(R.id.applicantSpinner);
        dobEdtVw = findViewById(R.id.dobEdtVw);
        dobInput = findViewById(R.id.dobInput);
        add_image = findViewById(R.id.add_image);
        photo = findViewById(R.id.photo);
        add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });


        // Returning false lets the scroll container keep handling its own touch events as usual.
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        purposeSpinner = findViewById(R.id.purposeSpinner);
        // Purpose-of-supply choices come from a resource array rather than a field, and the chosen
        // text is sent as SupplyPurpose in the load change request.
        ArrayAdapter<CharSequence> purposeAdapter = ArrayAdapter.createFromResource(
                getApplicationContext(), R.array.purpose_array,
                R.layout.adaptar_layout);
        purposeSpinner.setAdapter(purposeAdapter);
        remarksEdtTxt = findViewById(R.id.remarksEdtTxt);
        nameLayout = findViewById(R.id.nameLayout);
        //Tariff Layout
        catLayout = findViewById(R.id.catLayout);
        newTariffEdtVw = findViewById(R.id.newTariffEdtVw);
        subCatEdtVw = findViewById(R.id.subCatEdtVw);

        // Each case sets the heading and reveals one form; positions outside "0" to "6" match no
        // case and leave every form hidden, though the detail lookup below still runs.
        switch (getIntent().getStringExtra("position")) {
            case "0":
                findViewById(R.id.meterNoLayout).setVisibility(View.VISIBLE);
                textView.setText("Bill Correction Request");
                billLayout.setVisibility(View.VISIBLE);
                // The due date cannot be typed: with no key listener and TYPE_NULL input no
                // keyboard edits it, and a click opens showDate, which writes a day-month-year
                // string into it.
                duedate.setFocusable(false);
                duedate.setKeyListener(null);
                duedate.setFocusableInTouchMode(true);
                duedate.setInputType(InputType.TYPE_NULL);
                duedate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                    }

                });
                duedate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDate(duedate);
                    }
                });
                billLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {


                        return false;
                    }
                });
                break;

            case "1":
                textView.setText("Meter Change Request");
                mtrChngLayout.setVisibility(View.VISIBLE);
                meterSpr.setAdapter(new ArrayAdapter<String>(this, R.layout.adaptar_layout, R.id.textVw, meterStatus));
                // Returning true makes the layout consume touch events that reach it directly
                // instead of passing them on; the same pattern repeats for the disconnection,
                // reconnection, load, name and category layouts.
                mtrChngLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {


                        return true;
                    }
                });

                break;
            case "2":
                textView.setText("Request for Disconnection");
                dissLayout.setVisibility(View.VISIBLE);
                dissLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {


                        return true;
                    }
                });
                break;
            case "3":
                textView.setText("Reconnection Request");
                recontLayout.setVisibility(View.VISIBLE);
                recontLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {


                        return true;
                    }
                });

                // For reconnection the Yes and No buttons are the submit buttons: each sets
                // reconnect ("1" for Yes, "0" for No) before building the URL, so the flag sent
                // always matches the button pressed. The toolbar download action is hidden for
                // this position in onCreateOptionsMenu.
                yesTxtVw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reconnect = "1";

                        if (CheckInternetUtil.isConnected(ServiceActivity.this)) {
                            if (validate()) {
                                Url = "https://service.example/mobilelistener.aspx?method=19&consumerid=" + PreferenceUtil.getInstance(ServiceActivity.this).getconsumer_id() + "&kno=" + knos + "&transactionid=" + transactionId + "&IsReconnection=" + reconnect + "&_V=" + DateUtils.getTokenKey();
                                submitdata(Url, "3");
                            }
                        } else {
                            DialogUtil.showDialogOK("Alert!", "No Internet Connection", ServiceActivity.this.context);
                        }

                    }

                });
                noTxtVw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reconnect = "0";

                        if (CheckInternetUtil.isConnected(ServiceActivity.this)) {
                            if (validate()) {
                                Url = "https://service.example/mobilelistener.aspx?method=19&consumerid=" + PreferenceUtil.getInstance(ServiceActivity.this).getconsumer_id() + "&kno=" + knos + "&transactionid=" + transactionId + "&IsReconnection=" + reconnect + "&_V=" + DateUtils.getTokenKey();
                                submitdata(Url, "3");
                            }
                        } else {
                            DialogUtil.showDialogOK("Alert!", "No Internet Connection", ServiceActivity.this.context);
                        }


                    }
                });
                break;
            case "4":
                textView.setText("Load Change Request");
                loadLayout.setVisibility(View.VISIBLE);
                loadLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {


                        return true;
                    }
                });
                // Nature of load change is limited to "Extension" or "Reduction"; validate rejects
                // an empty choice.
                naturespr.setAdapter(new ArrayAdapter<String>(this, R.layout.adaptar_layout, R.id.textVw, nature));
                remarksEdtTxt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Live feedback only: fewer than 3 characters after trimming (e.g. "ab")
                        // marks the field and pulls focus on every keystroke; whether the form may
                        // be sent is decided separately in validate.
                        if (remarksEdtTxt.getText().toString().trim().length() < 3) {
                            remarksEdtTxt.setError("Please enter valid remarks");
                            remarksEdtTxt.requestFocus();
                        } else {
                            remarksEdtTxt.setError(null);
                        }
                    }
                });
                naturespr.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {


                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Mirrors the dropdown's current text into naturetype whenever it changes;
                        // the load change URL reads naturespr directly.
                        naturetype = naturespr.getText().toString();
                    }
                });


                break;
            case "5":
                textView.setText("Name Change Request");
                nameLayout.setVisibility(View.VISIBLE);
                nameLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {


                        return true;
                    }
                });
                // Both listeners keep one selection across the two groups. Tracing a tap on
                // giftRdo: isChecking is true, so it is set false, secondRGrp is cleared and
                // mCheckedId becomes giftRdo. The clear fires the second listener with -1, which
                // skips its guard, resets isChecking to true and briefly shows the checkbox.
                // Control then returns here, isChecking is set true again and the visibility and
                // docName updates for giftRdo run last.
                firstRadioGrp.setOnCheckedChangeListener(
                        new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                                if (checkedId != -1 && isChecking) {
                                    isChecking = false;
                                    secondRGrp.clearCheck();
                                    mCheckedId = checkedId;
                                }
                                isChecking = true;

                                // Because this block runs after any nested clear of the other
                                // group, its result wins: choosing hireRdo ends with the checkbox
                                // hidden and isSettlement false, even though the nested -1
                                // callback had just set it true.
                                if (checkedId == R.id.hireRdo) {
                                    settleChkBox.setVisibility(View.GONE);
                                    isSettlement = false;
                                } else {
                                    settleChkBox.setVisibility(View.VISIBLE);
                                    isSettlement = true;
                                }
                                if (R.id.saleRdo == checkedId) {
                                    docName = "Sale Deed";
                                } else if (R.id.giftRdo == checkedId) {
                                    docName = "Gift of Property";
                                } else if (checkedId == R.id.hireRdo) {
                                    docName = "Legal Hire";
                                }
                            }
                        }
                );

                // Mirror of the first group's listener for the second row of document types; its
                // -1 callbacks leave docName untouched because -1 matches none of the ids.
                secondRGrp.setOnCheckedChangeListener(
                        new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                                if (checkedId != -1 && isChecking) {
                                    isChecking = false;
                                    firstRadioGrp.clearCheck();
                                    mCheckedId = checkedId;
                                }
                                isChecking = true;
                                if (checkedId == R.id.hireRdo) {
                                    settleChkBox.setVisibility(View.GONE);
                                    isSettlement = false;
                                } else {
                                    settleChkBox.setVisibility(View.VISIBLE);
                                    isSettlement = true;
                                }
                                if (checkedId == R.id.govtRdo) {
                                    docName = "Govt. Transfer";
                                } else if (checkedId == R.id.orderRdo) {
                                    docName = "Legal Order";
                                } else if (checkedId == R.id.ownRdo) {
                                    docName = "Ownership remains the same";
                                }
                            }
                        }
                );
                satSpr.setAdapter(new ArrayAdapter<String>(this, R.layout.adaptar_layout, R.id.textVw, appType));
                // Relation prefixes for the care-of name; the chosen text is sent as "co"
                // alongside the separate coname field.
                String[] coType = new String[]{"S/O", "D/O", "W/O", "O/O", "C/O", "M/S"};
                coSpr.setAdapter(new ArrayAdapter<String>(this, R.layout.adaptar_layout, R.id.textVw, coType));
                gndrSpr.setAdapter(new ArrayAdapter<String>(this, R.layout.adaptar_layout, R.id.textVw, gender));
                applicantSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.adaptar_layout, R.id.textVw, applicantType));
                dobEdtVw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Calendar myCalendar = Calendar.getInstance();
                        final DecimalFormat mDecimalFormat = new DecimalFormat("00");
                        DatePickerDialog mDateDialog = new DatePickerDialog(ServiceActivity.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker picker, int year, int month, int day) {
                                myCalendar.set(Calendar.YEAR, year);
                                myCalendar.set(Calendar.MONTH, month);
                                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                                // Builds a zero-padded month/day/year string from the picker's
                                // zero-based month. Example: month 2 and day 5 give "03/05/"
                                // followed by the four-digit year. validate passes this text to
                                // DateUtils.getAge, so the two must agree on the format.
                                String myFormat = mDecimalFormat.format(myCalendar.get(Calendar.MONTH) + 1) + "/" + mDecimalFormat.format(myCalendar.get(Calendar.DAY_OF_MONTH)) + "/" + myCalendar.get(Calendar.YEAR);

                                dobEdtVw.setText(myFormat);
                            }
                        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                        Calendar c = Calendar.getInstance();
                        // The picker allows dates from 100 years ago up to 10 seconds before now,
                        // so a future birth date cannot be chosen; the 18-year minimum age is
                        // enforced later in validate, not here.
                        c.add(Calendar.YEAR, -100);
                        mDateDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                        mDateDialog.getDatePicker().setMaxDate(new Date().getTime() - 10000);
                        mDateDialog.show();
                    }
                });
                break;
            case "6":
                textView.setText("Category Change Request");
                catLayout.setVisibility(View.VISIBLE);
                catLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {


                        return true;
                    }
                });
                break;
        }
        // Bill correction uses the consumer lookup, which also returns the bill fields and the
        // transaction id; every other position uses the account lookup. Offline, neither runs and
        // the shared fields stay blank.
        if (CheckInternetUtil.isConnected(ServiceActivity.this)) {
            if (getIntent().getStringExtra("position").equalsIgnoreCase("0")) {
                getConsumerDetail();
            } else {
                getAccountDetail();

            }
        } else {
            DialogUtil.showDialog("Alert!", "No Internet Connection", ServiceActivity.this);
        }

    }


    /**
     * Offers camera, gallery or cancel; the camera and gallery choices both return later through
     * onActivityResult, which fills base64image and the preview.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                // The returned file is kept so onActivityResult can decode the full-size capture
                // from disk once the camera reports success.
                this.photoFile = ImageUtil.captureImage(this, CAMERA_CAPTURE_PHOTO_CODE);
            } else if (items[item].equals("Choose from Library")) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);

            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Looks up the consumer by kno and the stored consumer id and fills the shared and bill fields
     * for the bill correction form. The progress bar and dialog are dismissed first in both
     * callbacks, so neither is left on screen whatever the outcome.
     */
    private void getConsumerDetail() {
        progressBar.setVisibility(View.VISIBLE);
        Dialog progressDialog = DialogUtil.progressDialog(context);
        String url = "https://service.example/mobilelistener.aspx?method=9&kno=" + getIntent().getStringExtra("kno") + "&consumerid=" + PreferenceUtil.getInstance(ServiceActivity.this).getconsumer_id() + "&_V=" + DateUtils.getTokenKey();
        Log.e("consumerdetail_url", url);
        Constants.getClient().get(ServiceActivity.this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                progressBar.setVisibility(View.GONE);
                progressDialog.dismiss();

                try {
                    String responseObject = new String(response, StandardCharsets.UTF_8);
                    System.out.println("consumer details response = " + responseObject);
                    // Only the first element of the "Data" array is read; its "Status" of "1"
                    // means the record was found, and any other value shows the server's
                    // "Response" text as a toast.
                    JSONArray data = new JSONObject(responseObject).getJSONArray("Data");

                    JSONObject loginJSON = data.getJSONObject(0);
                    if (loginJSON.getString("Status").equals("1")) {
                        subdivisionname.setText(loginJSON.getString("OfficeName"));
                        subdivisioncode.setText(loginJSON.getString("OfficeCode"));


                        String rawBinder = loginJSON.getString("BinderCode");
                        String rawAccount = loginJSON.getString("AccountNo");
                        binderno.setText(rawBinder);
                        accountno.setText(rawAccount);

                        consumername.setText(loginJSON.getString("ConsumerName"));
                        address.setText(loginJSON.getString("HouseNo") + "," + loginJSON.getString("StreetName") + "," + loginJSON.getString("ConnectionArea"));
                        TariffCategory.setText(loginJSON.getString("TariffCode"));
                        meterno.setText(loginJSON.getString("MeterNo"));
                        SactionedLoad.setText(loginJSON.getString("SanctionedLoad"));

                        contractEdtVw.setText(loginJSON.getString("ContractDemand"));
                        if (loginJSON.has("TariffCode")) {
                            verifiedEdtVw.setText(loginJSON.getString("TariffCode"));
                        }

                        billno.setText(loginJSON.getString("BillNo"));
                        duedate.setText(loginJSON.getString("DueDate"));
                        amountpayable.setText(loginJSON.getString("PayableAmount"));

                        // The one place transactionId is replaced; sendDetail later posts this
                        // value, so a bill correction sent before this response arrives carries
                        // "0".
                        transactionId = loginJSON.getString("TransactionID");


                    } else {
                        DialogUtil.showToast(loginJSON.getString("Response"), ServiceActivity.this.context, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                progressDialog.dismiss();
                DialogUtil.showToast("Internet Connection Speed is Too Slow", context, false);
            }
        });
    }


    private void showDate(EditText editText) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog date = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                editText.setText(day + "-" + (month + 1) + "-" + year);
            }
        }, year, month, dayOfMonth);
        date.show();
    }


    /**
     * Account lookup for positions "1" to "6", keyed only by kno. It fills the same shared fields
     * as getConsumerDetail but not the bill fields and not transactionId.
     */
    private void getAccountDetail() {
        progressBar.setVisibility(View.VISIBLE);
        Dialog progressDialog = DialogUtil.progressDialog(context);
        String url = "https://service.example/mobilelistener.aspx?method=4&kno=" + getIntent().getStringExtra("kno") + "&_V=" + DateUtils.getTokenKey();
        System.out.println("Url = " + url);
        Constants.getClient().get(ServiceActivity.this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                progressBar.setVisibility(View.GONE);
                progressDialog.dismiss();

                try {
                    String responseObject = new String(response, StandardCharsets.UTF_8);
                    System.out.println("account details response = " + responseObject);
                    JSONArray data = new JSONObject(responseObject).getJSONArray("Data");

                    JSONObject loginJSON = data.getJSONObject(0);
                    if (loginJSON.getString("Status").equals("1")) {
                        subdivisionname.setText(loginJSON.getString("OfficeName"));
                        subdivisioncode.setText(loginJSON.getString("OfficeCode"));


                        // The server returns binder and account together as one value split on
                        // "/": the text before the first slash becomes the binder number and the
                        // part after it the account number.
                        String rawBinder = loginJSON.getString("BinderAcNo");
                        String binderArr[] = rawBinder.split("/");
                        String binderNo = binderArr[0];
                        String accountNo = binderArr[1];
                        binderno.setText(binderNo);
                        accountno.setText(accountNo);

                        consumername.setText(loginJSON.getString("ConsumerName"));
                        address.setText(loginJSON.getString("HouseNo") + "," + loginJSON.getString("StreetName") + "," + loginJSON.getString("ConnectionArea"));
                        TariffCategory.setText(loginJSON.getString("TariffCode"));
                        meterno.setText(loginJSON.getString("MeterNo"));
                        SactionedLoad.setText(loginJSON.getString("SanctionedLoad"));
                        contractEdtVw.setText(loginJSON.getString("ContractDemand"));
                        if (loginJSON.has("TariffCode")) {
                            verifiedEdtVw.setText(loginJSON.getString("TariffCode"));
                        }

                    } else {
                        DialogUtil.showToast(loginJSON.getString("Response"), ServiceActivity.this.context, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                progressDialog.dismiss();
                DialogUtil.showToast("Internet Connection Speed is Too Slow", context, false);
            }
        });
    }

    /**
     * Static confirmation dialog shared by submitdata: case1 picks the message ("0" to "7"), reqId
     * is shown as the request number, and some cases add a required-documents note. mContext must
     * be an Activity, because OK casts it and finishes it.
     */
    public static void showDialog(String reqId, String case1, final Context mContext) {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        TextView beforeRequest = dialog.findViewById(R.id.before_request);
        switch (case1) {
            case "0":
                beforeRequest.setText("Dear customer, your Request for Bill Correction has been registered successfully" + " with request number :");
                break;
            case "1":
                beforeRequest.setText("Dear customer, your Request for Meter Change has been registered successfully" + " with request number :");
                break;
            case "2":
                beforeRequest.setText("Dear customer, your Request for Disconnection has been registered successfully" + " with request number :");
                break;
            case "3":
                beforeRequest.setText("Dear customer, your Request for Reconnection has been registered successfully" + " with request number :");
                break;
            case "4":
                beforeRequest.setText("Dear customer, your Request for Load Change has been registered successfully" + " with request number :");
                break;
            case "5":
                beforeRequest.setText("Dear customer, your Request for Name Change has been registered successfully" + " with request number :");
                break;
            case "6":
                beforeRequest.setText("Dear customer, your Request for Category Change has been registered successfully" + " with request number :");
                break;
            case "7":
                beforeRequest.setText("Dear customer, your Request for Shift Connection Change has been registered successfully" + " with request number :");
                break;

        }


        TextView requestId = dialog.findViewById(R.id.requestId);
        requestId.setText(reqId);
        // Name change ("5") and category change ("6") show the same documents text; disconnection
        // and reconnection ("2", "3") share another; shift ("7") has its own.
        if (case1.trim().equalsIgnoreCase("5")) {
            TextView textView = dialog.findViewById(R.id.docs);
            textView.setText(mContext.getResources().getString(R.string.documents_name_category));
        }
        if (case1.trim().equalsIgnoreCase("2") || case1.trim().equalsIgnoreCase("3")) {
            TextView textView = dialog.findViewById(R.id.docs);
            textView.setText(mContext.getResources().getString(R.string.documents_dis_reconnect));
        }
        if (case1.trim().equalsIgnoreCase("6")) {
            TextView textView = dialog.findViewById(R.id.docs);
            textView.setText(mContext.getResources().getString(R.string.documents_name_category));
        }
        if (case1.trim().equalsIgnoreCase("7")) {
            TextView textView = dialog.findViewById(R.id.docs);
            textView.setText(mContext.getResources().getString(R.string.documents_shift));
        }
        // Case "10" has no message in the switch above: it puts reqId into the message line
        // itself, blanks the request number field and shows the shift documents text.
        if (case1.trim().equalsIgnoreCase("10")) {
            TextView textView1 = dialog.findViewById(R.id.before_request);
            textView1.setText(reqId);


            requestId.setText("");
            TextView textView = dialog.findViewById(R.id.docs);
            textView.setText(mContext.getResources().getString(R.string.documents_shift));
        }

        Button btndialog = dialog.findViewById(R.id.btnOkay);

        // Closing the confirmation also ends the screen, returning the user to the previous
        // activity after a successful request.
        btndialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity) mContext).finish();
            }
        });

        dialog.show();
    }

    /**
     * Inflates the same menu for every position, keeping this reference in the menu field; for
     * reconnection ("3") the download item is hidden because the Yes/No buttons submit instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.menu = menu;
        if (getIntent().getStringExtra("position").equalsIgnoreCase("3")) {
            getMenuInflater().inflate(R.menu.menu, menu);
            menu.findItem(R.id.action_download).setVisible(false);

        } else {
            getMenuInflater().inflate(R.menu.menu, menu);

        }
        return true;
    }

    /**
     * The download action is the submit button. Nothing is sent unless the device is online and
     * validate passes for the current position; each case then builds that position's request from
     * its own form fields.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            if (CheckInternetUtil.isConnected(ServiceActivity.this)) {
                if (validate()) {
                    switch (getIntent().getStringExtra("position")) {
                        case "0": {

                            // Request for Bill Correction
                            Log.e("url_0", Url + " -");
                            // Bill correction is the only request sent as a POST with form
                            // parameters, because it may carry the Base64 photo, which is too
                            // large for a query string.
                            sendDetail();


                            break;
                        }


                        case "1": {  // Meter Change

                            // User-entered text is passed through Uri.encode so spaces and symbols
                            // such as "&" in a remark cannot break the query string; the consumer
                            // id and kno are appended as stored.
                            Url = "https://service.example/mobilelistener.aspx?method=17&consumerid=" + PreferenceUtil.getInstance(ServiceActivity.this).getconsumer_id() + "&kno=" + knos + "&transactionid=" + transactionId + "&reason=" + Uri.encode(meterSpr.getText().toString()) + "&remarks=" + Uri.encode(rmkEdtVw.getText().toString()) + "&_V=" + DateUtils.getTokenKey();
                            submitdata(Url, "1");

                            break;
                        }
                        case "2": {  // Disconnection

                            Url = "https://service.example/mobilelistener.aspx?method=18&consumerid=" + PreferenceUtil.getInstance(ServiceActivity.this).getconsumer_id() + "&kno=" + knos + "&transactionid=" + transactionId + "&reason=" + Uri.encode(reasonEdtVw.getText().toString()) + "&nature=" + Uri.encode(dissSpr.getText().toString()) + "&_V=" + DateUtils.getTokenKey();
                            submitdata(Url, "2");


                            break;
                        }

                        case "3": { // Reconnection Request

                            Url = "https://service.example/mobilelistener.aspx?method=19&consumerid=" + PreferenceUtil.getInstance(ServiceActivity.this).getconsumer_id() + "&kno=" + knos + "&transactionid=" + transactionId + "&IsReconnection=" + reconnect + "&_V=" + DateUtils.getTokenKey();
                            submitdata(Url, "3");


                            break;
                        }
                        case "4": { // Load Change Request

                            // Maps the load type field to the server codes: exactly "Sanctioned
                            // Load" (any letter case) becomes "SL", and anything else, including
                            // empty text, becomes "CD".
                            String loadType1 = loadspr.getText().toString().equalsIgnoreCase("Sanctioned Load") ? "SL" : "CD";
                            Url = "https://service.example/mobilelistener.aspx?method=20&consumerid=" + PreferenceUtil.getInstance(ServiceActivity.this).getconsumer_id() + "&kno=" + knos + "&transactionid=" + transactionId + "&nature=" + Uri.encode(naturespr.getText().toString()) + "&loadOrCd=" + loadType1 + "&requiredLoad=" + Uri.encode(loadEdtVw.getText().toString()) + "&loadType=KWH&SupplyPurpose=" + Uri.encode(purposeSpinner.getText().toString()) + "&SupplyCharacter=LT&VerifiedCategory=Verified&SupplyVoltage=0&Remarks=" + Uri.encode(remarksEdtTxt.getText().toString()) + "&_V=" + DateUtils.getTokenKey();
                            submitdata(Url, "4");

                            break;
                        }

                        case "5": { // Name Change Request


                            // Converts the radio-driven flag to the "1"/"0" form the server
                            // expects; docName comes from the last radio selection or the "Sale
                            // Deed" default.
                            String setlemnt = isSettlement ? "1" : "0";
                            Url = "https://service.example/mobilelistener.aspx?method=21&consumerid=" + PreferenceUtil.getInstance(ServiceActivity.this).getconsumer_id() + "&kno=" + knos + "&transactionid=" + transactionId + "&salutation=" + Uri.encode(satSpr.getText().toString().trim()) + "&applicantname=" + Uri.encode(newNameEdtVw.getText().toString().trim()) + "&co=" + Uri.encode(coSpr.getText().toString().trim()) + "&coname=" + Uri.encode(coNameEdtVw.getText().toString().trim()) + "&gender=" + Uri.encode(gndrSpr.getText().toString().trim()) + "&applicanttype=" + Uri.encode(applicantSpinner.getText().toString().trim()) + "&dob=" + Uri.encode(dobEdtVw.getText().toString().trim()) + "&issettlement=" + setlemnt + "&documentname=" + Uri.encode(docName) + "&_V=" + DateUtils.getTokenKey();
                            submitdata(Url, "5");
                            break;
                        }

                        case "6": { // Category Change Request
                            Url = "https://service.example/mobilelistener.aspx?method=22&consumerid=" + PreferenceUtil.getInstance(ServiceActivity.this).getconsumer_id() + "&kno=" + knos + "&transactionid=" + transactionId + "&TariffCategory=" + Uri.encode(newTariffEdtVw.getText().toString()) + "&TariffSubCategory=" + Uri.encode(subCatEdtVw.getText().toString()) + "&_V=" + DateUtils.getTokenKey();
                            submitdata(Url, "6");

                            break;
                        }
                        case "7": { // Shift Connection Request
                            showDialog("", "7", context);
                            submitdata(Url, null);
                            break;
                        }
                    }
                }
            } else {
                DialogUtil.showDialogOK(null, "No Internet Connection", ServiceActivity.this);
            }
            // Returning true marks the download item as handled even when validation failed or the
            // device was offline, so the event does not reach the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the visible form for the current position in a fixed order and stops at the first
     * problem, setting an error and focus on that field. Reconnection ("3") has no checks, so it
     * returns true at once.
     */
    private boolean validate() {

        switch (getIntent().getStringExtra("position")) {
            case "0":
                if (remark.getText().toString().trim().length() <= 0) {
                    remark.setError("Please Enter Remark");
                    remark.requestFocus();
                    return false;

                }


                break;
            case "1":
                if (meterSpr.getText().toString().equalsIgnoreCase("")) {
                    meterSpr.setError("Please Select Reason");
                    meterSpr.requestFocus();
                    return false;

                }
                if (rmkEdtVw.getText().toString().trim().length() <= 0) {
                    rmkEdtVw.setError("Please Enter Remark");
                    rmkEdtVw.requestFocus();
                    return false;

                }

                break;
            case "2":
                if (reasonEdtVw.getText().toString().trim().length() <= 0) {
                    reasonEdtVw.setError("Please Enter Reason of Disconection");
                    reasonEdtVw.requestFocus();
                    return false;

                }
                break;
            case "4":
                if (naturespr.getText().toString().equalsIgnoreCase("")) {
                    naturespr.setError("Please Select Nature of Change");
                    naturespr.requestFocus();
                    return false;

                }
                if (loadEdtVw.getText().toString().trim().length() <= 0) {
                    loadEdtVw.setError("Please Enter Load");
                    loadEdtVw.requestFocus();
                    return false;

                }
                // Reached only after the empty-text check above, so the trimmed text is non-empty
                // here; a parsed value of 0 or less is rejected as an invalid load.
                int load = Integer.valueOf(loadEdtVw.getText().toString().trim());
                if (load <= 0) {
                    loadEdtVw.setError("Please Enter valid Load");
                    loadEdtVw.requestFocus();
                    return false;
                }

                if (purposeSpinner.getText().toString().equalsIgnoreCase("")) {
                    purposeSpinner.setError("Please select purpose of supply");
                    purposeSpinner.requestFocus();
                    return false;
                }
                if (remarksEdtTxt.getText().toString().equalsIgnoreCase("")) {
                    remarksEdtTxt.setError("Please provide remarks");
                    remarksEdtTxt.requestFocus();
                    return false;
                }


                break;
            case "5":
                if (satSpr.getText().toString().equalsIgnoreCase("")) {
                    satSpr.setError("Please Select Salutation");
                    satSpr.requestFocus();
                    return false;
                }
                if (newNameEdtVw.getText().toString().equalsIgnoreCase("")) {
                    newNameEdtVw.setError("Please Enter New Applicant's Name");
                    newNameEdtVw.requestFocus();
                    return false;
                }
                if (coSpr.getText().toString().equalsIgnoreCase("")) {
                    coSpr.setError("Please Select C/O.");
                    coSpr.requestFocus();
                    return false;
                }
                if (coNameEdtVw.getText().toString().equalsIgnoreCase("")) {
                    coNameEdtVw.setError("Please Enter C/O Name");
                    coNameEdtVw.requestFocus();
                    return false;
                }
                if (gndrSpr.getText().toString().equalsIgnoreCase("")) {
                    gndrSpr.setError("Please Select Gender");
                    gndrSpr.requestFocus();
                    return false;
                }
                if (applicantSpinner.getText().toString().equalsIgnoreCase("")) {
                    applicantSpinner.setError("Please Select Category of Applicant.");
                    applicantSpinner.requestFocus();
                    return false;
                }
                // The DOB error is placed on the TextInputLayout wrapper rather than the
                // click-only field. The age check then needs at least 18 years from the
                // month/day/year text written by the date picker.
                if (dobEdtVw.getText().toString().equalsIgnoreCase("")) {
                    dobInput.setError("Please Select DOB");
                    dobInput.requestFocus();
                    return false;
                }
                if (DateUtils.getAge(dobEdtVw.getText().toString()) < 18) {
                    dobInput.setError("Invalid Date, Age of the applicant shall be at least 18 years");
                    dobInput.requestFocus();
                    return false;
                }

                break;
            case "6":
                if (newTariffEdtVw.getText().toString().trim().length() <= 0) {
                    newTariffEdtVw.setError("Please Enter New Tariff Category");
                    newTariffEdtVw.requestFocus();
                    return false;
                }
                if (subCatEdtVw.getText().toString().trim().length() <= 0) {
                    subCatEdtVw.setError("Please Enter New Tariff Sub Category");
                    subCatEdtVw.requestFocus();
                    return false;
                }

                break;
        }
        // Positions without a case, and forms whose checks all passed, fall through to true.
        return true;
    }

    /**
     * Turns a camera capture or gallery pick into a JPEG preview plus a Base64 string for
     * sendDetail. Any exception, such as a decode failure, is logged and leaves base64image as it
     * was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            if (requestCode == CAMERA_CAPTURE_PHOTO_CODE) {
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap = ImageUtil.compressImage(photoFile.toString());
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    // Both paths re-encode as JPEG at quality 90 before Base64 encoding;
                    // Base64.DEFAULT inserts line breaks in the output, and the string is posted
                    // as is.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bout);
                    base64image = Base64.encodeToString(bout.toByteArray(), Base64.DEFAULT);
                    photo.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(context, "Image Capture Failed", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == ServiceActivity.PICK_IMAGE) {
                if (resultCode == RESULT_OK) {
                    Uri selectedImageUri = data.getData();
                    Log.e("selectedImageUri", selectedImageUri + "  -");
                    if (null != selectedImageUri) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImageUri);
                        ByteArrayOutputStream bout = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bout);
                        base64image = Base64.encodeToString(bout.toByteArray(), Base64.DEFAULT);
                        photo.setImageBitmap(bitmap);
                    }
                } else {
                    Toast.makeText(context, "Image Capture Failed", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the bill correction (method 16) with the remark, the transaction id and the photo
     * string. On Status "1" it shows the server's message, and OK finishes the activity; on any
     * other status the message is shown and the screen stays open.
     */
    private void sendDetail() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            RequestParams params = new RequestParams();
            params.put("method", "16");
            params.put("consumerid", PreferenceUtil.getInstance(ServiceActivity.this).getconsumer_id());
            params.put("kno", knos);
            params.put("transactionid", transactionId);
            params.put("remarks", remark.getText().toString());
            // Empty when no photo was chosen, so the request is still sent with an empty photo
            // value.
            params.put("photo", base64image);
            params.put("_V", "sampleuser");
            Constants.getClient().post(context, "https://service.example/mobilelistener.aspx", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int code, Header[] headerss, byte[] response) {
                    progressBar.setVisibility(View.GONE);

                    try {
                        String responseObject = new String(response, StandardCharsets.UTF_8);
                        Log.e("senddetailll", responseObject + " -");
                        JSONArray jsonArray = new JSONObject(responseObject).getJSONArray("Data");
                        JSONObject loginJSON = jsonArray.getJSONObject(0);
                        // Unlike the lookups, this status check ignores letter case; only "1" is
                        // treated as accepted.
                        if (loginJSON.getString("Status").equalsIgnoreCase("1")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ServiceActivity.this.context);
                            builder.setTitle("Alert!");
                            builder.setMessage(loginJSON.getString("Response"));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    ((Activity) context).finish();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            DialogUtil.showDialogOK("Alert!", loginJSON.getString("Response"), ServiceActivity.this.context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtil.showToast("No response from Server.", ServiceActivity.this.context, false);
                    }
                }

                @Override
                public void onFailure(int code, Header[] headerss, byte[] response, Throwable error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    DialogUtil.showToast("No response from Server.", ServiceActivity.this.context, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a prepared GET request and reports each "Data" entry: accepted entries show a
     * confirmation and rejected ones show the server's "Response" as a toast. case1 picks the
     * confirmation style and must not be null, because it is trimmed before comparison.
     */
    private void submitdata(String url, final String case1) {
        progressBar.setVisibility(View.VISIBLE);
        System.out.println("url = " + url);
        System.out.println("caseNo = " + case1);
        Constants.getClient().get(ServiceActivity.this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                progressBar.setVisibility(View.GONE);
                try {
                    String responseObject = new String(response, StandardCharsets.UTF_8);
                    JSONArray jsonArray = new JSONObject(responseObject).getJSONArray("Data");
                    Log.e("response_service_rqst", responseObject);
                    // Every entry is handled, so a reply with several entries can open several
                    // dialogs or toasts in a row.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jobj = jsonArray.getJSONObject(j);
                        if (jobj.getString("Status").equals("1")) {
                            // Disconnection, reconnection, name change, category change and shift
                            // ("2", "3", "5", "6", "7") get the custom dialog with the request
                            // number and document note; meter change and load change ("1", "4")
                            // get the generic request dialog with the server's text.
                            if (case1.trim().equalsIgnoreCase("5") || case1.trim().equalsIgnoreCase("2") || case1.trim().equalsIgnoreCase("3") || case1.trim().equalsIgnoreCase("6") || case1.trim().equalsIgnoreCase("7")) {
                                ServiceActivity.showDialog(jobj.getString("RequestNo"), case1, context);
                            } else {
                                DialogUtil.showDialogRequest(null, jobj.getString("Response"), ServiceActivity.this);
                            }
                        } else {
                            DialogUtil.showToast(jobj.getString("Response"), ServiceActivity.this, false);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks the expected keys is reported with
                    // the same slow-connection toast as a network failure.
                    e.printStackTrace();
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", ServiceActivity.this, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                DialogUtil.showToast("Internet Connection Speed is Too Slow", ServiceActivity.this, false);
            }
        });
    }


}
