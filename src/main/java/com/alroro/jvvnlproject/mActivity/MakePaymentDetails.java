/*
 * Displays one bill and starts its payment. init parses the JSON string passed as billdata and
 * reads the first Data entry. Only when that entry's Status is "1" does it fill the ten string
 * fields. It then finds the views and copies those fields into them. listener makes Pay open Web
 * with the transaction id and K No, and makes the image view close the screen; Pay stays disabled
 * unless a non-blank TransactionID was read.
 */
package com.alroro.jvvnlproject.mActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mCommon.Web;
import com.alroro.jvvnlproject.mUtils.MethodsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the current bill (extra billdata, a method 9 answer); Pay opens the payment page with the
 * bill's TransactionID and K No.
 */
public class MakePaymentDetails extends AppCompatActivity {
    /**
     * These bill fields stay null when Status is not "1", and setText(null) then leaves the
     * matching views empty.
     */
    String KNo, OfficeCode, BillMonth, BillYear, TransactionID, DueDate, PayableAmount, BillNo, PaymentStatus, BillAmount;
    Button pay;
    TextView amount_pay, due_date, bill_no, TransactionIDs, KNos, OfficeCodes, BillMonths, BillYears, BillAmounts, PaymentStatuss;
    TextView textView;
    ImageView image;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_payment_details);
        context = this;
        // init must run before listener, because listener uses the pay and image views that init
        // finds.
        init();
        listener();
    }

    private void listener() {
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodsUtils.enableMultiClick(pay);
                // Both extras come from the fields read in init; Pay is enabled only for a
                // non-blank TransactionID, so Web always receives one.
                startActivity(new Intent(context, Web.class)
                        .putExtra("transaction", TransactionID)
                        .putExtra("kno", KNo));
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        try {
            // A missing or malformed billdata extra throws one of the exceptions caught below.
            JSONObject responseone = new JSONObject(getIntent().getStringExtra("billdata"));
            JSONArray array = responseone.getJSONArray("Data");
            // Only the first Data element is used; an empty array throws and ends in the catch.
            JSONObject obj = array.getJSONObject(0);

            if (obj.getString("Status").equals("1")) {
                KNo = obj.getString("KNo");
                OfficeCode = obj.getString("OfficeCode");
                BillMonth = obj.getString("BillMonth");
                BillYear = obj.getString("BillYear");
                TransactionID = obj.getString("TransactionID");
                DueDate = obj.getString("DueDate");
                BillNo = obj.getString("BillNo");
                PayableAmount = obj.getString("PayableAmount");
                PaymentStatus = obj.getString("PaymentStatus");
                BillAmount = obj.getString("BillAmount");
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            // finish does not return from init, so the view binding below still runs before the
            // screen closes.
            finish();
        }

        textView = findViewById(R.id.headingTxtVw);
        image = findViewById(R.id.image);
        pay = findViewById(R.id.pay);
        amount_pay = findViewById(R.id.amount_pay);
        due_date = findViewById(R.id.due_date);
        bill_no = findViewById(R.id.bill_no);
        TransactionIDs = findViewById(R.id.transaction);
        KNos = findViewById(R.id.kno);
        OfficeCodes = findViewById(R.id.office_code);
        BillMonths = findViewById(R.id.month);
        BillYears = findViewById(R.id.year);
        BillAmounts = findViewById(R.id.amount);
        PaymentStatuss = findViewById(R.id.status);

        textView.setText("Make Payment");
        // amount_pay shows PayableAmount, the amount due now, while the separate amount view shows
        // BillAmount.
        amount_pay.setText(PayableAmount);
        due_date.setText(DueDate);
        bill_no.setText(BillNo);
        TransactionIDs.setText(TransactionID);
        KNos.setText(KNo);
        OfficeCodes.setText(OfficeCode);
        BillMonths.setText(BillMonth);
        BillYears.setText(BillYear);
        BillAmounts.setText(BillAmount);
        PaymentStatuss.setText(PaymentStatus);

        // Without a transaction there is nothing to pay
        pay.setEnabled(TransactionID != null && !TransactionID.trim().equalsIgnoreCase(""));
    }
}
