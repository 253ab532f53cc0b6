/*
 * Shows one payment receipt read-only. init looks up the text views, sets the heading, and copies
 * fields from the PaymentViewHistoryModel passed as the Intent's "model" extra into their views.
 * The bill cycle shows month and year joined by one space. The action bar inflates main_menu; the
 * download item is consumed and the superclass handles every other item.
 */
package com.alroro.jvvnlproject.mActivity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mModel.PaymentViewHistoryModel;

public class BillReceiptDetails extends AppCompatActivity {
    TextView receipt_num,bank_name,textView,receipt_date,sub_name,sub_code,recipt_amount,
            binder_no,acc_no,payment_mode,kno,bill_group,instrument_no,cash_id,bill_cycle,instrument_date;
    Menu menu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_receipt);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // init is where the receipt is loaded, so the views are filled once when the activity is
        // created.
        init();
        listener();
    }

    private void init() {
        receipt_num=findViewById(R.id.receipt_num);
        textView=findViewById(R.id.headingTxtVw);
        receipt_date=findViewById(R.id.receipt_date);
        sub_name=findViewById(R.id.sub_name);
        sub_code=findViewById(R.id.sub_code);
        binder_no=findViewById(R.id.binder_no);
        acc_no=findViewById(R.id.acc_no);
        kno=findViewById(R.id.kno);
        bill_group=findViewById(R.id.bill_group);
        bill_cycle=findViewById(R.id.bill_cycle);
        recipt_amount= findViewById(R.id.recipt_amount);
        payment_mode=findViewById(R.id.payment_mode);
        instrument_no=findViewById(R.id.instrument_no);
        instrument_date=findViewById(R.id.instrument_date);
        bank_name=findViewById(R.id.bank_name);
        cash_id=findViewById(R.id.cash_id);
        textView.setText("BILL RECEIPT");
        // Without a "model" extra the null check skips every copy, and only the heading text is
        // set.
        PaymentViewHistoryModel model = (PaymentViewHistoryModel) getIntent().getSerializableExtra("model");
        if (model != null) {
            receipt_num.setText(model.getReceiptNo());
            receipt_date.setText(model.getReceiptDate());
            sub_code.setText(model.getOfficeCode());
            acc_no.setText(model.getAccountNo());
            kno.setText(model.getKno());
            recipt_amount.setText(model.getAmountPaid());
            payment_mode.setText(model.getPaymentMode());
            instrument_no.setText(model.getReferenceNo());
            instrument_date.setText(model.getIssueDate());
            bank_name.setText(model.getIssueBank());
            // Month and year are concatenated with a single space between them; no formatting or
            // padding is applied.
            bill_cycle.setText(model.getBillMonth() + " " + model.getBillYear());
        }

    }

    private void listener() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu instance so later code can reach its items.
        this.menu=menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_download) {


            return true;
        }

        // Ids other than action_download go to the AppCompatActivity default handling.
        return super.onOptionsItemSelected(item);
    }

}
