/*
 * Shows a connection's payments as rows of adapter_view_payment_history and lets each row open a
 * receipt screen. onCreateViewHolder inflates a row, and the holder finds its nine TextViews and
 * installs its click listener once. onBindViewHolder copies one payment's fields into those views
 * on every bind. The holder is an inner class, so its listener reaches the adapter's context and
 * models when it is tapped. The list is shared with the caller rather than copied.
 */
package com.alroro.jvvnlproject.mAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mActivity.BillReceiptDetails;
import com.alroro.jvvnlproject.mModel.PaymentViewHistoryModel;

import java.util.ArrayList;

/**
 * Lists the payments of a connection. Tapping a row opens BillReceiptDetails with that payment
 * as the Serializable extra "model".
 */
public class ViewPaymentHistoryAdapter extends RecyclerView.Adapter<ViewPaymentHistoryAdapter.ViewHolder> {

    private Context context;
    /**
     * Bound rows and tapped rows both index this list by adapter position, so binding and tapping
     * always read the same entry.
     */
    private ArrayList<PaymentViewHistoryModel> models;

    /**
     * lastModel is the last payment the caller parsed; it is also in models, from which every row
     * is drawn.
     */
    public ViewPaymentHistoryAdapter(Context context, ArrayList<PaymentViewHistoryModel> models, PaymentViewHistoryModel lastModel) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_payment_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentViewHistoryModel model = models.get(position);
        holder.receiptNo.setText(model.getReceiptNo());
        holder.receiptDate.setText(model.getReceiptDate());
        holder.kno.setText(model.getKno());
        holder.amountPaid.setText(model.getAmountPaid());
        holder.paymentMode.setText(model.getPaymentMode());
        // Month and year go into one field, separated by one space, as in the bill-history rows.
        holder.billMonth.setText(model.getBillMonth() + " " + model.getBillYear());
        holder.billNo.setText(model.getBillNo());
        holder.referenceNo.setText(model.getReferenceNo());
        holder.paymentStatus.setText(model.getPaymentStatus());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows, so no row can be tapped and no receipt screen can be
        // opened.
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView receiptNo;
        TextView receiptDate;
        TextView kno;
        TextView amountPaid;
        TextView paymentMode;
        TextView billMonth;
        TextView billNo;
        TextView referenceNo;
        TextView paymentStatus;

        ViewHolder(View view) {
            super(view);
            receiptNo = view.findViewById(R.id.vphReceiptNo);
            receiptDate = view.findViewById(R.id.vphReceiptDate);
            kno = view.findViewById(R.id.vphKno);
            amountPaid = view.findViewById(R.id.vphAmountPaid);
            paymentMode = view.findViewById(R.id.vphPaymentMode);
            billMonth = view.findViewById(R.id.vphBillMonth);
            billNo = view.findViewById(R.id.vphBillNo);
            referenceNo = view.findViewById(R.id.vphReferenceNo);
            paymentStatus = view.findViewById(R.id.vphPaymentStatus);

            // The position is read at tap time, so the row opens the payment it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION comes back when the row has been removed, or when the data
                    // changed and the layout is not yet redone. The tap is then ignored rather
                    // than opening a wrong or missing entry.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The payment travels as a Serializable extra, so BillReceiptDetails receives
                    // a copy of it, not this object. Starting an activity from a non-Activity
                    // Context needs FLAG_ACTIVITY_NEW_TASK, which is not set here, so the context
                    // passed in is expected to be an Activity.
                    context.startActivity(new Intent(context, BillReceiptDetails.class).putExtra("model", models.get(position)));
                }
            });
        }
    }
}
