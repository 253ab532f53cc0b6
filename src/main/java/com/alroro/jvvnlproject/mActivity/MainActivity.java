/*
 * Hosts the consumer sign-in and registration forms as two tabs that share one container. The
 * first call in onCreate and both tab taps go through showSignin or showRegistration. Each of
 * these loads a fresh fragment into containerLayout and recolours both tabs so that the chosen one
 * is highlighted. Before the replace, loadFragment also removes any fragment left in
 * frame_register.
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mFragment.Registration;
import com.alroro.jvvnlproject.mFragment.Signin;
import com.alroro.jvvnlproject.mUtils.MethodsUtils;

/**
 * Consumer login host: two tabs, Sign in and Register, each showing its fragment in containerLayout.
 */
public class MainActivity extends AppCompatActivity {

    Context context;
    TextView headingTxtVw, signinTxtVw, registerTxtVw;
    LinearLayout signinTab, registerTab;
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        headingTxtVw = findViewById(R.id.headingTxtVw);
        image = findViewById(R.id.image);
        signinTab = findViewById(R.id.signinTab);
        registerTab = findViewById(R.id.registerTab);
        signinTxtVw = findViewById(R.id.signinTxtVw);
        registerTxtVw = findViewById(R.id.registerTxtVw);

        headingTxtVw.setText("Consumer Login");

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        signinTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new fragment instance, so text typed in the previous tab is
                // not kept.
                MethodsUtils.enableMultiClick(signinTab);
                showSignin();
            }
        });

        registerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodsUtils.enableMultiClick(registerTab);
                showRegistration();
            }
        });

        // Sign in is the tab shown when the screen opens.
        showSignin();
    }

    private void showSignin() {
        loadFragment(new Signin());
        selectTab(signinTab, signinTxtVw, registerTab, registerTxtVw);
    }

    private void showRegistration() {
        loadFragment(new Registration());
        selectTab(registerTab, registerTxtVw, signinTab, signinTxtVw);
    }

    /**
     * Takes the chosen tab and its label, then the other pair: the chosen tab gets the accent
     * background with white text, and the other gets a white background with black text.
     */
    private void selectTab(LinearLayout selected, TextView selectedTxt, LinearLayout other, TextView otherTxt) {
        selected.setBackgroundColor(Color.parseColor("#fb7005"));
        selectedTxt.setTextColor(Color.WHITE);
        other.setBackgroundColor(Color.WHITE);
        otherTxt.setTextColor(Color.BLACK);
    }

    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Registration shows its own tab's fragment in frame_register (in this activity's fragment
        // manager); it goes together with Registration
        Fragment inner = getSupportFragmentManager().findFragmentById(R.id.frame_register);
        if (inner != null) {
            // The removal and the replace are in one transaction, so they are applied together.
            transaction.remove(inner);
        }
        transaction.replace(R.id.containerLayout, fragment);
        // commitAllowingStateLoss commits even after the activity state has been saved, but the
        // change can then be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
