/*
 * Binds a list of DemandModel entries to adaptar_demand rows, one row per list element, showing
 * the detail id, charge code and amount. The list is kept as a reference and read on each bind and
 * count, so after changing it the caller has to notify the adapter for the rows to refresh.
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
import com.alroro.jvvnlproject.mModel.DemandModel;

import java.util.ArrayList;

public class DemandAdaptar extends RecyclerView.Adapter<DemandAdaptar.ViewHolder> {

    private Context context;
    private ArrayList<DemandModel> demandModels;

    public DemandAdaptar(Context context, ArrayList<DemandModel> demandModels) {
        this.context = context;
        this.demandModels = demandModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adaptar_demand, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.idTxtVw.setText(demandModels.get(position).getDemandDetailID());
        holder.chargeCode.setText(demandModels.get(position).getChargeCode());
        // The amount follows the literal prefix "Amount | ", so an amount of 250 shows as "Amount
        // | 250".
        holder.amtTxtVw.setText("Amount | "+demandModels.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        return demandModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView idTxtVw, chargeCode, amtTxtVw;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // View lookups run once per inflated row and are reused across binds.
            idTxtVw = itemView.findViewById(R.id.idTxtVw);
            chargeCode = itemView.findViewById(R.id.chargeCode);
            amtTxtVw = itemView.findViewById(R.id.amtTxtVw);
        }
    }
}
