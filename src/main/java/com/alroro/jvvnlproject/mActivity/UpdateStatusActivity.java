/*
 * Shows one complaint record passed in through the intent extra "model" and lets users of type "6"
 * close it with a reply. onCreate fills the common consumer fields and reveals one of seven detail
 * layouts, chosen by the record's type string. It then decides from the stored user type and the
 * request status whether the done button and the editable reply are offered. Tapping done checks
 * connectivity, then runs validate(), then updateStatus(), which sends a GET that closes the
 * request. The server's Response text is shown in a dialog, and
 * ComplaintListActivity.refreshOnResume is set when the status is "1" or the reply can't be
 * parsed.
 */
package com.alroro.jvvnlproject.mActivity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mModel.OComplaintModel;
import com.alroro.jvvnlproject.mUtils.CheckInternetUtil;
import com.alroro.jvvnlproject.mUtils.Constants;
import com.alroro.jvvnlproject.mUtils.DateUtils;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateStatusActivity extends AppCompatActivity
{
    TextView headingTxtVw;
    EditText subdivisionname, subdivisioncode,
            binderno, accountno, consumername,sanctionedload, remark,mtrReasonEdtVw,mtrRmkEdtVw,
            natEdtVw,reasonEdtVw,loadNatEdtVw,loadLoadEdtVw,loadEdtVw,appTypeEdtVw,nameEdtVw,nameASEdtVw,
            desASEdtVw,genderEdtVw,fatherEdtVw,newTariffEdtVw,subCatEdtVw,rpyEdtVw,recontEdtVw,statusEdtVw;
    LinearLayout billLayout,mtrChngLayout,dissLayout,loadLayout,catLayout,nameLayout,recontLayout;
    ImageView doneImgVw;
    ProgressBar progress;
    /**
     * Read once in onCreate from the intent and reused by updateStatus for the record ID, so it
     * must be set before the done button can be tapped.
     */
    OComplaintModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_status);

        // The back image just finishes the activity; nothing typed into the reply is sent or kept.
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        headingTxtVw = findViewById(R.id.headingTxtVw);
        subdivisionname = findViewById(R.id.subdivisionname);
        subdivisioncode = findViewById(R.id.subdivisioncode);
        binderno = findViewById(R.id.binderno);
        accountno = findViewById(R.id.accountno);
        consumername = findViewById(R.id.consumername);

        sanctionedload = findViewById(R.id.sanctionedload);
        // Sanctioned load is always hidden on this screen, whatever the record type.
        sanctionedload.setVisibility(View.GONE);

        billLayout = findViewById(R.id.billLayout);
        remark = findViewById(R.id.remark);

        mtrChngLayout = findViewById(R.id.mtrChngLayout);
        mtrReasonEdtVw = findViewById(R.id.mtrReasonEdtVw);
        mtrRmkEdtVw = findViewById(R.id.mtrRmkEdtVw);

        dissLayout = findViewById(R.id.dissLayout);
        natEdtVw = findViewById(R.id.natEdtVw);
        reasonEdtVw = findViewById(R.id.reasonEdtVw);

        recontLayout = findViewById(R.id.recontLayout);
        recontEdtVw = findViewById(R.id.recontEdtVw);

        loadLayout = findViewById(R.id.loadLayout);
        loadNatEdtVw = findViewById(R.id.loadNatEdtVw);
        loadLoadEdtVw = findViewById(R.id.loadLoadEdtVw);
        loadEdtVw = findViewById(R.id.loadEdtVw);

        nameLayout = findViewById(R.id.nameLayout);
        appTypeEdtVw = findViewById(R.id.appTypeEdtVw);
        nameEdtVw = findViewById(R.id.nameEdtVw);
        nameASEdtVw = findViewById(R.id.nameASEdtVw);
        desASEdtVw = findViewById(R.id.desASEdtVw);
        genderEdtVw = findViewById(R.id.genderEdtVw);
        fatherEdtVw = findViewById(R.id.fatherEdtVw);

        catLayout = findViewById(R.id.catLayout);
        newTariffEdtVw = findViewById(R.id.newTariffEdtVw);
        subCatEdtVw = findViewById(R.id.subCatEdtVw);

        rpyEdtVw = findViewById(R.id.rpyEdtVw);
        statusEdtVw = findViewById(R.id.statusEdtVw);
        doneImgVw = findViewById(R.id.doneImgVw);
        progress = findViewById(R.id.progress);
        // This placeholder heading is replaced a few statements later by the record's nature.
        headingTxtVw.setText("Update Status");
        // If the extra is missing this is null, and the next getter call throws a
        // NullPointerException, so callers must always supply "model".
        model = (OComplaintModel) getIntent().getSerializableExtra("model");

        headingTxtVw.setText(model.getNature());
        subdivisionname.setText(model.getOfficeName());
        subdivisioncode.setText(model.getOfficeCode());
        binderno.setText(model.getBinderCode());
        accountno.setText(model.getAccountNo());
        consumername.setText(model.getConsumerName());
        // The type string picks exactly one detail layout: "1" bill, "2" meter change, "3"
        // disconnection, "4" reconnection, "5" load, "6" name, "7" category. Any other value, for
        // example "8", reveals none of them, and a null type throws.
        if(model.getType().equalsIgnoreCase("1"))
        {
            billLayout.setVisibility(View.VISIBLE);
            remark.setText(model.getRemarks());


        }else if(model.getType().equalsIgnoreCase("2"))
        {
            mtrChngLayout.setVisibility(View.VISIBLE);
            mtrReasonEdtVw.setText(model.getReason());
            mtrRmkEdtVw.setText(model.getRemarks());
        }else if(model.getType().equalsIgnoreCase("3"))
        {

            dissLayout.setVisibility(View.VISIBLE);
            natEdtVw.setText(model.getNature());
            reasonEdtVw.setText(model.getReason());

        }else if(model.getType().equalsIgnoreCase("4"))
        {
            recontLayout.setVisibility(View.VISIBLE);
            // Only "1" maps to "Yes"; every other value, including "0" or an empty string, shows
            // "No".
            if(model.getIsReconnection().equalsIgnoreCase("1"))
            {
                recontEdtVw.setText("Yes");
            }else
            {
                recontEdtVw.setText("No");
            }
        }else if(model.getType().equalsIgnoreCase("5"))
        {
            loadLayout.setVisibility(View.VISIBLE);
            loadNatEdtVw.setText(model.getNature());
            loadLoadEdtVw.setText(model.getLoadOrCD());
            loadEdtVw.setText(model.getRequiredLoadCD());
        }else if(model.getType().equalsIgnoreCase("6"))
        {
            nameLayout.setVisibility(View.VISIBLE);
            appTypeEdtVw.setText(model.getApplicantType());
            nameEdtVw.setText(model.getApplicantName());
            nameASEdtVw.setText(model.getAuthorisedSignatory());
            desASEdtVw.setText(model.getDesignation());
            genderEdtVw.setText(model.getGender());
            fatherEdtVw.setText(model.getFatherName());

        }else if(model.getType().equalsIgnoreCase("7"))
        {
            catLayout.setVisibility(View.VISIBLE);
            newTariffEdtVw.setText(model.getRequiredTariffCategory());
            subCatEdtVw.setText(model.getRequiredSubTariffCategory());

        }
        // Only user type "6" gets the done button. On a "Closed" record the button is hidden again
        // and the status field shown; on an open record the status field is hidden so that only
        // the reply is editable.
        if(PreferenceUtil.getInstance(this).getUserType().equalsIgnoreCase("6"))
        {
            doneImgVw.setVisibility(View.VISIBLE);
            if(model.getRequestStatus().equalsIgnoreCase("Closed"))
            {
                statusEdtVw.setVisibility(View.VISIBLE);
                doneImgVw.setVisibility(View.GONE);
            }else
            {

                statusEdtVw.setVisibility(View.GONE);
            }
        }else
        {
            doneImgVw.setVisibility(View.GONE);
        }
        // This is the exact complement of "user type 6 and not Closed". For example, user type "3"
        // on an open record gets read-only fields prefilled with the stored reply and status, and
        // no done button.
        if(model.getRequestStatus().equalsIgnoreCase("Closed") || !PreferenceUtil.getInstance(UpdateStatusActivity.this).getUserType().equalsIgnoreCase("6"))
        {
            rpyEdtVw.setEnabled(false);
            rpyEdtVw.setText(model.getReply());
            statusEdtVw.setEnabled(false);
            statusEdtVw.setText(model.getRequestStatus());
        }
        doneImgVw.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Connectivity is checked before validation, so offline users see the alert even
                // with an empty reply, and no request is started.
                if (CheckInternetUtil.isConnected(UpdateStatusActivity.this))
                {
                    if (validate())
                    {
                        updateStatus();

                    }
                }else
                {
                    DialogUtil.showDialogOK("Alert!","No Internet Connection",UpdateStatusActivity.this);
                }
            }
        });
       System.out.println("Update status");
    }

    /**
     * Builds the request by string concatenation. Only the reply text is URI-encoded; the office
     * id and record ID are inserted as they are. requeststatus is always "closed", and _V carries
     * the token from DateUtils.getTokenKey().
     */
    private void updateStatus()
    {
        // The spinner is hidden again in both the success and the failure callback.
        progress.setVisibility(View.VISIBLE);
        String url = "https://service.example/mobilelistener.aspx?method=31" +
                "&userid="+ PreferenceUtil.getInstance(UpdateStatusActivity.this).getOfficeid()+"" +
                "&id="+model.getID()+
                "&requeststatus=closed" +
                "&response="+Uri.encode(rpyEdtVw.getText().toString().trim())+
                "&_V="+ DateUtils.getTokenKey();
        System.out.println(" request Url = "+url);
        Constants.getClient().get(UpdateStatusActivity.this, url,new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                progress.setVisibility(View.GONE);
                try
                {
                    // Expects {"Data":[{"Status":...,"Response":...}]}. Non-JSON text, a missing
                    // key or an empty Data array all throw and land in the catch block.
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    JSONObject object = jsonArray.getJSONObject(0);
                    // Status is compared as a string, so "1" succeeds and any other value, such as
                    // "0", shows the server's Response as an alert instead.
                    if (object.getString("Status").equalsIgnoreCase("1"))
                    {

                        // Sets the shared static flag on ComplaintListActivity only for a
                        // successful status or an unreadable reply. It is left untouched on an
                        // HTTP failure or a Status other than "1".
                        ComplaintListActivity.refreshOnResume =true;
                        DialogUtil.showDialogYes(null,object.getString("Response"), UpdateStatusActivity.this);
                    } else
                    {
                        DialogUtil.showDialogOK("Alert!",object.getString("Response"), UpdateStatusActivity.this);
                    }
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                    // The flag is set here too, because the request reached the server even though
                    // its reply could not be read.
                    ComplaintListActivity.refreshOnResume =true;
                    DialogUtil.showToast("Server Error",UpdateStatusActivity.this,false);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                progress.setVisibility(View.GONE);
                // A transport or HTTP error only shows a toast; the activity stays open so the
                // user can retry with the same reply.
                DialogUtil.showToast("Server Error",UpdateStatusActivity.this,false);
            }
        });

    }
    /**
     * Rejects a reply that is empty after trimming, so "   " fails. It shows the error on the
     * field and focuses it, and comparing with "" ignoring case is the same as an emptiness check.
     */
    private boolean validate()
    {

        if (rpyEdtVw.getText().toString().trim().equalsIgnoreCase(""))
        {
            rpyEdtVw.setError("Please enter a reply for updating status of Complaint");
            rpyEdtVw.requestFocus();
            return false;
        }

        return true;
    }
}
