/*
 * Shows one new-connection application, passed as a serialized NewConnectionModel, and offers the
 * officer two follow-up actions. onCreate finishes at once when the extra is missing. Otherwise it
 * fills the text views from the model and builds the address with join. The update-status and
 * connection-release buttons open UpdateNewConnectionActivity and ConnectionReleaseActivity and
 * pass the application's NewConnectionID as id.
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mModel.NewConnectionModel;
import com.alroro.jvvnlproject.mUtils.MethodsUtils;

/**
 * One new-connection application (extra new_connection_model). The officer can update its status
 * or release the connection; both screens get the application id as extra id.
 */
public class NewConnectionDetailsActivity extends AppCompatActivity {

    Context context;
    NewConnectionModel model;
    TextView headingTxtVw, nameTxtVw, coNameTxtVw, mobileTxtVw, addressTxtVw, requestTxtVw, requestDateTxtVw,
            statusTxtVw, remarksTxtVw;
    Button updateStatusBtn, connectionReleaseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connection_details);
        context = this;

        // getSerializableExtra returns null when the extra is absent, and casting null succeeds,
        // so the check below handles that case.
        model = (NewConnectionModel) getIntent().getSerializableExtra("new_connection_model");
        if (model == null) {
            finish();
            // finish does not stop onCreate, so the return keeps the code below from using a null
            // model.
            return;
        }

        headingTxtVw = findViewById(R.id.headingTxtVw);
        nameTxtVw = findViewById(R.id.nameTxtVw);
        coNameTxtVw = findViewById(R.id.coNameTxtVw);
        mobileTxtVw = findViewById(R.id.mobileTxtVw);
        addressTxtVw = findViewById(R.id.addressTxtVw);
        requestTxtVw = findViewById(R.id.requestTxtVw);
        requestDateTxtVw = findViewById(R.id.requestDateTxtVw);
        statusTxtVw = findViewById(R.id.statusTxtVw);
        remarksTxtVw = findViewById(R.id.remarksTxtVw);
        updateStatusBtn = findViewById(R.id.updateStatusBtn);
        connectionReleaseBtn = findViewById(R.id.connectionReleaseBtn);

        headingTxtVw.setText("New Connection Details");
        nameTxtVw.setText(model.getName());
        coNameTxtVw.setText(model.getCoName());
        mobileTxtVw.setText(model.getMobileNo());
        // Parts are joined in this order: house number, street, area, city, landmark, PIN code;
        // blank ones are skipped.
        addressTxtVw.setText(join(model.getConnectionHouseNo(), model.getConnectionStreet(), model.getConnectionArea(),
                model.getConnectionCity(), model.getConnectionLandmark(), model.getConnectionPinCode()));
        requestTxtVw.setText(model.getRequestID());
        requestDateTxtVw.setText(model.getRequestDate());
        statusTxtVw.setText(model.getConnectionStatus());
        remarksTxtVw.setText(model.getRemarks());

        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        updateStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodsUtils.enableMultiClick(updateStatusBtn);
                // Only the id is sent, not the model, so the next screen has just that id to work
                // from.
                startActivity(new Intent(context, UpdateNewConnectionActivity.class).putExtra("id", model.getNewConnectionID()));
            }
        });

        connectionReleaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodsUtils.enableMultiClick(connectionReleaseBtn);
                startActivity(new Intent(context, ConnectionReleaseActivity.class).putExtra("id", model.getNewConnectionID()));
            }
        });
    }

    // Address parts that are present, separated by ", "
    private static String join(String... parts) {
        // Example: the parts "12", null, " Main Road ", "null", "" give "12, Main Road".
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // A part is skipped when it is null, blank after trimming, or the literal text null in
            // any letter case.
            if (part != null && !part.trim().equals("") && !part.trim().equalsIgnoreCase("null")) {
                // A separator is added only before a part that follows an earlier one, so there is
                // never a leading or trailing comma; if every part is skipped the result is an
                // empty string.
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(part.trim());
            }
        }
        return builder.toString();
    }
}
