/*
 * Shows one bill taken from the JSON that ViewBill passes as the "billdata" extra. When that K.No
 * came from the saved list, it also offers a button that fetches the bill PDF. onCreate runs init,
 * which parses the extra and binds the views, before listener, which attaches click handlers to
 * the views init found. The bill button path runs from viewBiLLPDF to submitdata, whose response
 * either names a PDF opened in PdfNewActivity or is shown as a message.
 */
package com.alroro.jvvnlproject.mActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.MethodsUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewBillDetails extends AppCompatActivity {
    String KNo,OfficeCode,BillMonth,BillYear,TransactionID,DueDate,PayableAmount,BillNo,PaymentStatus,BillAmount;
    Button bill,payment;
    TextView amount_pay,due_date,bill_no,TransactionIDs,KNos,OfficeCodes,BillMonths,BillYears,BillAmounts,PaymentStatuss;
    AlertDialog.Builder builder;
    AlertDialog alert;
    Menu menu;
    ProgressBar progressBar;
    TextView textView;
    ImageView image;
    Context context;
    /**
     * Static, so the last PDF response is kept across instances of this screen and replaced by
     * each successful download request.
     */
    public static String response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bill_details);
        setSupportActionBar(findViewById(R.id.toolbar));
        init();
        listener();
    }

    private void listener()
    {
        bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodsUtils.enableMultiClick(bill);
                viewBiLLPDF();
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
            // Expects {"Data":[{...}]}. Only a Status of "1" in the first element fills the
            // fields; otherwise they stay null and the text views below are set to null.
            JSONObject responseone = new JSONObject(getIntent().getStringExtra("billdata"));
            JSONArray array = responseone.getJSONArray("Data");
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
        } catch (JSONException e) {
            e.printStackTrace();
            // finish() only schedules closing, so the view binding below still runs with whatever
            // fields were read before the exception.
            finish();
        }

        context=this;
        progressBar=findViewById(R.id.progress);
        textView=findViewById(R.id.headingTxtVw);
        bill=findViewById(R.id.bill);
        image=findViewById(R.id.image);
        payment=findViewById(R.id.payment);
        amount_pay=findViewById(R.id.amount_pay);
        due_date=findViewById(R.id.due_date);
        bill_no=findViewById(R.id.bill_no);
        TransactionIDs=findViewById(R.id.transaction);
        KNos=findViewById(R.id.kno);
        OfficeCodes=findViewById(R.id.office_code);
        BillMonths=findViewById(R.id.month);
        BillYears=findViewById(R.id.year);
        BillAmounts=findViewById(R.id.amount);
        PaymentStatuss=findViewById(R.id.status);

        textView.setText("Current Energy Bill");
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

         // The bill button is shown only when ViewBill marked the K.No as chosen from the spinner;
         // a missing extra defaults to false and hides it.
         if (getIntent().hasExtra("isSpinner") && getIntent().getBooleanExtra("isSpinner",false))
         {
             bill.setVisibility(View.VISIBLE);
         }
         else
         {
             bill.setVisibility(View.GONE);
         }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu_new) {
        menu = menu_new;
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The download item is consumed here with no further action.
        if (id == R.id.action_download) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void viewBiLLPDF()
    {
        submitdata();
    }

    private void submitdata()
    {
        progressBar.setVisibility(View.VISIBLE);

        // The PDF request uses the KNo and TransactionID parsed in init.
        String Url = "https://billing-portal.example/MobViewBillPDF.aspx?DownloadAccount="+KNo+"&TransactionID="+TransactionID;
        Constants.getClient().get(this, Url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                try {
                    response = new String(bytes, "UTF-8");
                    progressBar.setVisibility(View.GONE);

                    // A response containing ".pdf" in any letter case is treated as a path
                    // relative to the server root: "files/x.pdf" becomes the base URL followed by
                    // "files/x.pdf", and the raw response is also passed as the file name. Any
                    // other text is shown in an alert.
                    if (response.toLowerCase().contains(".pdf"))
                    {
                        String url = "https://billing-portal.example/"+response;
                        startActivity(new Intent(context, PdfNewActivity.class).putExtra("file_name",response).putExtra("url",url));
                    }
                    else
                    {
                        DialogUtil.showDialogOK("Alert!",response, context);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                DialogUtil.showToast("Internet Connection Speed is Too Slow", ViewBillDetails.this, false);
            }
        });
    }
}
