/*
 * Shows new-connection requests in item_new_connection rows and opens a details screen for the
 * tapped one. Each bind copies the model's name, co-name, request id, status, request date, mobile
 * number and a one-line address into the holder's text views. A tap passes the whole model under
 * the extra "new_connection_model", which needs NewConnectionModel to be Serializable or
 * Parcelable for putExtra to accept it. It then finishes the hosting Activity, so the list closes
 * when the details open.
 */
package com.alroro.jvvnlproject.mAdapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mActivity.NewConnectionDetailsActivity;
import com.alroro.jvvnlproject.mModel.NewConnectionModel;

import java.util.ArrayList;

public class NewConnectionAdapter extends RecyclerView.Adapter<NewConnectionAdapter.Viewholder> {
    /**
     * An Activity rather than a plain Context because the click handler calls finish on it.
     */
    Activity context;
    private ArrayList<NewConnectionModel> models;
    /**
     * Scratch reference overwritten on every bind; the click handler does not read it but fetches
     * the model again by position.
     */
    private NewConnectionModel model;
    public NewConnectionAdapter(Activity context, ArrayList<NewConnectionModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_connection,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int i) {
        model = models.get(i);
        viewholder.name.setText(model.getName());
        viewholder.coname.setText(model.getCoName());
        // Address parts are joined with single spaces in house, street, area, city, landmark, pin
        // order; by string concatenation a null part appears as the text "null".
        viewholder.address.setText(model.getConnectionHouseNo()+" "+model.getConnectionStreet()+" "
                +model.getConnectionArea()+" "+model.getConnectionCity()+" "+model.getConnectionLandmark()+" "
                +model.getConnectionPinCode());
        viewholder.requestTxtVw.setText(model.getRequestID());
        viewholder.connectionStatusTxtVw.setText(model.getConnectionStatus());
        viewholder.requestdateTxtVw.setText(model.getRequestDate());
        viewholder.mobileTxtVw.setText(model.getMobileNo());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class Viewholder extends RecyclerView.ViewHolder{
        TextView name, coname, address, requestTxtVw, connectionStatusTxtVw, requestdateTxtVw, mobileTxtVw;


        public Viewholder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nameTxtVw);
            coname = itemView.findViewById(R.id.coNameTxtVw);
            address = itemView.findViewById(R.id.connectionAddressTxtVw);
            requestTxtVw = itemView.findViewById(R.id.requestTxtVw);
            connectionStatusTxtVw = itemView.findViewById(R.id.connectionStatusTxtVw);
            requestdateTxtVw = itemView.findViewById(R.id.requestdateTxtVw);
            mobileTxtVw = itemView.findViewById(R.id.mobileTxtVw);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // getAdapterPosition is read at tap time, so the model sent is the one at the
                   // row's current position in models.
                   NewConnectionModel modelss = models.get(getAdapterPosition());
                    context.startActivity(new Intent(context, NewConnectionDetailsActivity.class).putExtra("new_connection_model", modelss));
                    // finish runs right after startActivity, so the list screen is removed and
                    // back from the details screen does not return to it.
                    context.finish();
                }
            });
        }
    }
}
