/*
 * Shows a fixed contact screen: onCreate inflates the layout that holds the text, sets the shared
 * heading view's title, and makes the image view act as a back control that finishes the activity.
 */
package com.alroro.jvvnlproject.mActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.jvvnlproject.R;

/**
 * The company's contact details; the text itself is in the layout.
 */
public class ContactDetailsActivity extends AppCompatActivity {

    TextView headingTxtVw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);

        headingTxtVw = findViewById(R.id.headingTxtVw);
        headingTxtVw.setText("Contact Details");

        // The image view is the screen's back button; finishing returns to the screen that started
        // this one.
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
