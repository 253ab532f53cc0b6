/*
 * Shows one row per no-current record, with six text fields copied straight from the model.
 * Binding only writes text. It sets no visibility and no click listeners, so a recycled row needs
 * nothing reset. The constructor prints the list size to standard output, so the list must be
 * non-null from the start.
 */
package com.alroro.jvvnlproject.mAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mModel.NoCurrentModel;

import java.util.ArrayList;

public class NocurrentAdaptar extends RecyclerView.Adapter<NocurrentAdaptar.ViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, and getItemCount and each bind read it directly.
     */
    private ArrayList<NoCurrentModel> models;


    public NocurrentAdaptar(Context context, ArrayList<NoCurrentModel> models) {
        this.context = context;
        this.models = models;
        // Dereferences the list at once; a null list fails here with a NullPointerException rather
        // than later during layout.
        System.out.println(" No current model" + this.models.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_current_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoCurrentModel model = models.get(position);
        // Concatenating with "" builds a String whatever the getter returns, so the CharSequence
        // form of setText is used and a null value shows as the word "null".
        holder.complaintStatus.setText("" + model.getComplaintStatus());
        holder.consumerName.setText("" + model.getConsumerName());
        holder.dateTime.setText("" + model.getDateTime());
        holder.kNo.setText("" + model.getKNo());
        holder.mobileNo.setText("" + model.getMobileNo());
        holder.request_id.setText("" + model.getRequestID());

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Holds the six text views found once per inflated row, so each bind writes into them without
     * searching the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView request_id;
        TextView complaintStatus;
        TextView mobileNo;
        TextView dateTime;
        TextView kNo;
        TextView consumerName;
        LinearLayout responseLayout;


        ViewHolder(View view) {
            super(view);
            request_id = view.findViewById(R.id.request_id);
            complaintStatus = view.findViewById(R.id.complaintStatus);
            mobileNo = view.findViewById(R.id.mobileNo);
            dateTime = view.findViewById(R.id.dateTime);
            kNo = view.findViewById(R.id.kNo);
            consumerName = view.findViewById(R.id.consumerName);
        }
    }
}
