/*
 * Runs a five-step form for applying for a new service connection, and the steps open only after a
 * 12-character K No passes a remote check. onCreate binds every view and fills the spinners from
 * string-array resources. It also attaches TextWatchers that flag short or malformed entries while
 * the user types. The NavigationBar's current position decides which of five ScrollViews is shown:
 * Next runs that step's validate method before advancing, Previous steps back without checks, and
 * the fifth step submits the collected fields through the shared client from Constants. A
 * same-address checkbox copies the connection address into the communication fields, and edits to
 * most connection-address fields uncheck it, which clears those copies.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.library.NavigationBar;
import com.library.NvTab;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.KeyboardUtil;
import com.alroro.jvvnlproject.mUtils.MobileUtils;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both NavigationBar callbacks. onTabSelected only shows a toast, while onTabClick
 * swaps the visible step panel without touching the Next and Previous state.
 */
public class NewConnectionActivity extends AppCompatActivity implements NavigationBar.OnTabSelected,
        NavigationBar.OnTabClick {

    /**
     * appLayout holds the multi-step form and stays GONE until the K No check succeeds.
     * firstLayout gets a touch listener that hides the soft keyboard.
     */
    LinearLayout firstLayout, kNoLayout, appLayout;
    /**
     * The bar's current position, 0 to 4, is what the Next and Previous handlers read to decide
     * which panel is shown and which validator runs.
     */
    NavigationBar bar;
    public static boolean isValidEmail(CharSequence target) {
        return !(TextUtils.isEmpty(target)) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * submitNewConnectionDetails sends the label text of each group's checked button, and
     * validatePersonalDetails rejects a group whose checked id is -1, meaning nothing is selected.
     */
    RadioGroup appGrp, orgGrp, genderGrp;
    /**
     * Fields whose names end in 1 form the communication address and mirror the unnumbered
     * connection-address fields. The same-address checkbox copies the connection values into them.
     */
    EditText nameEdtTxt, coNameEdtTxt, mobileEdtTxt, emailEditTxtVw,
            villageEdtTxt, landmarkEdtTxt, houseEdtTxt, streetEdtTxt, bankEdtTxt,
            accNoEdtTxt, aadhaarNoEdtTxt, panEdtTxt, landmark1EdtTxt, house1EdtTxt,
            street1EdtTxt, area1EdtTxt, village1EdtTxt, constituency1EdtTxt,
            pin1EdtTxt, phone1EdtTxt, areaEdtTxt, constituencyEdtTxt, pinEdtTxt,
            phoneEdtTxt, appLoadEdtTxt;
    /**
     * isGovChk and isSeasonalChk become "1" or "0" in the submit parameters. sameAddressCheck
     * drives the copy between the two address blocks.
     */
    CheckBox sameAddressCheck, isGovChk, isSeasonalChk;
    /**
     * After a pick, dobTxtVw holds a zero-padded month/day/year string. The validator treats an
     * empty value or the text "DOB*" as not yet chosen. The next label switches between "Next" and
     * "Submit" depending on the step.
     */
    TextView dobTxtVw, headingTxtVw, next, previous;
    /**
     * Shown when either network request starts and hidden again in both the success and the
     * failure callback of each request.
     */
    ProgressBar progressBar;
    /**
     * Must hold exactly 12 characters after trimming before the remote check runs. It is disabled
     * once the check succeeds, so the K No that is submitted later is the one that was checked.
     */
    EditText kno;
    /**
     * image opens the same go-back confirmation as the system back button. requestDateImg is
     * looked up but gets no listener in this class.
     */
    ImageView image,requestDateImg;
    /**
     * Shows today's date, formatted once in onCreate. The value is for display only and is not put
     * into the submit parameters.
     */
    TextView requestDateTxtVw;
    private String strDate;
    /**
     * These spinners are text-based. The validators test their getText() for emptiness, and the
     * submit sends that text, not a position.
     */
    MaterialBetterSpinner applicantSpinner, localitySpinner, appTypeSpinner,
            subLocalSpinner, districtSpinner, citySpinner, district1Spinner,
            city1Spinner,requestTypeSpinner, purposeSpinner,
            categorySpinner, phaseSpinner;
    /**
     * Both start empty and are filled from the first Data entry of a successful K No response.
     */
    private String ConnectionArea = "";
    private String ConnectionCity = "";
    /**
     * The five step panels, in order: application, personal, address, other (bank and identity),
     * and connection details. Each navigation path makes exactly one of them VISIBLE and sets the
     * rest to GONE.
     */
    ScrollView  scrollAppDetails,scrollPersonalDetails,scrollAddressDetails,scrollOtherDetails,scrollConnectionDetails;
    /**
     * Disabled after a successful check together with the K No field, so the check cannot be
     * repeated with a different number.
     */
    Button validateNeighbourKno;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first, because every findViewById call below looks up
        // views inside it.
        setContentView(R.layout.activity_new_connection);

        headingTxtVw = findViewById(R.id.headingTxtVw);
        headingTxtVw.setText("New Service Connection");
        progressBar = findViewById(R.id.progress);
        //ScrollView for Step
        scrollAppDetails=findViewById(R.id.scrollAppDetails);
        scrollPersonalDetails=findViewById(R.id.scrollPersonalDetails);
        scrollAddressDetails=findViewById(R.id.scrollAddressDetails);
        scrollOtherDetails=findViewById(R.id.scrollOtherDetails);
        scrollConnectionDetails=findViewById(R.id.scrollConnectionDetails);

        firstLayout = findViewById(R.id.firstLayout);
        previous = findViewById(R.id.previous);
        // Previous starts invisible because step 0 has no earlier step. Next stays invisible until
        // submitKno gets a status of "1", so the form cannot be advanced before the K No is
        // accepted.
        previous.setVisibility(View.INVISIBLE);
        next = findViewById(R.id.next);
        next.setVisibility(View.INVISIBLE);

        kNoLayout = findViewById(R.id.kNoLayout);
        appLayout = findViewById(R.id.appLayout);
        appLayout.setVisibility(View.GONE);
        kno = findViewById(R.id.kno);

        image = findViewById(R.id.image);
        // The back arrow does not leave the screen directly. It asks DialogUtil to show a
        // confirmation that unsaved data will be lost.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDialog(null, "Data will be lost. Do you want to go back ?", NewConnectionActivity.this);
            }
        });

        // Looked up here, before the address watchers are attached, because their callbacks read
        // it. It is looked up again just before its own listener is set.
        sameAddressCheck = findViewById(R.id.same_chk);
        //AddressDetails
        houseEdtTxt = findViewById(R.id.houseEdtTxt);
        // Any edit to the connection house number first unchecks the same-address box. That runs
        // the box's unchecked branch, which clears and re-enables the communication fields so a
        // stale copy is not kept.
        houseEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                if (sameAddressCheck.isChecked()) {
                    sameAddressCheck.setChecked(false);
                }
                // A trimmed length below 1 means the field is empty or only spaces. For example, "
                // " gets the error, while "12A" clears it.
                if (s.toString().trim().length() < 1) {
                    houseEdtTxt.setError(" Please enter valid house no.");
                    // Focus is pulled back on every failing keystroke, so the user stays on this
                    // field while the error is shown.
                    houseEdtTxt.requestFocus();
                } else {
                    houseEdtTxt.setError(null);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        streetEdtTxt = findViewById(R.id.streetEdtTxt);
        // Unchecks the same-address box on each edit, then requires at least three non-space
        // characters. For example, "Rd" with length 2 shows the error, while "Main" clears it.
        streetEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                if (sameAddressCheck.isChecked()) {
                    sameAddressCheck.setChecked(false);
                }
                if (s.toString().trim().length() < 3) {
                    streetEdtTxt.setError("Please enter valid street name");
                    streetEdtTxt.requestFocus();
                } else {
                    streetEdtTxt.setError(null);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        areaEdtTxt = findViewById(R.id.areaEdtTxt);
        // Same rule as the street field: any edit unchecks the same-address box, and fewer than
        // three trimmed characters shows the area error.
        areaEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                if (sameAddressCheck.isChecked()) {
                    sameAddressCheck.setChecked(false);
                }
                if (s.toString().trim().length() < 3) {
                    areaEdtTxt.setError("Please enter a valid area.");
                    areaEdtTxt.requestFocus();
                } else {
                    areaEdtTxt.setError(null);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        house1EdtTxt = findViewById(R.id.house1EdtTxt);
        house1EdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        street1EdtTxt = findViewById(R.id.street1EdtTxt);
        street1EdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        area1EdtTxt = findViewById(R.id.area1EdtTxt);
        area1EdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        validateNeighbourKno = findViewById(R.id.validateNeighbourKno);
        // Runs the local length check first, so a malformed K No never reaches the network. The
        // connectivity check comes second, and submitKno runs only when both pass.
        validateNeighbourKno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (validateKno()) {
                    if (CheckInternetUtil.isConnected(getApplicationContext())) {
                        submitKno();
                    } else {
                        // With no connection, an OK dialog is shown instead and nothing else
                        // changes, so the button stays usable for another attempt.
                        DialogUtil.showDialogOK(null, "No Internet Connection", getApplicationContext());
                    }
                }
            }
        });

        requestDateImg = findViewById(R.id.requestDateImg);
        requestDateTxtVw = findViewById(R.id.requestDateTxtVw);
        // Uses the device's default locale, with the month first and dashes between parts. Both
        // fields are padded to two digits, so the seventh day of March appears as 03-07 followed
        // by the four-digit year.
        final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        Date requestDate = new Date();
        strDate = sdf.format(requestDate);
        requestDateTxtVw.setText(strDate);

        bar = findViewById(R.id.navBar);
        bar.setOnTabSelected(this);
        bar.setOnTabClick(this);
        // Five tabs match the five ScrollViews and the positions 0 to 4 used by Next, Previous and
        // onTabClick. Changing this count requires changing all three.
        bar.setTabCount(5);
        bar.setEnabled(false);
        bar.animateView(3000);

        //Application Type
        requestTypeSpinner = findViewById(R.id.requestTypeSpinner);
        // validateAppDetails only checks that the text of this spinner is non-empty before step 0
        // can advance.
        ArrayAdapter requestAdapter = ArrayAdapter.createFromResource(this,
                R.array.request_type_array, R.layout.adaptar_layout);
        requestTypeSpinner.setAdapter(requestAdapter);

        //Application Details layout On Touch
        scrollAppDetails.setVisibility(View.VISIBLE);
        scrollPersonalDetails.setVisibility(View.GONE);
        scrollAddressDetails.setVisibility(View.GONE);
        scrollOtherDetails.setVisibility(View.GONE);
        scrollConnectionDetails.setVisibility(View.GONE);
        // Every touch listener hides the keyboard and returns false. Returning false leaves the
        // event unconsumed, so scrolling and taps on child views still work.
        firstLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(NewConnectionActivity.this);
                return false;
            }
        });
        scrollAppDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(NewConnectionActivity.this);
                return false;
            }
        });
        //Personal Details layout On Touch
        scrollPersonalDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(NewConnectionActivity.this);
                return false;
            }
        });
        //Address Details layout On Touch
        scrollAddressDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(NewConnectionActivity.this);
                return false;
            }
        });
        //Bank Details layout On Touch
        scrollOtherDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(NewConnectionActivity.this);
                return false;
            }
        });

        //Electrcity Details layout On Touch
        scrollConnectionDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(NewConnectionActivity.this);
                return false;
            }
        });


        //Individual or Organisation
        orgGrp = findViewById(R.id.orgGrp);
        // Sets the two buttons' checked states explicitly on each change, keeping person and
        // organisation mutually exclusive. The checked id is later read by validatePersonalDetails
        // and the submit.
        orgGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.personRadio) {
                    ((RadioButton) findViewById(R.id.personRadio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.orgRadio)).setChecked(false);
                } else if (checkedId == R.id.orgRadio) {
                    ((RadioButton) findViewById(R.id.personRadio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.orgRadio)).setChecked(true);
                }
            }
        });

        //Single Application or Multiple Application
        appGrp = findViewById(R.id.appGrp);
        // Only the single-application button is handled. Any other checked id is left to the
        // RadioGroup's own exclusive checking.
        appGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.singleAppRadio) {
                    ((RadioButton) findViewById(R.id.singleAppRadio)).setChecked(true);
                }
            }
        });

        //Applicant Name
        nameEdtTxt = findViewById(R.id.nameEdtTxt);
        // Requires at least three non-space characters. validatePersonalDetails repeats this
        // check, so bypassing the live error does not let a short name through.
        nameEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() < 3) {
                    nameEdtTxt.setError("Please enter a valid name");
                    nameEdtTxt.requestFocus();
                } else {
                    nameEdtTxt.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Applicant CoName
        coNameEdtTxt = findViewById(R.id.coNameEdtTxt);
        // Same three-character rule as the applicant name, and it is also rechecked in
        // validatePersonalDetails.
        coNameEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() < 3) {
                    coNameEdtTxt.setError("Please enter a valid name");
                    coNameEdtTxt.requestFocus();
                } else {
                    coNameEdtTxt.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Applicant Status Spinner
        applicantSpinner = findViewById(R.id.applicantSpinner);
        ArrayAdapter applicantAdapter = ArrayAdapter.createFromResource(this,
                R.array.applicant_array, R.layout.adaptar_layout);
        applicantSpinner.setAdapter(applicantAdapter);

        //Gender Radio Group
        genderGrp = findViewById(R.id.genderGrp);
        // Sets all three gender buttons on each change, so exactly one of them remains checked
        // after any selection.
        genderGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.maleRadio) {
                    ((RadioButton) findViewById(R.id.maleRadio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.femaleRadio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.transRadio)).setChecked(false);
                } else if (checkedId == R.id.femaleRadio) {
                    ((RadioButton) findViewById(R.id.maleRadio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.femaleRadio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.transRadio)).setChecked(false);
                } else if (checkedId == R.id.transRadio) {
                    ((RadioButton) findViewById(R.id.maleRadio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.femaleRadio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.transRadio)).setChecked(true);
                }
            }
        });

        //Moblie No.
        mobileEdtTxt = findViewById(R.id.mobileEdtTxt);
        // Only flags input shorter than 10 trimmed characters. Longer input is not flagged here;
        // validatePersonalDetails enforces exactly 10 characters and MobileUtils.isValid.
        mobileEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().trim().length() < 10) {
                    mobileEdtTxt
                            .setError("Please enter a valid mobile no.");
                    mobileEdtTxt.requestFocus();
                } else {
                    mobileEdtTxt.setError(null);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //DOB
        dobTxtVw = findViewById(R.id.dobTxtVw);
        dobTxtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar starts at today. It supplies the picker's initial date and receives
                // the picked date in onDateSet.
                final Calendar myCalendar = Calendar.getInstance();
                final DecimalFormat mDecimalFormat = new DecimalFormat("00");
                DatePickerDialog dob = new DatePickerDialog(NewConnectionActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // monthOfYear is zero-based, so 1 is added before formatting, and
                        // DecimalFormat("00") pads single digits. For example, month index 2 and
                        // day 5 give "03/05/" followed by the year.
                        String myFormat = mDecimalFormat.format(myCalendar.get(Calendar.MONTH) + 1)
                                + "/" + mDecimalFormat.format(myCalendar.get(Calendar.DAY_OF_MONTH)) + "/" + myCalendar.get(Calendar.YEAR);
                        dobTxtVw.setText(myFormat);
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                // The earliest allowed date is now minus 100 years.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.YEAR, -100);
                dob.getDatePicker().setMinDate(calendar.getTimeInMillis());
                // The latest allowed instant is 10000 ms before now. That still falls within
                // today, so any date up to today can be chosen but no future date.
                dob.getDatePicker().setMaxDate((new Date()).getTime() - 10000);
                dob.show();
            }
        });

        //Locality Spinner
        localitySpinner = findViewById(R.id.localitySpinner);
        ArrayAdapter localityAdapter = ArrayAdapter.createFromResource(this,
                R.array.locality_array, R.layout.adaptar_layout);
        localitySpinner.setAdapter(localityAdapter);

        //ApplicantType Spinner
        appTypeSpinner = findViewById(R.id.appTypeSpinner);
        ArrayAdapter appTypeAdapter = ArrayAdapter.createFromResource(
                this, R.array.applicant_type_array,
                R.layout.adaptar_layout);
        appTypeSpinner.setAdapter(appTypeAdapter);

        //Email
        emailEditTxtVw = findViewById(R.id.emailEditTxtVw);
        emailEditTxtVw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (isValidEmail(s.toString()) && s.toString().length() <= 100) {
                    emailEditTxtVw.setError(null);
                    emailEditTxtVw.requestFocus();
                } else {
                    emailEditTxtVw.setError("Please enter a valid e-mail ID");
                    emailEditTxtVw.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Sub Locality Spinner
        subLocalSpinner = findViewById(R.id.subLocalSpinner);

        villageEdtTxt = findViewById(R.id.villageEdtTxt);
        village1EdtTxt = findViewById(R.id.village1EdtTxt);


        // Position 0 hides both village fields and loads the urban sub-locality list. Position 1
        // shows them and loads the rural list. Both branches first clear the sub-locality text so
        // a choice from the other list is not carried over. Any other position changes nothing.
        localitySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (subLocalSpinner != null) {
                        subLocalSpinner.setText("");
                    }
                    villageEdtTxt.setVisibility(View.GONE);
                    village1EdtTxt.setVisibility(View.GONE);

                    ArrayAdapter subAdapter = ArrayAdapter
                            .createFromResource(
                                    getApplicationContext(),
                                    R.array.sub_local_urban_array,
                                    R.layout.adaptar_layout);
                    subLocalSpinner.setAdapter(subAdapter);
                } else if (position == 1) {
                    if (subLocalSpinner != null) {
                        subLocalSpinner.setText("");
                    }

                    villageEdtTxt.setVisibility(View.VISIBLE);
                    village1EdtTxt.setVisibility(View.VISIBLE);

                    ArrayAdapter subAdapter = ArrayAdapter
                            .createFromResource(
                                    getApplicationContext(),
                                    R.array.sub_local_rural_array,
                                    R.layout.adaptar_layout);
                    subLocalSpinner.setAdapter(subAdapter);
                }

            }
        });

        landmarkEdtTxt = findViewById(R.id.landmarkEdtTxt);
        landmark1EdtTxt = findViewById(R.id.landmark1EdtTxt);

        // The check runs in afterTextChanged on the full text. Any length other than 10 shows the
        // length error, and at 10 characters the pattern is applied.
        panEdtTxt = findViewById(R.id.panEdtTxt);
        panEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 10) {
                    String PAN = s.toString();

                    // Requires five letters, then four digits, then one letter, in either case.
                    // For example, "ABCDE1234F" matches, while "ABCD12345F" fails at the fifth
                    // character.
                    Pattern Pan__Card_pattern = Pattern
                            .compile("[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}");

                    Matcher matcher = Pan__Card_pattern.matcher(PAN);

                    if (!matcher.matches()) {
                        panEdtTxt.setError("Please enter correct PAN no.");

                    }

                } else {

                    panEdtTxt.setError("Invalid length of PAN no.");

                }

            }
        });

        //Connection District Spinner
        districtSpinner = findViewById(R.id.districtSpinner);
        // The district array's positions 0 to 10 are what the district click handler below maps to
        // city lists.
        ArrayAdapter districtAdapter = ArrayAdapter
                .createFromResource(getApplicationContext(),
                        R.array.district_array,
                        R.layout.adaptar_layout);
        districtSpinner.setAdapter(districtAdapter);

        //Connection City Spinner
        citySpinner = findViewById(R.id.citySpinner);
        // The city list starts empty, so no city can be picked until a district has been chosen.
        ArrayAdapter cityAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.adaptar_layout, new ArrayList());
        citySpinner.setAdapter(cityAdapter);

        // Unchecks the same-address box, clears the city text, then loads the city array for
        // positions 1 to 10. For example, position 3 loads city_array_three. Position 0 installs
        // an empty list, and positions above 10 leave the current adapter in place.
        districtSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (sameAddressCheck.isChecked()) {
                    sameAddressCheck.setChecked(false);
                }
                if (position == 0) {
                    citySpinner.setText("");
                    ArrayAdapter cityAdapter = new ArrayAdapter<>(getApplicationContext(),
                            R.layout.adaptar_layout, new ArrayList());
                    citySpinner.setAdapter(cityAdapter);
                } else if (position == 1) {
                    citySpinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_one,
                                    R.layout.adaptar_layout);
                    citySpinner.setAdapter(cityAdapter);
                } else if (position == 2) {
                    citySpinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_two,
                                    R.layout.adaptar_layout);
                    citySpinner.setAdapter(cityAdapter);
                } else if (position == 3) {
                    citySpinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_three,
                                    R.layout.adaptar_layout);
                    citySpinner.setAdapter(cityAdapter);
                } else if (position == 4) {
                    citySpinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_four,
                                    R.layout.adaptar_layout);
                    citySpinner.setAdapter(cityAdapter);
                } else if (position == 5) {
                    citySpinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_five,
                                    R.layout.adaptar_layout);
                    citySpinner.setAdapter(cityAdapter);
                } else if (position == 6) {
                    citySpinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_six,
                                    R.layout.adaptar_layout);
                    citySpinner.setAdapter(cityAdapter);
                } else if (position == 7) {
                    citySpinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_seven,
                                    R.layout.adaptar_layout);
                    citySpinner.setAdapter(cityAdapter);
                } else if (position == 8) {
                    citySpinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_eight,
                                    R.layout.adaptar_layout);
                    citySpinner.setAdapter(cityAdapter);
                } else if (position == 9) {
                    citySpinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_nine,
                                    R.layout.adaptar_layout);
                    citySpinner.setAdapter(cityAdapter);
                } else if (position == 10) {
                    citySpinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_ten,
                                    R.layout.adaptar_layout);
                    citySpinner.setAdapter(cityAdapter);
                }

            }

        });

        // Picking a connection city unchecks the same-address box, so the communication copy does
        // not keep a different city.
        citySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (sameAddressCheck.isChecked()) {
                    sameAddressCheck.setChecked(false);
                }

            }

        });

        // Edits to the connection village also uncheck the same-address box, which clears the
        // copied communication fields.
        villageEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (sameAddressCheck.isChecked()) {
                    sameAddressCheck.setChecked(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Communication District Spinner
        district1Spinner = findViewById(R.id.district1Spinner);
        ArrayAdapter district1Adapter = ArrayAdapter
                .createFromResource(getApplicationContext(),
                        R.array.district_array,
                        R.layout.adaptar_layout);
        district1Spinner.setAdapter(district1Adapter);

        //Communication City Spinner
        city1Spinner = findViewById(R.id.city1Spinner);
        ArrayAdapter city1Adapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.adaptar_layout, new ArrayList());
        city1Spinner.setAdapter(city1Adapter);

        // Uses the same position-to-array mapping as the connection district but does not touch
        // the same-address box. The communication fields are only the target of the copy.
        district1Spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (position == 0) {
                    city1Spinner.setText("");
                    ArrayAdapter subAdapter = new ArrayAdapter<>(getApplicationContext(),
                            R.layout.adaptar_layout, new ArrayList());
                    city1Spinner.setAdapter(subAdapter);
                } else if (position == 1) {
                    city1Spinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_one,
                                    R.layout.adaptar_layout);
                    city1Spinner.setAdapter(cityAdapter);
                } else if (position == 2) {
                    city1Spinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_two,
                                    R.layout.adaptar_layout);
                    city1Spinner.setAdapter(cityAdapter);
                } else if (position == 3) {
                    city1Spinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_three,
                                    R.layout.adaptar_layout);
                    city1Spinner.setAdapter(cityAdapter);
                } else if (position == 4) {
                    city1Spinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_four,
                                    R.layout.adaptar_layout);
                    city1Spinner.setAdapter(cityAdapter);
                } else if (position == 5) {
                    city1Spinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_five,
                                    R.layout.adaptar_layout);
                    city1Spinner.setAdapter(cityAdapter);
                } else if (position == 6) {
                    city1Spinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_six,
                                    R.layout.adaptar_layout);
                    city1Spinner.setAdapter(cityAdapter);
                } else if (position == 7) {
                    city1Spinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_seven,
                                    R.layout.adaptar_layout);
                    city1Spinner.setAdapter(cityAdapter);
                } else if (position == 8) {
                    city1Spinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_eight,
                                    R.layout.adaptar_layout);
                    city1Spinner.setAdapter(cityAdapter);
                } else if (position == 9) {
                    city1Spinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_nine,
                                    R.layout.adaptar_layout);
                    city1Spinner.setAdapter(cityAdapter);
                } else if (position == 10) {
                    city1Spinner.setText("");
                    ArrayAdapter cityAdapter = ArrayAdapter
                            .createFromResource(getApplicationContext(),
                                    R.array.city_array_ten,
                                    R.layout.adaptar_layout);
                    city1Spinner.setAdapter(cityAdapter);
                }
            }

        });
        village1EdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        constituencyEdtTxt = findViewById(R.id.constituencyEdtTxt);
        // Edits to the connection constituency uncheck the same-address box. The value is not
        // validated anywhere in this class.
        constituencyEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (sameAddressCheck.isChecked()) {
                    sameAddressCheck.setChecked(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        constituency1EdtTxt = findViewById(R.id.constituency1EdtTxt);
        constituency1EdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pinEdtTxt = findViewById(R.id.pinEdtTxt);
        // Unchecks the same-address box, then requires exactly six trimmed characters. For
        // example, "12345" shows the error, while "123456" clears it.
        pinEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sameAddressCheck.isChecked()) {
                    sameAddressCheck.setChecked(false);
                }

                if (s.toString().trim().length() != 6) {
                    pinEdtTxt.setError("Please enter a valid PIN");
                    pinEdtTxt.requestFocus();
                } else {
                    pinEdtTxt.setError(null);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pin1EdtTxt = findViewById(R.id.pin1EdtTxt);

        phoneEdtTxt = findViewById(R.id.phoneEdtTxt);
        // Because && binds tighter than ||, the test reads (non-empty and longer than 13) or
        // shorter than 11 trimmed characters. An empty field has length 0, which is below 11, so
        // it shows the error. For example, 10 characters show the error, 12 clear it, and 14 show
        // it again.
        phoneEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (sameAddressCheck.isChecked()) {
                    sameAddressCheck.setChecked(false);
                }
                if (s.toString().length() != 0
                        && (s.toString().trim().length() > 13)
                        || (s.toString().trim().length() < 11)) {
                    phoneEdtTxt.setError("Please enter a valid phone number");
                    phoneEdtTxt.requestFocus();
                } else {
                    phoneEdtTxt.setError(null);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        phone1EdtTxt = findViewById(R.id.phone1EdtTxt);
        phone1EdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The check runs only while this field has focus, so text placed into it while
                // focus is elsewhere, such as the copy made by the same-address box, is not
                // flagged.
                if (phone1EdtTxt.hasFocus()) {
                    if (s.toString().length() != 0
                            && (s.toString().trim().length() > 13)
                            || (s.toString().trim().length() < 11)) {
                        phone1EdtTxt
                                .setError("Please enter a valid phone number");
                        phone1EdtTxt.requestFocus();
                    } else {
                        phone1EdtTxt.setError(null);

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sameAddressCheck = findViewById(R.id.same_chk);
        // Toggling this box either copies the connection address into the communication block and
        // locks it, or clears that block and unlocks it.
        sameAddressCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // Copies all ten connection values, both text fields and spinner text, before
                    // the fields are disabled below.
                    house1EdtTxt.setText(houseEdtTxt.getText().toString());
                    street1EdtTxt.setText(streetEdtTxt.getText().toString());
                    area1EdtTxt.setText(areaEdtTxt.getText().toString());
                    district1Spinner.setText(districtSpinner.getText()
                            .toString());
                    city1Spinner.setText(citySpinner.getText().toString());
                    village1EdtTxt.setText(villageEdtTxt.getText().toString());
                    landmark1EdtTxt.setText(landmarkEdtTxt.getText().toString());
                    constituency1EdtTxt.setText(constituencyEdtTxt.getText()
                            .toString());
                    pin1EdtTxt.setText(pinEdtTxt.getText().toString());
                    phone1EdtTxt.setText(phoneEdtTxt.getText().toString());

                    house1EdtTxt.setEnabled(false);
                    street1EdtTxt.setEnabled(false);
                    area1EdtTxt.setEnabled(false);
                    district1Spinner.setEnabled(false);
                    district1Spinner.setClickable(false);
                    district1Spinner.dismissDropDown();
                    // After the district text has been copied, the district and city dropdowns get
                    // empty adapters, so no list can overwrite the copied text while the box stays
                    // checked.
                    ArrayAdapter subAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, new ArrayList());
                    district1Spinner.setAdapter(subAdapter);
                    city1Spinner.setEnabled(false);
                    city1Spinner.setClickable(false);
                    city1Spinner.dismissDropDown();
                    ArrayAdapter subAdapter1 = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, new ArrayList());
                    city1Spinner.setAdapter(subAdapter1);
                    village1EdtTxt.setEnabled(false);
                    landmark1EdtTxt.setEnabled(false);
                    constituency1EdtTxt.setEnabled(false);
                    pin1EdtTxt.setEnabled(false);
                    phone1EdtTxt.setEnabled(false);
                } else {
                    // Unchecking clears every communication field rather than restoring earlier
                    // values. The user must re-enter them or check the box again.
                    house1EdtTxt.setText("");
                    street1EdtTxt.setText("");
                    area1EdtTxt.setText("");
                    district1Spinner.setText("");
                    city1Spinner.setText("");
                    village1EdtTxt.setText("");
                    landmark1EdtTxt.setText("");
                    constituency1EdtTxt.setText("");
                    pin1EdtTxt.setText("");
                    phone1EdtTxt.setText("");

                    house1EdtTxt.setEnabled(true);
                    street1EdtTxt.setEnabled(true);
                    area1EdtTxt.setEnabled(true);
                    district1Spinner.setEnabled(true);
                    // Restores the full district list and an empty city list, the same state as at
                    // startup, so a district must be picked again before a city can be.
                    ArrayAdapter districtAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                            R.array.district_array, R.layout.adaptar_layout);
                    district1Spinner.setAdapter(districtAdapter);
                    city1Spinner.setEnabled(true);
                    ArrayAdapter cityAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.adaptar_layout, new ArrayList());
                    city1Spinner.setAdapter(cityAdapter);
                    village1EdtTxt.setEnabled(true);
                    landmark1EdtTxt.setEnabled(true);
                    constituency1EdtTxt.setEnabled(true);
                    pin1EdtTxt.setEnabled(true);
                    phone1EdtTxt.setEnabled(true);
                }
            }
        });

        //Bank Details
        bankEdtTxt = findViewById(R.id.bankEdtTxt);
        // Reads the field's own text rather than s, with the same result, and flags names under
        // three trimmed characters.
        bankEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (bankEdtTxt.getText().toString().trim().length() < 3) {
                    bankEdtTxt.setError("Please enter a valid bank name");
                    bankEdtTxt.requestFocus();
                } else {
                    bankEdtTxt.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        accNoEdtTxt = findViewById(R.id.accNoEdtTxt);
        // Accepts 8 to 16 trimmed characters. For example, 7 characters show the error, 12 clear
        // it, and 17 show it again.
        accNoEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (accNoEdtTxt.getText().toString().trim().length() < 8
                        || accNoEdtTxt.getText().toString().trim().length() > 16) {
                    accNoEdtTxt.setError("Please enter a valid account no.");
                    accNoEdtTxt.requestFocus();
                } else {
                    accNoEdtTxt.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        aadhaarNoEdtTxt = findViewById(R.id.aadhaarNoEdtTxt);
        // Only exactly 12 trimmed characters clear the error. Both 11 and 13 are flagged.
        aadhaarNoEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (aadhaarNoEdtTxt.getText().toString().trim().length() != 12) {
                    aadhaarNoEdtTxt.setError("Please enter a valid aadhaar no.");
                    aadhaarNoEdtTxt.requestFocus();
                } else {
                    aadhaarNoEdtTxt.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Electricity Details

        //Applied Load
        appLoadEdtTxt = findViewById(R.id.appLoadEdtTxt);

        //Purpose Spinner
        purposeSpinner = findViewById(R.id.purposeSpinner);
        // Purpose, category and phase are each required by validateConnectionDetails, and their
        // selected text is sent with the submit.
        ArrayAdapter purposeAdapter = ArrayAdapter.createFromResource(
                getApplicationContext(), R.array.purpose_array,
                R.layout.adaptar_layout);
        purposeSpinner.setAdapter(purposeAdapter);

        //Category Spinner
        categorySpinner = findViewById(R.id.categorySpinner);
        ArrayAdapter categoryAdapter = ArrayAdapter.createFromResource(
                getApplicationContext(), R.array.category_array,
                R.layout.adaptar_layout);
        categorySpinner.setAdapter(categoryAdapter);

        //Phase Spinner
        phaseSpinner = findViewById(R.id.phaseSpinner);
        ArrayAdapter phaseAdapter = ArrayAdapter.createFromResource(
                getApplicationContext(), R.array.phase_array,
                R.layout.adaptar_layout);
        phaseSpinner.setAdapter(phaseAdapter);

        //Sub Locality Spinner Setting
        ArrayList itemArray = new ArrayList();
        // The sub-locality list starts empty, so a choice is possible only after the locality
        // handler has loaded the urban or rural array.
        ArrayAdapter subLocalArray = new ArrayAdapter(this, R.layout.adaptar_layout, itemArray);
        subLocalSpinner.setAdapter(subLocalArray);

        //Checkbox
        isGovChk = findViewById(R.id.isGovChk);
        isSeasonalChk = findViewById(R.id.isSeasonalChk);

        //setOnClickListener For Textview previous
        previous.setOnClickListener(new View.OnClickListener() {
                                        // Steps back one panel without validation. It resets the
                                        // button label to "Next", which undoes "Submit" from the
                                        // last step, and hides Previous only when landing on step
                                        // 0. At position 0 nothing happens.
                                        @Override
                                        public void onClick(View v) {
                                            if (bar.getCurrentPosition() == 1) {
                                                next.setText("Next");
                                                previous.setVisibility(View.INVISIBLE);
                                                scrollAppDetails.setVisibility(View.VISIBLE);
                                                scrollPersonalDetails.setVisibility(View.GONE);
                                                scrollAddressDetails.setVisibility(View.GONE);
                                                scrollOtherDetails.setVisibility(View.GONE);
                                                scrollConnectionDetails.setVisibility(View.GONE);
                                                bar.setCurrentPosition(0);

                                            } else if (bar.getCurrentPosition() == 2) {
                                                next.setText("Next");
                                                previous.setVisibility(View.VISIBLE);
                                                scrollAppDetails.setVisibility(View.GONE);
                                                scrollPersonalDetails.setVisibility(View.VISIBLE);
                                                scrollAddressDetails.setVisibility(View.GONE);
                                                scrollOtherDetails.setVisibility(View.GONE);
                                                scrollConnectionDetails.setVisibility(View.GONE);
                                                bar.setCurrentPosition(1);

                                            } else if (bar.getCurrentPosition() == 3) {
                                                next.setText("Next");
                                                previous.setVisibility(View.VISIBLE);
                                                scrollAppDetails.setVisibility(View.GONE);
                                                scrollPersonalDetails.setVisibility(View.GONE);
                                                scrollAddressDetails.setVisibility(View.VISIBLE);
                                                scrollOtherDetails.setVisibility(View.GONE);
                                                scrollConnectionDetails.setVisibility(View.GONE);
                                                bar.setCurrentPosition(2);
                                            } else if (bar.getCurrentPosition() == 4) {
                                                next.setText("Next");
                                                previous.setVisibility(View.VISIBLE);
                                                bar.setCurrentPosition(3);
                                                scrollAppDetails.setVisibility(View.GONE);
                                                scrollPersonalDetails.setVisibility(View.GONE);
                                                scrollAddressDetails.setVisibility(View.GONE);
                                                scrollOtherDetails.setVisibility(View.VISIBLE);
                                                scrollConnectionDetails.setVisibility(View.GONE);
                                            }
                                        }
                                    }
        );
        //setOnClickListener for Textview next
        next.setOnClickListener(new View.OnClickListener() {
            // Each position runs that step's validator first. The panel, the bar position and the
            // Previous visibility change only when the validator returns true, so a failed check
            // leaves the user on the same step with the error shown.
            @Override
            public void onClick(View v) {
                if (bar.getCurrentPosition() == 0) {
                    if (validateAppDetails()) {
                        scrollAppDetails.setVisibility(View.GONE);
                        scrollPersonalDetails.setVisibility(View.VISIBLE);
                        scrollAddressDetails.setVisibility(View.GONE);
                        scrollOtherDetails.setVisibility(View.GONE);
                        scrollConnectionDetails.setVisibility(View.GONE);
                        bar.setCurrentPosition(1);
                        previous.setVisibility(View.VISIBLE);
                        next.setText("Next");
                    }
                } else if (bar.getCurrentPosition() == 1) {
                    if (validatePersonalDetails()) {
                        scrollAppDetails.setVisibility(View.GONE);
                        scrollPersonalDetails.setVisibility(View.GONE);
                        scrollAddressDetails.setVisibility(View.VISIBLE);
                        scrollOtherDetails.setVisibility(View.GONE);
                        scrollConnectionDetails.setVisibility(View.GONE);
                        bar.setCurrentPosition(2);
                        previous.setVisibility(View.VISIBLE);
                        next.setText("Next");
                    }

                } else if (bar.getCurrentPosition() == 2) {
                    if (validateAppConnectionDetails()) {
                        scrollAppDetails.setVisibility(View.GONE);
                        scrollPersonalDetails.setVisibility(View.GONE);
                        scrollAddressDetails.setVisibility(View.GONE);
                        scrollOtherDetails.setVisibility(View.VISIBLE);
                        scrollConnectionDetails.setVisibility(View.GONE);
                        bar.setCurrentPosition(3);
                        previous.setVisibility(View.VISIBLE);
                        next.setText("Next");
                    }
                } else if (bar.getCurrentPosition() == 3) {
                    // The Previous visibility and Next label are set before the validator runs,
                    // and they match the current step anyway, so a failed check changes nothing
                    // visible.
                    previous.setVisibility(View.VISIBLE);
                    next.setText("Next");
                    if (validateOtherInfo()) {
                        scrollAppDetails.setVisibility(View.GONE);
                        scrollPersonalDetails.setVisibility(View.GONE);
                        scrollAddressDetails.setVisibility(View.GONE);
                        scrollOtherDetails.setVisibility(View.GONE);
                        scrollConnectionDetails.setVisibility(View.VISIBLE);
                        bar.setCurrentPosition(4);
                        previous.setVisibility(View.VISIBLE);
                        // On the last step the button reads "Submit". The next press at position 4
                        // validates the connection details and then sends the whole form.
                        next.setText("Submit");
                    }
                } else if (bar.getCurrentPosition() == 4) {
                    if (validateConnectionDetails()) {
                        submitNewConnectionDetails();
                    }
                }
            }
        });
    }


    /**
     * The toast shows the bar's current position, not the position argument passed in.
     */
    @Override
    public void onTabSelected(int position, NvTab tab, NvTab prevTab) {
        Toast.makeText(getApplicationContext(),
                "Tab selected:" + bar.getCurrentPosition(), Toast.LENGTH_SHORT)
                .show();
    }


    /**
     * Only swaps the visible panel for the clicked tab. It does not change the bar's position, the
     * Next label or the Previous visibility, and it runs no validator.
     */
    @Override
    public void onTabClick(int position, NvTab tab, NvTab prevTab) {
        if (position == 0) {
            scrollAppDetails.setVisibility(View.VISIBLE);
            scrollPersonalDetails.setVisibility(View.GONE);
            scrollAddressDetails.setVisibility(View.GONE);
            scrollOtherDetails.setVisibility(View.GONE);
            scrollConnectionDetails.setVisibility(View.GONE);
        } else if (position == 1) {
            scrollAppDetails.setVisibility(View.GONE);
            scrollPersonalDetails.setVisibility(View.VISIBLE);
            scrollAddressDetails.setVisibility(View.GONE);
            scrollOtherDetails.setVisibility(View.GONE);
            scrollConnectionDetails.setVisibility(View.GONE);
        } else if (position == 2) {
            scrollAppDetails.setVisibility(View.GONE);
            scrollPersonalDetails.setVisibility(View.GONE);
            scrollAddressDetails.setVisibility(View.VISIBLE);
            scrollOtherDetails.setVisibility(View.GONE);
            scrollConnectionDetails.setVisibility(View.GONE);
        } else if (position == 3) {
            scrollAppDetails.setVisibility(View.GONE);
            scrollPersonalDetails.setVisibility(View.GONE);
            scrollAddressDetails.setVisibility(View.GONE);
            scrollOtherDetails.setVisibility(View.VISIBLE);
            scrollConnectionDetails.setVisibility(View.GONE);
        } else if (position == 4) {
            scrollAppDetails.setVisibility(View.GONE);
            scrollPersonalDetails.setVisibility(View.GONE);
            scrollAddressDetails.setVisibility(View.GONE);
            scrollOtherDetails.setVisibility(View.GONE);
            scrollConnectionDetails.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Step 0 checks only that a request type has been chosen. The comparison ignores case, but the
     * only value it tests against is the empty string.
     */
    public boolean validateAppDetails() {
        if (requestTypeSpinner.getText().toString().trim().equalsIgnoreCase("")) {
            requestTypeSpinner.setError("Please choose a request type.");
            requestTypeSpinner.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Checks for emptiness first, so an empty field gets the "Enter K No" message rather than the
     * length message. For example, an 11-character entry fails the second test with "Please Enter
     * Valid K No".
     */
    private boolean validateKno() {
        if (kno.getText().toString().trim().length() <= 0) {
            kno.setError("Please Enter K No");
            kno.requestFocus();
            return false;
        } else if (kno.getText().toString().trim().length() != 12) {
            kno.setError("Please Enter Valid K No");
            kno.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Sends a GET with the trimmed K No and a token from DateUtils.getTokenKey in the query
     * string. Only a first Data entry with Status "1" unlocks the form and stores the area and
     * city from the response; any other status shows the server's Response text.
     */
    private void submitKno() {
        progressBar.setVisibility(View.VISIBLE);
        String URL = "https://connect.example/mobilelistener.aspx?method=4&kno=" + kno.getText().toString().trim() +"&_V="+  DateUtils.getTokenKey();
        Constants.getClient().get(getApplicationContext(), URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                progressBar.setVisibility(View.GONE);
                try {
                    String getResponse = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(getResponse);
                    // Expects an object whose Data array holds at least one object with a Status
                    // string. A missing key or invalid JSON throws JSONException, which the catch
                    // below turns into the slow-connection toast.
                    String checkValidData = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Status");
                    if (checkValidData.equals("1")) {
                        Toast.makeText(NewConnectionActivity.this, "K.No. validated successfully", Toast.LENGTH_SHORT).show();
                        // Unlocking shows the form and the Next button and disables the K No field
                        // and its button, so the rest of the steps run against the number that was
                        // checked.
                        appLayout.setVisibility(View.VISIBLE);
                        kno.setEnabled(false);
                        validateNeighbourKno.setEnabled(false);
                        next.setVisibility(View.VISIBLE);
                        ConnectionArea = jsonObject.getJSONArray("Data").getJSONObject(0).getString("ConnectionArea");
                        ConnectionCity = jsonObject.getJSONArray("Data").getJSONObject(0).getString("CityName");
                    } else {
                        DialogUtil.showDialogOK(null, jsonObject.getJSONArray("Data").getJSONObject(0).getString("Response"), NewConnectionActivity.this);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", NewConnectionActivity.this, false);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                DialogUtil.showToast("Internet Connection Speed is Too Slow", NewConnectionActivity.this, false);
            }
        });
    }

    /**
     * Builds one RequestParams set from every step's fields and sends it as a GET to the same
     * listener endpoint used for the K No check. The status in the first Data entry decides
     * between the success dialog and an OK dialog with the server's Response text.
     */
    private void submitNewConnectionDetails() {
        progressBar.setVisibility(View.VISIBLE);

        //Organisation / Individual
        RadioButton orgGrpRadioButton = findViewById(orgGrp.getCheckedRadioButtonId());

        //Single Application / Multiple Application
        RadioButton appGrpRadioButton = findViewById(appGrp.getCheckedRadioButtonId());

        //Gender
        RadioButton genderGrpRadioButton = findViewById(genderGrp.getCheckedRadioButtonId());

        //Govt. Connection
        String isGovtConnectionChecked = "";
        // Both checkboxes are sent as "1" when checked and "0" otherwise.
        if (isGovChk.isChecked()) {
            isGovtConnectionChecked = "1";
        } else {
            isGovtConnectionChecked = "0";
        }

        String isSeasonalConnectionChecked = "";
        if (isSeasonalChk.isChecked()) {
            isSeasonalConnectionChecked = "1";
        } else {
            isSeasonalConnectionChecked = "0";
        }
        RequestParams params = new RequestParams();
        // Fixed parameter sent with every submit. ConsumerID comes from PreferenceUtil rather than
        // from any field on this screen.
        params.put("method", "34");
        params.put("ConsumerID", PreferenceUtil.getInstance(this).getconsumer_id());
        params.put("neighbourkno", kno.getText().toString());
        params.put("RequestType", requestTypeSpinner.getText().toString());
        // The visible label text of the checked buttons is what gets sent, so renaming those
        // labels in the layout changes the submitted values.
        params.put("ConsumerType", orgGrpRadioButton.getText().toString());
        params.put("Singlemultiple", appGrpRadioButton.getText().toString());
        params.put("name", nameEdtTxt.getText().toString());
        params.put("coname", coNameEdtTxt.getText().toString());
        params.put("applicantStatus", applicantSpinner.getText().toString());
        params.put("ApplicantGender", genderGrpRadioButton.getText().toString());
        params.put("mobileno", mobileEdtTxt.getText().toString());
        params.put("Dob", dobTxtVw.getText().toString());
        params.put("localityType", localitySpinner.getText().toString());
        params.put("applicantType", appTypeSpinner.getText().toString());
        params.put("emailid", emailEditTxtVw.getText().toString());
        // preferredLanguage and contractDemand are always sent empty. loadType is fixed to "KWH"
        // and supplyCharacter to "LT", whatever the user entered.
        params.put("preferredLanguage", "");
        params.put("subLocalityType", subLocalSpinner.getText().toString());
        params.put("connectionHouseNo", houseEdtTxt.getText().toString());
        params.put("connectionStreet", streetEdtTxt.getText().toString());
        params.put("ConnectionArea", areaEdtTxt.getText().toString());
        params.put("connectionDistrict", districtSpinner.getText().toString());
        params.put("connectionCity", citySpinner.getText().toString());
        params.put("connectionLandmark", landmarkEdtTxt.getText().toString());
        params.put("connectionConstituency", constituencyEdtTxt.getText().toString());
        params.put("connectionPincode", pinEdtTxt.getText().toString());
        params.put("connectionPhoneno", phoneEdtTxt.getText().toString());
        params.put("communicationHouseNo", house1EdtTxt.getText().toString());
        params.put("communicationStreet", street1EdtTxt.getText().toString());
        params.put("communicationArea", area1EdtTxt.getText().toString());
        params.put("communicationDistrict", district1Spinner.getText().toString());
        params.put("communicationCity", city1Spinner.getText().toString());
        params.put("communicationLandmark", landmark1EdtTxt.getText().toString());
        params.put("communicationconstituency", constituency1EdtTxt.getText().toString());
        params.put("communicationPincode", pin1EdtTxt.getText().toString());
        params.put("communicationPhoneno", phone1EdtTxt.getText().toString());
        params.put("bankname", bankEdtTxt.getText().toString());
        params.put("panno", panEdtTxt.getText().toString());
        params.put("accountNo", accNoEdtTxt.getText().toString());
        params.put("aadharNo", aadhaarNoEdtTxt.getText().toString());
        params.put("appliedLoad", appLoadEdtTxt.getText().toString());
        params.put("loadType", "KWH");
        params.put("SupplyPurpose", purposeSpinner.getText().toString());
        params.put("supplyCharacter", "LT");
        params.put("isGovtConnection", isGovtConnectionChecked);
        params.put("contractDemand", "");
        params.put("category", categorySpinner.getText().toString());
        params.put("Phase", phaseSpinner.getText().toString());
        params.put("Isseasonal", isSeasonalConnectionChecked);
        params.put("_V", DateUtils.getTokenKey());
        // With loopj's AsyncHttpClient, the RequestParams passed to get are URL-encoded into the
        // query string.
        Constants.getClient().get(getApplicationContext(), "https://connect.example/mobilelistener.aspx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                try {
                    String getResponse = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(getResponse);
                    String checkValidData = jsonObject.getJSONArray("Data").getJSONObject(0).getString("Status");
                    if (checkValidData.equals("1")) {
                        // A status of "1" hands the server's Response text to
                        // ServiceActivity.showDialog. Any other status shows that text in an OK
                        // dialog and leaves the form on screen for another attempt.
                        ServiceActivity.showDialog(jsonObject.getJSONArray("Data").getJSONObject(0).getString("Response"),"10",NewConnectionActivity.this);
                    } else {
                        DialogUtil.showDialogOK(null, jsonObject.getJSONArray("Data").getJSONObject(0).getString("Response"), NewConnectionActivity.this);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showToast("Internet Connection Speed is Too Slow", NewConnectionActivity.this, false);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                DialogUtil.showToast("Internet Connection Speed is Too Slow", NewConnectionActivity.this, false);
            }
        });

    }



    /**
     * Runs the checks in screen order and returns false at the first failure. Each failure sets an
     * error or shows a toast, so only one problem is reported per press of Next.
     */
    public boolean validatePersonalDetails() {
        if (orgGrp.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getApplicationContext(),
                    "Please choose organisation.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (appGrp.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getApplicationContext(),
                    "Please choose applicant type.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The empty check comes before the length check, so a blank name gets "Please enter name"
        // and a two-character name gets the "valid name" message.
        if (nameEdtTxt.getText().toString().trim().equals("")) {
            nameEdtTxt.setError("Please enter name");
            nameEdtTxt.requestFocus();
            return false;
        }
        if (nameEdtTxt.getText().toString().trim().length() < 3) {
            nameEdtTxt.setError("Please enter a valid name");
            nameEdtTxt.requestFocus();
            return false;
        }
        if (coNameEdtTxt.getText().toString().trim().equals("")) {
            coNameEdtTxt.setError("Please enter name");
            coNameEdtTxt.requestFocus();
            return false;
        }

        if (coNameEdtTxt.getText().toString().trim().length() < 3) {
            coNameEdtTxt.setError("Please enter a valid name");
            coNameEdtTxt.requestFocus();
            return false;
        }

        if (applicantSpinner.getText().toString().equals("")) {
            applicantSpinner.setError("Please choose applicant status.");
            applicantSpinner.requestFocus();
            return false;
        }
        if (genderGrp.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getApplicationContext(),
                    "Please choose gender.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A non-empty value must be exactly 10 trimmed characters. An empty value passes this test
        // and goes on to MobileUtils.isValid, which then decides whether a blank number is
        // accepted.
        if (mobileEdtTxt.getText().toString().trim().length() != 10 && !mobileEdtTxt.getText().toString().trim().equalsIgnoreCase("")) {
            mobileEdtTxt.setError("Please enter Valid Mobile Number");
            mobileEdtTxt.requestFocus();
            return false;
        }

        if (!MobileUtils.isValid(mobileEdtTxt.getText().toString().trim())) {
            mobileEdtTxt.setError("Please enter Valid Mobile Number");
            mobileEdtTxt.requestFocus();
            return false;
        }

        // "DOB*" is treated as the field's unset state, along with an empty string. Any picked
        // date replaces it with the formatted value.
        if (dobTxtVw.getText().toString().trim().equalsIgnoreCase("") || dobTxtVw
                .getText().toString().trim().equalsIgnoreCase("DOB*")) {
            Toast.makeText(getApplicationContext(),
                    "Please choose DOB.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (localitySpinner.getText().toString().equals("")) {
            localitySpinner.setError("Please choose locality type.");
            localitySpinner.requestFocus();
            return false;
        }

        if (appTypeSpinner.getText().toString().equals("")) {
            appTypeSpinner.setError("Please choose applicant type.");
            appTypeSpinner.requestFocus();
            return false;
        }
        // Email is optional. An empty value passes, a non-empty value must satisfy isValidEmail,
        // and anything over 100 characters fails either way.
        if ((!emailEditTxtVw.getText().toString().trim().equals("") && !isValidEmail(emailEditTxtVw.getText().toString().trim())) || emailEditTxtVw.getText().length() > 100) {
            emailEditTxtVw.setError("Please enter valid email address");
            emailEditTxtVw.requestFocus();
            return false;
        }

        // A sub-locality choice is required, which in turn needs a locality to have been picked so
        // that a list was loaded.
        if (subLocalSpinner.getText().toString().equals("")) {
            subLocalSpinner.setError("Please choose sub locality");
            subLocalSpinner.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Street and area must be non-blank, and district and city must have text. The village is
     * checked only when it is shown, because the locality is rural, and only when something was
     * typed, in which case it needs at least three trimmed characters.
     */
    public boolean validateAppConnectionDetails() {
        if (streetEdtTxt.getText().toString().trim().equalsIgnoreCase("")) {
            streetEdtTxt.setError("Please enter street no.");
            streetEdtTxt.requestFocus();
            return false;
        }



        if (areaEdtTxt.getText().toString().trim()
                .equalsIgnoreCase("")) {
            areaEdtTxt.setError("Please enter area");
            areaEdtTxt.requestFocus();
            return false;
        }

        if (districtSpinner.getText().toString().equals("")) {
            districtSpinner.setError("Please choose a district.");
            districtSpinner.requestFocus();
            return false;
        }
        if (citySpinner.getText().toString().equals("")) {
            citySpinner.setError("Please choose a city.");
            citySpinner.requestFocus();
            return false;
        }

        if (villageEdtTxt.getVisibility() == View.VISIBLE
                && !villageEdtTxt.getText().toString().equals("")) {
            if (villageEdtTxt.getText().toString().trim().length() < 3) {
                villageEdtTxt.setError("Please enter valid village name.");
                villageEdtTxt.requestFocus();
                return false;
            }
        }


        return true;
    }

    /**
     * Every field on this step is optional, but any value that is entered must be well formed. The
     * bank name needs at least three characters, and the PAN must be empty or ten characters
     * matching the pattern.
     */
    public boolean validateOtherInfo() {
        if (!bankEdtTxt.getText().toString().equals("")) {
            if (bankEdtTxt.getText().toString().trim().length() < 3) {
                bankEdtTxt.setError("Please enter a valid bank name.");
                bankEdtTxt.requestFocus();
                return false;
            }
        }
        if (panEdtTxt.length() == 10) {

            String PAN = panEdtTxt.getText().toString().trim();

            Pattern Pan__Card_pattern = Pattern.compile("[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}");

            Matcher matcher = Pan__Card_pattern.matcher(PAN);

            if (!matcher.matches()) {
                panEdtTxt.setError("Please enter correct PAN no.");
                panEdtTxt.requestFocus();
                return false;
            }

        } else if (panEdtTxt.length() != 10 && !panEdtTxt.getText().toString().trim().equals("")) {
            panEdtTxt.setError("Invalid length of PAN no.");
            panEdtTxt.requestFocus();
            return false;
        }
        // The test reads (non-empty and shorter than 8) or longer than 16, so an empty account
        // passes, 7 characters fail and 17 fail. The Aadhaar check is an else-if, so it runs only
        // when the account check passes.
        if (!accNoEdtTxt.getText().toString().trim().equalsIgnoreCase("") && accNoEdtTxt.getText().toString().length() < 8 || accNoEdtTxt.getText().length() > 16) {
            accNoEdtTxt.setError("Please Enter Valid Bank Account No");
            accNoEdtTxt.requestFocus();
            return false;
        } else if (!aadhaarNoEdtTxt.getText().toString().trim().equalsIgnoreCase("") && aadhaarNoEdtTxt.getText().toString().length() != 12) {
            aadhaarNoEdtTxt.setError("Please Enter Valid Aadhar No");
            aadhaarNoEdtTxt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The applied load must be present and must not parse to zero. For example, "0" fails and "5"
     * passes. Purpose, category and phase are then each required in turn.
     */
    public boolean validateConnectionDetails() {
        if (appLoadEdtTxt.getText().toString().trim().equals("") || Integer.parseInt(appLoadEdtTxt.getText().toString().trim()) == 0) {
            appLoadEdtTxt.setError("Please enter valid applied load");
            appLoadEdtTxt.requestFocus();
            return false;
        } else {

            if (purposeSpinner.getText().toString().equalsIgnoreCase("")){
                purposeSpinner.setError("Please select purpose of supply");
                purposeSpinner.requestFocus();
                return false;
            }

            if(categorySpinner.getText().toString().trim().equals("")){
                categorySpinner.setError("Please choose category.");
                categorySpinner.requestFocus();
                return false;
            }

            if(phaseSpinner.getText().toString().trim().equals("")){
                phaseSpinner.setError("Please choose phase.");
                phaseSpinner.requestFocus();
                return false;
            }
        }
        return true;

    }

    /**
     * The override does not call super.onBackPressed, so the back key alone never closes the
     * screen. It only shows the same confirmation dialog as the back arrow.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showDialog(null, "Data will be lost. Do you want to go back ?", this);

    }
}
