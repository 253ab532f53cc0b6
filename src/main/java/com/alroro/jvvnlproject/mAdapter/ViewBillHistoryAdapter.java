/*
 * Binds a list of bill-history models to rows of adapter_view_bill_history. RecyclerView calls
 * onCreateViewHolder to inflate a row and look up its eleven TextViews once. It then calls
 * onBindViewHolder for each position to copy one model's fields into those views, and getItemCount
 * tells it how many positions exist. The adapter keeps the list it is given by reference, so it
 * shares that list with whoever built it.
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
import com.alroro.jvvnlproject.mModel.ViewBillHistoryModel;

import java.util.ArrayList;

/**
 * Lists the past bills of a connection, one row per bill.
 */
public class ViewBillHistoryAdapter extends RecyclerView.Adapter<ViewBillHistoryAdapter.ViewHolder> {

    private Context context;
    /**
     * Stored by reference, not copied, so changes the caller makes to this list reach the screen
     * only after the adapter is notified of them.
     */
    private ArrayList<ViewBillHistoryModel> models;

    public ViewBillHistoryAdapter(Context context, ArrayList<ViewBillHistoryModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout parameters be resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_bill_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewBillHistoryModel model = models.get(position);
        holder.kNo.setText(model.getKNo());
        holder.billNo.setText(model.getBillNo());
        // Month and year share one field, joined by a single space: a month M and a year Y show as
        // "M Y".
        holder.billMonth.setText(model.getBillMonth() + " " + model.getBillYear());
        holder.billPeriod.setText(model.getBillPeriod());
        holder.billAmount.setText(model.getBillAmount());
        holder.previousDue.setText(model.getPreviousDueAmount());
        holder.latePayment.setText(model.getLatePaymentCharge());
        holder.consumption.setText(model.getConsumption());
        holder.consumptionKvah.setText(model.getConsumptionKVAH());
        holder.consumptionKva.setText(model.getConsumptionKVA());
        holder.billStatus.setText(model.getPaymentStatus());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; the list must not be null, since size() is called on it
        // directly.
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView kNo;
        TextView billNo;
        TextView billMonth;
        TextView billPeriod;
        TextView billAmount;
        TextView previousDue;
        TextView latePayment;
        TextView consumption;
        TextView consumptionKvah;
        TextView consumptionKva;
        TextView billStatus;

        /**
         * Each view is looked up once, when the holder is created, and reused on every later bind
         * of this recycled row.
         */
        ViewHolder(View view) {
            super(view);
            kNo = view.findViewById(R.id.vbhKNo);
            billNo = view.findViewById(R.id.vbhBillNo);
            billMonth = view.findViewById(R.id.vbhBillMonth);
            billPeriod = view.findViewById(R.id.vbhBillPeriod);
            billAmount = view.findViewById(R.id.vbhBillAmount);
            previousDue = view.findViewById(R.id.vbhPreviousDue);
            latePayment = view.findViewById(R.id.vbhLatePayment);
            consumption = view.findViewById(R.id.vbhConsumption);
            consumptionKvah = view.findViewById(R.id.vbhConsumptionKvah);
            consumptionKva = view.findViewById(R.id.vbhConsumptionKva);
            billStatus = view.findViewById(R.id.vbhBillStatus);
        }
    }
}
