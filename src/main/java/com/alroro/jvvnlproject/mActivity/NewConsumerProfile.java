/*
 * Dashboard for a consumer profile that has no connection yet. onCreate installs the toolbar as
 * the action bar. init then finds the views and sets the heading, and listener wires three entry
 * points: the new-connection form, the application list and the profile editor. onResume refills
 * name, mobile and email from PreferenceUtil whenever the screen comes to the front. The options
 * menu offers logout through ConsumerProfile's dialog, notifications and a password change, and
 * Back asks for confirmation before leaving.
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.MethodsUtils;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

/**
 * Dashboard of a consumer who has no connection yet (IsNC other than "0"): profile, apply for a
 * new connection, see the status of the applications, edit the profile.
 */
public class NewConsumerProfile extends AppCompatActivity {
    Menu menu;
    Context context;
    TextView textView, edit;
    TextView name, mobileno, emails;
    LinearLayout new_connection, viewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consumer_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be the action bar for the dashboard menu inflated in
        // onCreateOptionsMenu to appear on it.
        setSupportActionBar(toolbar);
        context = this;
        // init must run before listener, since listener attaches to the views that init finds.
        init();
        listener();
    }

    private void init() {
        textView = findViewById(R.id.headingTxtVw);
        edit = findViewById(R.id.edit);
        name = findViewById(R.id.name);
        mobileno = findViewById(R.id.mobileno);
        emails = findViewById(R.id.emails);
        new_connection = findViewById(R.id.new_connection);
        viewLayout = findViewById(R.id.viewLayout);
        textView.setText("Dashboard");
    }

    @Override
    protected void onResume() {
        // onResume also runs after onCreate on first start, so filling the fields here covers both
        // the first display and every return.
        super.onResume();
        // The profile may have been edited meanwhile
        name.setText(PreferenceUtil.getInstance(this).getUsername());
        mobileno.setText(PreferenceUtil.getInstance(this).getmobile());
        emails.setText(PreferenceUtil.getInstance(this).getEmail());
    }

    private void listener() {
        new_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodsUtils.enableMultiClick(new_connection);
                startActivity(new Intent(context, NewConnectionActivity.class));
            }
        });
        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodsUtils.enableMultiClick(viewLayout);
                startActivity(new Intent(context, ViewConnectionActivity.class));
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodsUtils.enableMultiClick(edit);
                startActivity(new Intent(context, EditProfileNewUser.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Returning true makes the inflated dashboard menu visible.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_download) {
            // The logout item has the id action_download; ConsumerProfile.showDialog shows the
            // confirmation with this activity as its context.
            ConsumerProfile.showDialog("Alert!", "Do You Want To Logout?", this);
            return true;
        } else if (id == R.id.notification) {
            startActivity(new Intent(this, NotificationActivity.class));
            return true;
        } else if (id == R.id.passwordLayout) {
            startActivity(new Intent(context, ChangePassword.class).putExtra("layout", ""));
            return true;
        }
        // Item ids not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not close the screen by itself; it only
        // shows DialogUtil's exit confirmation.
        DialogUtil.showDialogExit(null, "Are you sure you want to exit app.", this);
    }
}
