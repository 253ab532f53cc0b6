/*
 * Builds the consumer dashboard. onCreate sets the layout and toolbar, starts a MappedKNo task,
 * then calls init to bind views and read the launch extras, then listener to wire each tile to its
 * screen. The name, mobile and email on screen come from PreferenceUtil, both in init and again in
 * onResume. The Intent extras are only kept in fields and passed on when the edit screen or the
 * floating button opens. The options menu offers logout, notifications and password change, and
 * logout clears the stored session through showDialog. getComplaintData fills compTblModels from a
 * complaint summary request, with a title row first.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mAsync.MappedKNo;
import com.alroro.jvvnlproject.mModel.AccountModel;
import com.alroro.jvvnlproject.mModel.CompTblModel;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.MethodsUtils;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsumerProfile extends AppCompatActivity {
    Menu menu;
    TextView textView, edit;
    TextView name, mobileno, emails;
    LinearLayout viewbill, makepayment, view_payment_history, register_complaint, track_status, view_bill_history, view_consumption, newsLayout, service_request,
            viewLayout, nonEBill, viewServiceRequest, smartmeterreading, new_connection;
    /**
     * model and the four strings below are filled from the launching Intent in init; they are
     * never displayed here, only forwarded to EditProfileNewUser and, for model, to ViewBill.
     */
    AccountModel model;
    String names, consumer_id, mobile, email;
    FloatingActionButton fab;
    Context context;
    /**
     * Complaint summary rows, replaced by a new list on each successful getComplaintData response;
     * index 0 is always the column-title row when parsing completes.
     */
    ArrayList<CompTblModel> compTblModels;
    AlertDialog alert;

    /**
     * Asks for logout confirmation on the given activity; only the Yes button changes anything,
     * since No has a null listener and just closes the dialog.
     */
    public static void showDialog(final String title, final String message, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clears the logged-in flag and blanks every stored identity field, so screens
                // reading PreferenceUtil afterwards see no consumer.
                PreferenceUtil.getInstance(activity).setLoggedIn(false);
                PreferenceUtil.getInstance(activity).setconsumer_id("");
                PreferenceUtil.getInstance(activity).setUsername("");
                PreferenceUtil.getInstance(activity).setEmail("");
                PreferenceUtil.getInstance(activity).setmobile("");
                Intent intent = new Intent(activity, HomeActivity.class);
                activity.startActivity(intent);
                // The calling activity is finished after HomeActivity starts, so Back does not
                // return to the logged-out dashboard.
                activity.finish();
            }
        });
        builder.setNegativeButton("No", null);
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consumer_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // context must be set before MappedKNo and the click handlers use it.
        context = this;
        compTblModels = new ArrayList<>();
        // The task is started before the views are bound, and init does not wait for it.
        new MappedKNo(context).execute();
        // init must run before listener, because listener attaches handlers to the views that init
        // looks up; in the other order every setOnClickListener call would hit a null field.
        init();
        listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile may have been edited meanwhile
        name.setText(PreferenceUtil.getInstance(this).getUsername());
        mobileno.setText(PreferenceUtil.getInstance(this).getmobile());
        emails.setText(PreferenceUtil.getInstance(this).getEmail());
    }

    private void listener() {
        // The four ViewBill tiles differ only in the value of the profile extra. Each tap reads
        // the consumer id fresh from preferences rather than from the consumer_id field set in
        // init.
        viewbill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this, ViewBill.class).
                        putExtra("profile", "view_bill").putExtra("consumer_id", PreferenceUtil.getInstance(context).getconsumer_id()));
            }
        });
        makepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this, ViewBill.class).
                        putExtra("profile", "payment").putExtra("consumer_id", PreferenceUtil.getInstance(context).getconsumer_id()));
            }
        });
        view_payment_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this, ViewBill.class)
                        .putExtra("consumer_id", PreferenceUtil.getInstance(context).getconsumer_id())
                        .putExtra("profile", "payment_history"));
            }
        });
        view_bill_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this, ViewBill.class)
                        .putExtra("consumer_id", PreferenceUtil.getInstance(context).getconsumer_id())
                        .putExtra("profile", "bill_history"));
            }
        });

        register_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tile is disabled before launching and re-enabled 2000 ms later, so a fast
                // second tap cannot start the screen twice. The same pattern guards track_status
                // and smartmeterreading below.
                register_complaint.setEnabled(false);
                startActivity(new Intent(context, RegisterComplaintWebActivity.class));
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        register_complaint.setEnabled(true);
                    }
                }, 2000);
            }
        });
        track_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track_status.setEnabled(false);
                startActivity(new Intent(context, ViewComplaint.class).putExtra("consumer_id", PreferenceUtil.getInstance(context).getconsumer_id()));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        track_status.setEnabled(true);
                    }
                }, 2000);
            }
        });
        nonEBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, RequestActivity.class));
            }
        });
        service_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this, ServiceRequestActivity.class));
            }
        });
        findViewById(R.id.contact_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConsumerProfile.this, ContactDetailsActivity.class));
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the values taken from the launching Intent in init, not the preference
                // values shown on screen, so any of them is null if that Intent omitted it.
                startActivity(new Intent(ConsumerProfile.this, EditProfileNewUser.class)
                        .putExtra("model", model)
                        .putExtra("email", email)
                        .putExtra("mobileno", mobile)
                        .putExtra("name", names)
                        .putExtra("ConsumerID", consumer_id));
            }
        });
        view_consumption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity extra key rather than profile, as the floating button below
                // also does.
                startActivity(new Intent(context, ViewBill.class).putExtra("activity", "view_consumption"));
            }
        });
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, NewsUpdateActivity.class));
            }
        });
        new_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ConsumerProfile.this, NewConnectionActivity.class));
            }
        });
        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ViewConnectionActivity.class));
            }
        });
        viewServiceRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ConsumerProfile.this, ServiceRequestActivity.class)
                        .putExtra("type", "request"));
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodsUtils.enableMultiClick(fab);
                // Sends the AccountModel received at launch, which is null if the launching Intent
                // carried no model extra.
                startActivity(new Intent(ConsumerProfile.this, ViewBill.class)
                        .putExtra("model", model).putExtra("activity", "profile"));
            }
        });
        smartmeterreading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartmeterreading.setEnabled(false);
                startActivity(new Intent(context, SmartMeterWebActivity.class));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smartmeterreading.setEnabled(true);
                    }
                }, 2000);
            }
        });
    }

    private void init() {
        fab = findViewById(R.id.fab);
        // getSerializableExtra returns null when the extra is absent.
        model = (AccountModel) getIntent().getSerializableExtra("model");
        consumer_id = getIntent().getStringExtra("ConsumerID");
        email = getIntent().getStringExtra("EmailID");
        mobile = getIntent().getStringExtra("MobileNo");
        names = getIntent().getStringExtra("Name");
        textView = findViewById(R.id.headingTxtVw);
        edit = findViewById(R.id.edit);
        name = findViewById(R.id.name);
        mobileno = findViewById(R.id.mobileno);
        emails = findViewById(R.id.emails);
        viewbill = findViewById(R.id.viewbill);
        makepayment = findViewById(R.id.makepayment);
        view_payment_history = findViewById(R.id.view_payment_history);
        register_complaint = findViewById(R.id.register_complaint);
        view_bill_history = findViewById(R.id.view_bill_history);
        track_status = findViewById(R.id.track_status);
        view_consumption = findViewById(R.id.view_consumption);
        service_request = findViewById(R.id.service_request);
        nonEBill = findViewById(R.id.nonEBill);
        newsLayout = findViewById(R.id.newsLayout);
        new_connection = findViewById(R.id.new_connection);
        viewLayout = findViewById(R.id.viewLayout);
        viewServiceRequest = findViewById(R.id.viewServiceRequest);
        smartmeterreading = findViewById(R.id.smartmeterreading);
        textView.setText("Dashboard");
        // Only the username is null-checked; mobile and email are set directly, as onResume also
        // does.
        if (PreferenceUtil.getInstance(this).getUsername() != null) {
            name.setText(PreferenceUtil.getInstance(this).getUsername());
        }
        mobileno.setText(PreferenceUtil.getInstance(this).getmobile());
        emails.setText(PreferenceUtil.getInstance(this).getEmail());
    }

    private void getComplaintData() {
        // The URL carries the stored consumer id and a new token from DateUtils on each call.
        String url = "https://portal.example/mobilelistener.aspx?method=33&ConsumerID=" + PreferenceUtil.getInstance(this).getconsumer_id() + "&_V=" + DateUtils.getTokenKey();
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String res = null;
                    res = new String(responseBody, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray Data = jsonObject.getJSONArray("Data");
                    // A new list replaces the old one before the loop, so a parse error partway
                    // through leaves only the rows read so far and no title row.
                    compTblModels = new ArrayList<>();
                    for (int i = 0; i < Data.length(); i++) {
                        JSONObject obj = Data.getJSONObject(i);
                        CompTblModel modelCom = new CompTblModel();
                        modelCom.setComplaintType(obj.getString("ComplaintType"));
                        modelCom.setTotalComplaint(obj.getString("TotalComplaint"));
                        modelCom.setClosedComplaint(obj.getString("ClosedComplaint"));
                        modelCom.setPendingComplaint(obj.getString("PendingComplaint"));
                        compTblModels.add(modelCom);
                    }
                    // The title row goes to index 0. With two entries in Data the list ends with
                    // three items, titles first.
                    CompTblModel model = new CompTblModel();
                    model.setComplaintType("Complaint Type");
                    model.setTotalComplaint("Total");
                    model.setClosedComplaint("Closed");
                    model.setPendingComplaint("Pending");
                    compTblModels.add(0, model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves compTblModels as it was, which after onCreate is an empty
            // list.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps a reference to the menu; returning true makes the inflated items show.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Three item ids are handled here, and any other item goes to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_download) {
            // The action_download item opens the logout confirmation rather than any download.
            showDialog("Alert!", "Do You Want To Logout?", this);
            return true;
        } else if (id == R.id.notification) {
            startActivity(new Intent(this, NotificationActivity.class));
            return true;
        }else if (id == R.id.passwordLayout) {
            startActivity(new Intent(context, ChangePassword.class).putExtra("layout", ""));
            return true;
        } return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; DialogUtil shows an exit confirmation instead.
        DialogUtil.showDialogExit(null, "Are you sure you want to exit app.", this);
    }
}
