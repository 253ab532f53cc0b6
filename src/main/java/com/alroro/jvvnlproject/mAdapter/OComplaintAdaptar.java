/*
 * Fills list rows from complaint or request records. A type code from "1" to "7" decides which
 * labelled detail pairs a row shows. Fields shared by every type are written first. The detail
 * views are then made visible, and the branch for the type relabels them and hides what that type
 * lacks. In every branch the response and status block appears only when the trimmed reply is
 * non-empty. Tapping a row starts UpdateStatusActivity and passes the tapped record under the key
 * "model".
 */
package com.alroro.jvvnlproject.mAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mActivity.UpdateStatusActivity;
import com.alroro.jvvnlproject.mModel.OComplaintModel;

import java.util.ArrayList;

public class OComplaintAdaptar extends RecyclerView.Adapter<OComplaintAdaptar.ViewHolder> {

    /**
     * Used by the row click listener in ViewHolder to start the update activity.
     */
    private Context context;
    private ArrayList<OComplaintModel> models;


    public OComplaintAdaptar(Context context, ArrayList<OComplaintModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_complaint, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type and reply must be non-null, since both are dereferenced below. A type outside
        // "1" to "7" matches no branch and leaves the type-specific texts untouched.
        OComplaintModel model = models.get(position);
        // Fields common to every request type are filled before the type branch, so they appear
        // even when the type matches no branch.
        holder.reqTxtVw.setText(model.getID());
        holder.ofxNameTxtVw.setText(model.getOfficeName());
        holder.ofcCodeTxtVw.setText(model.getOfficeCode());
        holder.bindTxtVw.setText(model.getBinderCode());
        holder.kNoTxtVw.setText(model.getKNo());
        holder.accNoTxtVw.setText(model.getAccountNo());
        holder.conNameTxtVw.setText(model.getConsumerName());
        holder.reqDate.setText(model.getReceivedOn());
        holder.resDate.setText(model.getRespondOn());
        holder.mobileno.setText(model.getMobileNo());

        // The request type decides which detail fields are labelled and shown. A recycled row may
        // have hidden them for another type, so all start shown and each type hides what it lacks.
        holder.billTxtVw.setVisibility(View.VISIBLE);
        holder.billValueTxtVw.setVisibility(View.VISIBLE);
        holder.dueTxtVw.setVisibility(View.VISIBLE);
        holder.dueValueTxtVw.setVisibility(View.VISIBLE);
        holder.labelTxtVw.setVisibility(View.VISIBLE);
        holder.valueTxtVw.setVisibility(View.VISIBLE);
        // Type "1" shows only a Remarks pair in the first slot, and hides the second slot and both
        // extra label groups.
        if (model.getType().equalsIgnoreCase("1")) {

            holder.billTxtVw.setText("Remarks");
            holder.billValueTxtVw.setText(model.getRemarks());

            holder.dueTxtVw.setVisibility(View.GONE);
            holder.dueValueTxtVw.setVisibility(View.GONE);

            holder.labelLayout.setVisibility(View.GONE);

            // The reply must be non-null; trimming means a reply of only spaces, e.g. "  ", counts
            // as empty and hides the block.
            if (model.getReply().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);
            } else {

                holder.responseLayout.setVisibility(View.VISIBLE);
                // The labels are written again on every bind because they share views whose text
                // other rows may change; the same pattern repeats in every branch.
                holder.respTxtVw.setText("Response");
                holder.rspValueTxtVw.setText(model.getReply());
                holder.status.setText("Status");
                holder.statusTxtVw.setText(model.getRequestStatus());
            }
            holder.labelTxtVw.setVisibility(View.GONE);
            holder.valueTxtVw.setVisibility(View.GONE);
        } else if (model.getType().equalsIgnoreCase("2")) {

            holder.billTxtVw.setText("Reason");
            holder.billValueTxtVw.setText(model.getReason());

            holder.dueTxtVw.setText("Remarks");
            holder.dueValueTxtVw.setText(model.getRemarks());
            holder.labelLayout.setVisibility(View.GONE);

            if (model.getReply().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);
            } else {

                holder.responseLayout.setVisibility(View.VISIBLE);
                holder.respTxtVw.setText("Response");
                holder.rspValueTxtVw.setText(model.getReply());
                holder.status.setText("Status");
                holder.statusTxtVw.setText(model.getRequestStatus());
            }


            holder.labelTxtVw.setVisibility(View.GONE);
            holder.valueTxtVw.setVisibility(View.GONE);


        } else if (model.getType().equalsIgnoreCase("3")) {

            holder.billTxtVw.setText("Nature");
            holder.billValueTxtVw.setText(model.getNature());

            holder.dueTxtVw.setText("Reason");
            holder.dueValueTxtVw.setText(model.getReason());
            holder.labelLayout.setVisibility(View.GONE);

            if (model.getReply().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);
            } else {

                holder.responseLayout.setVisibility(View.VISIBLE);
                holder.respTxtVw.setText("Response");
                holder.rspValueTxtVw.setText(model.getReply());
                holder.status.setText("Status");
                holder.statusTxtVw.setText(model.getRequestStatus());
            }


            holder.labelTxtVw.setVisibility(View.GONE);
            holder.valueTxtVw.setVisibility(View.GONE);
        } else if (model.getType().equalsIgnoreCase("4")) {

            holder.billTxtVw.setVisibility(View.GONE);
            holder.billValueTxtVw.setVisibility(View.GONE);

            holder.labelTxtVw.setText("Want to Reconnection your Services");

            // The reconnection flag must be non-null; only "1" reads as Yes, and any other value,
            // "0" or "" included, reads as No.
            if (model.getIsReconnection().equalsIgnoreCase("1")) {
                holder.valueTxtVw.setText("Yes");
            } else {
                holder.valueTxtVw.setText("No");
            }

            holder.dueTxtVw.setVisibility(View.GONE);
            holder.dueValueTxtVw.setVisibility(View.GONE);
            holder.labelLayout.setVisibility(View.GONE);


            if (model.getReply().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);
            } else {

                holder.responseLayout.setVisibility(View.VISIBLE);
                holder.respTxtVw.setText("Response");
                holder.rspValueTxtVw.setText(model.getReply());
                holder.status.setText("Status");
                holder.statusTxtVw.setText(model.getRequestStatus());
            }
        } else if (model.getType().equalsIgnoreCase("5")) {

            holder.billTxtVw.setText("Nature");
            holder.billValueTxtVw.setText(model.getNature());

            holder.dueTxtVw.setText("Load or CD");
            holder.dueValueTxtVw.setText(model.getLoadOrCD());

            holder.labelLayout.setVisibility(View.GONE);

            if (model.getReply().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);
            } else {

                holder.responseLayout.setVisibility(View.VISIBLE);
                holder.respTxtVw.setText("Response");
                holder.rspValueTxtVw.setText(model.getReply());
                holder.status.setText("Status");
                holder.statusTxtVw.setText(model.getRequestStatus());
            }


            holder.labelTxtVw.setText("New Load/CD");
            holder.valueTxtVw.setText(model.getRequiredLoadCD());
        } else if (model.getType().equalsIgnoreCase("6")) {
            holder.billTxtVw.setText("Applicant Type");
            holder.billValueTxtVw.setText(model.getApplicantType());

            holder.dueTxtVw.setText("Applicant Name");
            holder.dueValueTxtVw.setText(model.getApplicantName());

            holder.labelLayout.setVisibility(View.VISIBLE);
            holder.payTxtVw.setText("Authorised Signator");
            holder.payValTxtVw.setText(model.getAuthorisedSignatory());
            holder.rmkTxtVw.setText("Gender");
            holder.rmkValueTxtVw.setText(model.getGender());

            holder.labelTxtVw.setVisibility(View.VISIBLE);
            holder.valueTxtVw.setVisibility(View.VISIBLE);
            holder.labelTxtVw.setText("Father Name");
            holder.valueTxtVw.setText(model.getFatherName());


            if (model.getReply().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);
            } else {

                holder.responseLayout.setVisibility(View.VISIBLE);
                holder.respTxtVw.setText("Response");
                holder.rspValueTxtVw.setText(model.getReply());
                holder.status.setText("Status");
                holder.statusTxtVw.setText(model.getRequestStatus());
            }
        } else if (model.getType().equalsIgnoreCase("7")) {

            holder.billTxtVw.setText("New Tariff CategoryModel");
            holder.billValueTxtVw.setText(model.getRequiredTariffCategory());

            holder.dueTxtVw.setText("New Tariff Sub CategoryModel");
            holder.dueValueTxtVw.setText(model.getRequiredSubTariffCategory());

            holder.labelLayout.setVisibility(View.GONE);
            holder.labelTxtVw.setVisibility(View.GONE);
            holder.valueTxtVw.setVisibility(View.GONE);


            if (model.getReply().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);
            } else {

                holder.responseLayout.setVisibility(View.VISIBLE);
                holder.respTxtVw.setText("Response");
                holder.rspValueTxtVw.setText(model.getReply());
                holder.status.setText("Status");
                holder.statusTxtVw.setText(model.getRequestStatus());
            }
        }

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * An inner class rather than a static one, so the click listener can reach the adapter's
     * context and models fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView reqTxtVw;
        TextView ofxNameTxtVw;
        TextView ofcCodeTxtVw;
        TextView bindTxtVw;
        TextView kNoTxtVw;
        TextView accNoTxtVw;
        TextView conNameTxtVw;
        TextView statusTxtVw;
        TextView billValueTxtVw;
        TextView billTxtVw;
        TextView dueTxtVw;
        TextView dueValueTxtVw;
        TextView respTxtVw;
        TextView rspValueTxtVw;
        TextView status;
        TextView labelTxtVw;
        TextView valueTxtVw;
        LinearLayout responseLayout;
        LinearLayout labelLayout;

        TextView payTxtVw;
        TextView payValTxtVw;
        TextView rmkTxtVw;
        TextView rmkValueTxtVw;
        TextView resDate;
        TextView reqDate;
        TextView mobileno;

        ViewHolder(View view) {
            super(view);
            reqTxtVw = view.findViewById(R.id.reqTxtVw);
            ofxNameTxtVw = view.findViewById(R.id.ofxNameTxtVw);
            ofcCodeTxtVw = view.findViewById(R.id.ofcCodeTxtVw);
            bindTxtVw = view.findViewById(R.id.bindTxtVw);
            kNoTxtVw = view.findViewById(R.id.kNoTxtVw);
            accNoTxtVw = view.findViewById(R.id.accNoTxtVw);
            conNameTxtVw = view.findViewById(R.id.conNameTxtVw);
            statusTxtVw = view.findViewById(R.id.statusTxtVw);
            billValueTxtVw = view.findViewById(R.id.billValueTxtVw);
            billTxtVw = view.findViewById(R.id.billTxtVw);
            dueTxtVw = view.findViewById(R.id.dueTxtVw);
            dueValueTxtVw = view.findViewById(R.id.dueValueTxtVw);
            respTxtVw = view.findViewById(R.id.respTxtVw);
            rspValueTxtVw = view.findViewById(R.id.rspValueTxtVw);
            status = view.findViewById(R.id.status);
            labelTxtVw = view.findViewById(R.id.labelTxtVw);
            valueTxtVw = view.findViewById(R.id.valueTxtVw);
            responseLayout = view.findViewById(R.id.responseLayout);
            labelLayout = view.findViewById(R.id.labelLayout);
            payTxtVw = view.findViewById(R.id.payTxtVw);
            payValTxtVw = view.findViewById(R.id.payValTxtVw);
            rmkTxtVw = view.findViewById(R.id.rmkTxtVw);
            rmkValueTxtVw = view.findViewById(R.id.rmkValueTxtVw);
            resDate = view.findViewById(R.id.resDate);
            reqDate = view.findViewById(R.id.reqDate);
            mobileno = view.findViewById(R.id.mobileno);


            // Attached once when the holder is created, not on each bind, so it looks up the model
            // by getAdapterPosition at tap time, not by the position first bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The record goes into the intent as an extra, so the model type has to be one
                    // that putExtra accepts for this call to compile.
                    context.startActivity(new Intent(context, UpdateStatusActivity.class).putExtra("model", models.get(getAdapterPosition())));

                }
            });
        }
    }


}
