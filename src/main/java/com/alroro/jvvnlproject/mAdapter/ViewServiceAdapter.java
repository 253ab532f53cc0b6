/*
 * Shows the consumer's service requests as rows of adapter_view_service. onBindViewHolder fills
 * the fixed fields straight from the model. It builds the details text through details(), which
 * picks the labelled fields by the trimmed type code, and it derives the status text and the
 * response block from the status and reply. Because rows are recycled, every bind sets the
 * response block's visibility in both cases, so a row never keeps the reply of a model it showed
 * before. The list is shared with the caller, not copied.
 */
package com.alroro.jvvnlproject.mAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mModel.ViewServiceModel;

import java.util.ArrayList;

/**
 * Lists the consumer's own service requests of one type ("1" to "7", as OComplaintAdaptar reads
 * them). The details line shows the fields of that type; the response block appears once the
 * office has replied.
 */
public class ViewServiceAdapter extends RecyclerView.Adapter<ViewServiceAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ViewServiceModel> models;

    public ViewServiceAdapter(Context context, ArrayList<ViewServiceModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewServiceModel model = models.get(position);
        holder.requestNo.setText(model.getID());
        holder.kNo.setText(model.getKNo());
        holder.accountNo.setText(model.getAccountNo());
        holder.consumerName.setText(model.getConsumerName());
        // Office name and code become one line: name N with code C shows as "N (C)". A null part
        // shows as the text null, as string concatenation writes it.
        holder.office.setText(model.getOfficeName() + " (" + model.getOfficeCode() + ")");
        holder.receivedOn.setText(model.getReceivedOn());
        holder.details.setText(details(model));

        // Null and blank statuses alike become "Pending"; any other status is shown trimmed, so "
        // Closed " shows as "Closed".
        String status = model.getRequestStatus() == null ? "" : model.getRequestStatus().trim();
        holder.status.setText(status.equals("") ? "Pending" : status);

        String reply = model.getReply() == null ? "" : model.getReply().trim();
        // A null or blank reply hides the whole block, respondOn included. Only a non-blank reply
        // fills reply, trimmed, and respondOn as it was received.
        if (reply.equals("")) {
            holder.responseLayout.setVisibility(View.GONE);
        } else {
            holder.responseLayout.setVisibility(View.VISIBLE);
            holder.reply.setText(reply);
            holder.respondOn.setText(model.getRespondOn());
        }
    }

    /** The fields that belong to the request's type, one "Label: value" line each. */
    private String details(ViewServiceModel model) {
        // The type is trimmed before the switch, so " 2 " selects case "2". A null type becomes ""
        // and, like any code outside "1" to "7", falls to the default.
        String type = model.getType() == null ? "" : model.getType().trim();
        switch (type) {
            case "1":
                return "Remarks: " + model.getRemarks();
            case "2":
                // Each field sits on its own line: with reason R and remarks K the text is
                // "Reason: R", a line break, then "Remarks: K".
                return "Reason: " + model.getReason() + "\nRemarks: " + model.getRemarks();
            case "3":
                return "Nature: " + model.getNature() + "\nReason: " + model.getReason();
            case "4":
                // Only the value "1", compared ignoring case, reads as Yes; null, "0" or any other
                // text reads as No.
                return "Want to Reconnection your Services: " + ("1".equalsIgnoreCase(model.getIsReconnection()) ? "Yes" : "No");
            case "5":
                return "Nature: " + model.getNature() + "\nLoad or CD: " + model.getLoadOrCD()
                        + "\nNew Load/CD: " + model.getRequiredLoadCD();
            case "6":
                return "Applicant Type: " + model.getApplicantType() + "\nApplicant Name: " + model.getApplicantName()
                        + "\nAuthorised Signatory: " + model.getAuthorisedSignatory() + "\nDesignation: " + model.getDesignation()
                        + "\nGender: " + model.getGender() + "\nFather Name: " + model.getFatherName();
            case "7":
                return "New Tariff Category: " + model.getRequiredTariffCategory()
                        + "\nNew Tariff Sub Category: " + model.getRequiredSubTariffCategory();
            default:
                // This gives the same text as type "1", so an unknown or missing type still shows
                // the remarks.
                return "Remarks: " + model.getRemarks();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows and leaves onBindViewHolder uncalled.
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView requestNo;
        TextView kNo;
        TextView accountNo;
        TextView consumerName;
        TextView office;
        TextView receivedOn;
        TextView details;
        TextView status;
        LinearLayout responseLayout;
        TextView reply;
        TextView respondOn;

        /**
         * Each view, the response block included, is found once per holder and reused on every
         * bind of this row.
         */
        ViewHolder(View view) {
            super(view);
            requestNo = view.findViewById(R.id.vsRequestNo);
            kNo = view.findViewById(R.id.vsKNo);
            accountNo = view.findViewById(R.id.vsAccountNo);
            consumerName = view.findViewById(R.id.vsConsumerName);
            office = view.findViewById(R.id.vsOffice);
            receivedOn = view.findViewById(R.id.vsReceivedOn);
            details = view.findViewById(R.id.vsDetails);
            status = view.findViewById(R.id.vsStatus);
            responseLayout = view.findViewById(R.id.vsResponseLayout);
            reply = view.findViewById(R.id.vsReply);
            respondOn = view.findViewById(R.id.vsRespondOn);
        }
    }
}
