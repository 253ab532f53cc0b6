/*
 * Shows a list of service request kinds in a RecyclerView, choosing the labels by who is signed
 * in, as read from PreferenceUtil's office id. An empty office id means a consumer, so onResume
 * builds the adapter at once from the fixed text labels. A non-empty office id means an officer,
 * so onResume fetches per-type request counts over HTTP, parses them into CompTblModel rows and
 * builds the adapter from the officer label set. It switches to the longer aroOfcr set when the
 * stored user type is "6". The same office-id check also picks the options menu, what the menu
 * items do and what the back button does.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mAdapter.CustomAdapter;
import com.alroro.jvvnlproject.mModel.CompTblModel;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceRequestActivity extends AppCompatActivity {

    Context context;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Rows parsed from the server response. The list starts empty and is replaced by a new list on
     * each successful fetch, so the consumer's adapter always gets an empty list.
     */
    ArrayList<CompTblModel> compTblModels;
    ImageView imageView;
    TextView textView;
    /**
     * Labels for the consumer list, passed to CustomAdapter together with image, compTblModels and
     * type.
     */
    String[] text = {"Bill Correction Request","Meter Change Request","Disconnection Request",
            "Reconnection Request","Load Change Request","Name Change Request","Category Change Request",
            "Shift Connection Request"};
    int[] image = {R.drawable.ic_bill, R.drawable.ic_bill,R.drawable.ic_bill,R.drawable.ic_bill, R.drawable.ic_meter, R.drawable.ic_name, R.drawable.ic_name, R.drawable.ic_load, R.drawable.ic_name, R.drawable.ic_category, R.drawable.ic_meter};
    /**
     * Holds the "type" intent extra. It stays "" when the extra is absent, and init treats "" like
     * any value other than "request".
     */
    String type="";
    Menu menu;
    AlertDialog alert;
    /**
     * Labels that replace complaint when the stored user type equals "6".
     */
    String[] aroOfcr = {"Bill History","Payment History","View  Complaints","Bill Correction","Category Change",
            "Disconnection","Load Change","Meter Replacement","Name Change","New Connection","Reconnection"};
    String[] complaint = {"Bill History","Payment History","Bill Correction","Category Change",
            "Disconnection","Load Change","Meter Replacement","Name Change","Reconnection"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_request);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = ServiceRequestActivity.this;
        if(getIntent().hasExtra("type")){
            type = getIntent().getStringExtra("type");
        }

        // init must run before listener, because listener attaches to imageView and init is what
        // looks it up.
        init();
        listener();
    }
    private void listener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header image closes the screen only for consumers, whose office id
                // is empty; for officers the tap does nothing.
                if (PreferenceUtil.getInstance(context).getOfficeid().equalsIgnoreCase("")) {
                    finish();
                }
            }
        });
    }

    private void init() {
        imageView = findViewById(R.id.image);
        textView = findViewById(R.id.headingTxtVw);
        compTblModels= new ArrayList<>();
        progressBar = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Example: type "request", in any letter case, gives the status heading, while "emp" or ""
        // gives the selection heading.
        if(!type.equalsIgnoreCase("request")){
            textView.setText("Select Service Request");
        }else{
            textView.setText("Select Service Request Status");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs every time the screen comes back to the front, so an officer's counts are
        // fetched again and the adapter is rebuilt each time.
        if(!PreferenceUtil.getInstance(context).getOfficeid().equalsIgnoreCase("")){
            imageView.setImageResource(R.mipmap.logo);
            getComplaintRecord();
        }else{
            CustomAdapter customAdapter=new CustomAdapter(ServiceRequestActivity.this, text, image,compTblModels,type);
            recyclerView.setAdapter(customAdapter);
            customAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the server for request counts for the signed-in office and, on success, replaces
     * compTblModels and puts in a new adapter. The progress bar is shown before the call and
     * hidden in both callbacks.
     */
    private void getComplaintRecord() {
        String url = "https://portal.example/mobilelistener.aspx?method=32&userid=" + PreferenceUtil.getInstance(context).getOfficeid() + "&_V=testuser";
        progressBar.setVisibility(View.VISIBLE);
        System.out.println("Get Complain record details = "+ url);
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any decoding or JSON error, such as a missing "Data" array or field, is caught
                // and printed, and no adapter is set for that response.
                try {
                    String result = new String(responseBody, "UTF-8");
                    progressBar.setVisibility(View.GONE);
                    JSONObject jsonObject =new JSONObject(result);
                    JSONArray data = jsonObject.getJSONArray("Data");
                    // A new list is built rather than clearing the old one, so adapters made
                    // earlier keep their previous rows.
                    compTblModels = new ArrayList<>();
                    // Each element of "Data" becomes one row. For example, an element with
                    // TotalRequest 5, Closed 3 and Pending 2 fills those string fields with "5",
                    // "3" and "2", next to its RequestType.
                    for(int i =0; i < data.length(); i++){
                        JSONObject jsonObject1 = data.getJSONObject(i);
                        CompTblModel compTblModel=new CompTblModel();
                        compTblModel.setComplaintType(jsonObject1.getString("RequestType"));
                        compTblModel.setTotalComplaint(jsonObject1.getString("TotalRequest"));
                        compTblModel.setClosedComplaint(jsonObject1.getString("Closed"));
                        compTblModel.setPendingComplaint(jsonObject1.getString("Pending"));
                        compTblModels.add(compTblModel);
                    }
                    // The office id is read again here, so the choice depends on its value when
                    // the response arrives, not when the request was sent.
                    if (PreferenceUtil.getInstance(context).getOfficeid().equalsIgnoreCase("")) {
                        CustomAdapter customAdapter = new CustomAdapter(ServiceRequestActivity.this, text, image, compTblModels, type);
                        recyclerView.setAdapter(customAdapter);
                        customAdapter.notifyDataSetChanged();
                    } else {
                        CustomAdapter customAdapter = new CustomAdapter(ServiceRequestActivity.this, complaint, image, compTblModels, type);
                        recyclerView.setAdapter(customAdapter);
                        customAdapter.notifyDataSetChanged();

                        // For user type "6", the complaint adapter set just above is replaced at
                        // once by one built from aroOfcr, so only the second adapter is shown.
                        if (PreferenceUtil.getInstance(context).getUserType().equals("6")) {
                            CustomAdapter customAdapter2 = new CustomAdapter(ServiceRequestActivity.this, aroOfcr, image, compTblModels, type);
                            recyclerView.setAdapter(customAdapter2);
                            customAdapter2.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Every HTTP failure gets the same toast, whatever its status code.
                progressBar.setVisibility(View.GONE);
                DialogUtil.showToast("Internet Connection Speed is Too Slow", ServiceRequestActivity.this, false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Consumers get main_menu and officers get officer_menu, decided when the options menu is
        // created.
        if (PreferenceUtil.getInstance(context).getOfficeid().equalsIgnoreCase("")) {
            getMenuInflater().inflate(R.menu.main_menu, menu);

        } else {
            getMenuInflater().inflate(R.menu.officer_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // For consumers, only the download item is consumed, and it does nothing else. Officers
        // have logout, password change and notifications, and both screens are opened with layout
        // "office". Any other id falls through to the superclass.
        if (PreferenceUtil.getInstance(context).getOfficeid().equalsIgnoreCase("")) {
            if (id == R.id.action_download) {
                return true;
            }
        } else {
            if (id == R.id.action_logout) {
                showDialog("Alert!", "Do You Want To Logout?", ServiceRequestActivity.this);

                return true;

            }  else if (id == R.id.passwordLayout) {


                startActivity(new Intent(context, ChangePassword.class).putExtra("layout", "office"));
                return true;

            }else if (id == R.id.notification) {


                startActivity(new Intent(context, NotificationActivity.class).putExtra("layout", "office"));
                return true;

            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation. "Yes" clears the stored officer details and office id, marks the user
     * as logged out, opens HomeActivity and closes this screen; "No" only dismisses the dialog.
     */
    public void showDialog(String title, String message, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                PreferenceUtil.getInstance(context).setUserType("");
                PreferenceUtil.getInstance(context).setOfficerName("");
                PreferenceUtil.getInstance(context).setOfficerEmail("");
                PreferenceUtil.getInstance(context).setOfficerName("");
                PreferenceUtil.getInstance(context).setOfficerMobile("");
                PreferenceUtil.getInstance(context).setOfficerDate("");
                // Clearing the office id together with the logged-in flag makes SplashActivity
                // send the next launch to HomeActivity.
                PreferenceUtil.getInstance(context).setOfficeid("");
                PreferenceUtil.getInstance(context).setLoggedIn(false);
                startActivity(new Intent(context, HomeActivity.class));

                finish();
            }
        });

        builder.setNegativeButton("No", null);
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Consumers go back to ConsumerProfile and this screen closes; officers get an exit
        // confirmation from DialogUtil instead of leaving the screen.
        if (PreferenceUtil.getInstance(context).getOfficeid().equalsIgnoreCase("")) {
            startActivity(new Intent(context, ConsumerProfile.class));
            finish();
        } else {
            DialogUtil.showDialogExit(null, "Are you sure you want to exit app.", ServiceRequestActivity.this);
        }

    }
}
