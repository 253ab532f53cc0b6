/*
 * Binds each ConnectionModel to an adapter_connection row, one row per item in list order.
 * ViewHolder finds the seven TextViews once per inflated row, and onBindViewHolder fills them,
 * building the address from three model fields.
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
import com.alroro.jvvnlproject.mModel.ConnectionModel;

import java.util.ArrayList;

/**
 * Lists the new-connection applications of the signed-in consumer with their status.
 */
public class ConnectionAdapar extends RecyclerView.Adapter<ConnectionAdapar.ViewHolder> {

    private Context context;
    /**
     * Held by reference as passed in; getItemCount and binding read it directly.
     */
    private ArrayList<ConnectionModel> models;

    public ConnectionAdapar(Context context, ArrayList<ConnectionModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_connection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ConnectionModel model = models.get(position);
        holder.requestId.setText(model.getRequestID());
        // The application id shown is the model's NewConnectionID, while requestId shows
        // RequestID.
        holder.applicationId.setText(model.getNewConnectionID());
        holder.name.setText(model.getName());
        holder.coName.setText(model.getCoName());
        // House number, area and city are joined with single spaces; string concatenation turns a
        // null part into the text "null", as in "12 null Ward 4".
        holder.address.setText(model.getConnectionHouseNo() + " " + model.getConnectionArea() + " " + model.getConnectionCity());
        holder.status.setText(model.getConnectionStatus());
        holder.remarks.setText(model.getRemarks());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView requestId;
        TextView applicationId;
        TextView name;
        TextView coName;
        TextView address;
        TextView status;
        TextView remarks;

        /**
         * Runs once per inflated row; the ids carry a con prefix, distinct from the cmp ids of the
         * complaint row.
         */
        ViewHolder(View view) {
            super(view);
            requestId = view.findViewById(R.id.conRequestId);
            applicationId = view.findViewById(R.id.conApplicationId);
            name = view.findViewById(R.id.conName);
            coName = view.findViewById(R.id.conCoName);
            address = view.findViewById(R.id.conAddress);
            status = view.findViewById(R.id.conStatus);
            remarks = view.findViewById(R.id.conRemarks);
        }
    }
}
