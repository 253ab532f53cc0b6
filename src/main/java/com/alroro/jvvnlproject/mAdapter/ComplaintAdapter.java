/*
 * Binds each Complaintmodel to an adapter_complaint row, copying seven text fields into the views
 * cached by ViewHolder. The adapter keeps the list it is given and reads it by position, so that
 * list's size and order are what the RecyclerView shows.
 */
package com.alroro.jvvnlproject.mAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mModel.Complaintmodel;

import java.util.ArrayList;

/**
 * Lists the complaints of one consumer, one row per Complaintmodel in list order.
 */
public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Complaintmodel> models;

    /**
     * consumerId names the consumer whose complaints these are; the rows themselves carry all
     * they show.
     */
    public ComplaintAdapter(Context context, ArrayList<Complaintmodel> models, String consumerId) {
        this.context = context;
        // The same list object the caller passed, not a copy; later changes to it appear only when
        // rows are bound again.
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_complaint, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Complaintmodel model = models.get(position);
        // The complaint number goes into the view held as requestNo, while ComplaintID goes to
        // complaintId.
        holder.requestNo.setText(model.getComplaintNo());
        holder.complaintId.setText(model.getComplaintID());
        holder.category.setText(model.getCategory());
        holder.kNo.setText(model.getKNo());
        holder.consumerName.setText(model.getConsumerName());
        holder.dateTime.setText(model.getDateTime());
        holder.status.setText(model.getComplaintStatus());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Looks up each row's seven TextViews once, when the row is created, so binding only sets
     * text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView requestNo;
        TextView complaintId;
        TextView category;
        TextView kNo;
        TextView consumerName;
        TextView dateTime;
        TextView status;

        ViewHolder(View view) {
            super(view);
            requestNo = view.findViewById(R.id.cmpRequestNo);
            complaintId = view.findViewById(R.id.cmpComplaintId);
            category = view.findViewById(R.id.cmpCategory);
            kNo = view.findViewById(R.id.cmpKNo);
            consumerName = view.findViewById(R.id.cmpConsumerName);
            dateTime = view.findViewById(R.id.cmpDateTime);
            status = view.findViewById(R.id.cmpStatus);
        }
    }
}
