/*
 * Feeds a RecyclerView of rowlayout rows, each with a label, an icon and an optional pending-count
 * text, and routes row taps to other screens. The type string picks the data source: empty or
 * "request" (case-insensitive) takes rows from the parallel personNames and image arrays, "emp"
 * uses the same arrays but looks up a pending value in tblModels by matching complaint type to the
 * label, and any other value takes rows from tblModels. getItemCount and onBindViewHolder use the
 * same type test, so the count matches the source being indexed. Taps are routed in the view
 * holder from the office id and user type stored in PreferenceUtil. The click handler reads the
 * tapped label from personNames, and labels containing "Shift" open a fixed message dialog instead
 * of a screen.
 */
package com.alroro.jvvnlproject.mAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mActivity.ComplaintListActivity;
import com.alroro.jvvnlproject.mActivity.NewConnectionListActivity;
import com.alroro.jvvnlproject.mActivity.NoCurrentListActivity;
import com.alroro.jvvnlproject.mActivity.ViewBill;
import com.alroro.jvvnlproject.mActivity.ViewServiceActivity;
import com.alroro.jvvnlproject.mModel.CompTblModel;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    /**
     * Drawable resource ids, read at the same position as personNames in the array-driven modes;
     * not read when rows come from tblModels, where each row gets ic_category.
     */
    private final int[] image;
    /**
     * Row labels; besides supplying text in the array modes, the click handler matches substrings
     * of these labels to pick a destination, so renaming an entry changes where its row leads.
     */
    private final String[] personNames;

    /**
     * Used to start activities, read PreferenceUtil and build the Shift dialog.
     */
    private final Context context;

    /**
     * Complaint rows: the whole data source when type is neither empty, "request" nor "emp", and a
     * lookup table of pending counts in "emp" mode.
     */
    private final ArrayList<CompTblModel> tblModels;
    /**
     * Mode selector, compared case-insensitively; it is also forwarded as the "type" extra to
     * several of the started screens.
     */
    private final String type;

    /**
     * In the array-driven modes, image must be at least as long as personNames, because both are
     * indexed by the same position.
     */
    public CustomAdapter(Context applicationContext, String[] personNames, int[] image, ArrayList<CompTblModel> tblModels, String type) {
        // The arrays and list are kept as references, so later changes to them show up on the next
        // bind or count.
        this.context = applicationContext;
        this.personNames = personNames;
        this.image = image;
        this.tblModels = tblModels;
        this.type = type;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; every
        // mode shares this one layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Empty or "request": label and icon come straight from the arrays and the pending text is
        // hidden.
        if (type.equalsIgnoreCase("") || type.equalsIgnoreCase("request")) {
            holder.name.setText(personNames[position]);
            holder.image.setImageResource(image[position]);
            holder.pendTxtVw.setVisibility(View.GONE);
            System.out.println("request part");
        } else if (type.equalsIgnoreCase("emp")) {
            System.out.println("emp part");
            holder.name.setText(personNames[position]);
            holder.image.setImageResource(image[position]);
            holder.pendTxtVw.setVisibility(View.VISIBLE);
            // The pending text is cleared before the search so a recycled row keeps no count from
            // an earlier binding when no model matches.
            holder.pendTxtVw.setText("");
            // Linear scan where the first model whose complaint type equals the label, ignoring
            // case, wins; later duplicates are skipped. Example: label X with models [Y, X, X]
            // shows the pending count of the second model.
            for (CompTblModel tblModel : tblModels) {
                if (tblModel.getComplaintType().equalsIgnoreCase(personNames[position])) {
                    holder.pendTxtVw.setText(tblModel.getPendingComplaint());
                    break;
                }
            }
        } else {
            System.out.println("else part");
            // Rows come from tblModels here: the label is the complaint type and the icon is the
            // fixed ic_category drawable.
            holder.name.setText(tblModels.get(position).getComplaintType());
            holder.image.setImageResource(R.drawable.ic_category);

            // An empty stored office id hides the pending text on every row in this mode.
            if (PreferenceUtil.getInstance(context).getOfficeid().equalsIgnoreCase("")) {

                holder.pendTxtVw.setVisibility(View.GONE);
            } else {
                // The position compared is personNames.length - 1, taken from the label array even
                // though rows here come from tblModels; with 4 labels, position 3 hides its count
                // and positions 0 to 2 show it.
                if (personNames.length - 1 == position) {
                    holder.pendTxtVw.setVisibility(View.GONE);
                } else {
                    holder.pendTxtVw.setVisibility(View.VISIBLE);
                    holder.pendTxtVw.setText(tblModels.get(position).getPendingComplaint());
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // Mirrors the branches of onBindViewHolder: both array modes count labels, and every other
        // type counts tblModels.
        if (type.equalsIgnoreCase("") || type.equalsIgnoreCase("request")) {
            return personNames.length;
        } else if (type.equalsIgnoreCase("emp")) {
            return personNames.length;
        } else {
            return tblModels.size();
        }
    }


    /**
     * Inner, non-static class so its click listener can reach the adapter's context, type,
     * personNames and showDialog.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;
        TextView pendTxtVw;

        MyViewHolder(View view) {
            super(view);
            // The three views are looked up once per inflated row and reused on every later bind.
            name = view.findViewById(R.id.meter_request);
            image = view.findViewById(R.id.image);
            pendTxtVw = view.findViewById(R.id.pendTxtVw);

            // One listener per holder; it reads getAdapterPosition at tap time, so the index
            // reflects the row's current position rather than the one it was created for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Routing first splits on the stored office id: empty leads to the bill and
                    // service-request screens, non-empty to the complaint lists.
                    if (PreferenceUtil.getInstance(context).getOfficeid().equalsIgnoreCase("")) {

                        // type is trimmed only here, so a type made of spaces counts as empty for
                        // taps but not for binding or counting.
                        if (type.trim().equalsIgnoreCase("")) {

                            // contains is case-sensitive, so only labels with "Shift" in that
                            // exact case open the dialog.
                            if (personNames[getAdapterPosition()].contains("Shift")) {
                                showDialog();

                            } else {
                                // Sends the zero-based row position as a string under "position",
                                // not an id.
                                context.startActivity(new Intent(context, ViewBill.class)
                                        .putExtra("position", String.valueOf(getAdapterPosition()))
                                        .putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            }
                        } else {
                            // The id sent on is the one-based row position: tapping the third row
                            // sends "3".
                            String id = String.valueOf(getAdapterPosition() + 1);


                            if (personNames[getAdapterPosition()].contains("Shift")) {
                                showDialog();

                            } else {
                                context.startActivity(new Intent(context, ViewServiceActivity.class)
                                        .putExtra("id", id)
                                        .putExtra("title", personNames[getAdapterPosition()])
                                        .putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            }


                        }
                    } else {

                        // Compares the stored user type with the literal "6" using equals, so case
                        // and surrounding spaces matter.
                        if (PreferenceUtil.getInstance(context).getUserType().equals("6")) {

                            // Checks run in order and the first match wins, so a label holding
                            // both "Bill" and "Correction" never reaches the later keyword tests.
                            if (personNames[getAdapterPosition()].contains("Bill") && personNames[getAdapterPosition()].contains("Correction")) {
                                context.startActivity(new Intent(context, ComplaintListActivity.class)
                                        .putExtra("id", "1").putExtra("title", personNames[getAdapterPosition()]).putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else if (personNames[getAdapterPosition()].contains("Load")) {
                                context.startActivity(new Intent(context, ComplaintListActivity.class).putExtra("id", "5").putExtra("title", personNames[getAdapterPosition()])
                                        .putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else if (personNames[getAdapterPosition()].contains("Meter")) {
                                context.startActivity(new Intent(context, ComplaintListActivity.class).putExtra("id", "2").putExtra("title", personNames[getAdapterPosition()])
                                        .putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else if (personNames[getAdapterPosition()].contains("New")) {
                                // Opened with only the type and handler extras, no id or title.
                                Intent intent = new Intent(context, NewConnectionListActivity.class);
                                intent.putExtra("type", type);
                                intent.putExtra("ActivityNickNameHandler", "ServiceRequestActivity");
                                context.startActivity(intent);
                            } else if (personNames[getAdapterPosition()].equalsIgnoreCase("Payment History")) {
                                // History screens get the stored consumer id, an "isemployee"
                                // value of "yes" and a "profile" value selecting payment or bill
                                // history instead of an id and title.
                                context.startActivity(new Intent(context, ViewBill.class)
                                        .putExtra("consumer_id", PreferenceUtil.getInstance(context).getconsumer_id())
                                        .putExtra("isemployee", "yes").putExtra("profile", "payment_history"));
                            } else if (personNames[getAdapterPosition()].equalsIgnoreCase("Bill History")) {

                                context.startActivity(new Intent(context, ViewBill.class)
                                        .putExtra("consumer_id", PreferenceUtil.getInstance(context).getconsumer_id())
                                        .putExtra("isemployee", "yes").putExtra("profile", "bill_history"));
                            } else if (personNames[getAdapterPosition()].equalsIgnoreCase("View  Complaints")) {
                                // Matched against the exact label text, double space included,
                                // ignoring case.
                                context.startActivity(new Intent(context, NoCurrentListActivity.class).putExtra("id", "8").putExtra("title", personNames[getAdapterPosition()])
                                        .putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else {
                                // Fallback maps further keywords to ids in order; a label matching
                                // none still opens ComplaintListActivity, with an empty id.
                                String id = "";
                                if (personNames[getAdapterPosition()].contains("Bill") && personNames[getAdapterPosition()].contains("Correction")) {
                                    id = "1";
                                } else if (personNames[getAdapterPosition()].contains("Category")) {
                                    id = "7";
                                } else if (personNames[getAdapterPosition()].contains("Disconnection")) {
                                    id = "3";
                                } else if (personNames[getAdapterPosition()].contains("Load")) {
                                    id = "5";
                                } else if (personNames[getAdapterPosition()].contains("Meter")) {
                                    id = "2";
                                } else if (personNames[getAdapterPosition()].contains("Name")) {
                                    id = "6";
                                } else if (personNames[getAdapterPosition()].contains("Reconnection")) {
                                    id = "4";
                                }
                                context.startActivity(new Intent(context, ComplaintListActivity.class).putExtra("id", id).putExtra("title", personNames[getAdapterPosition()])
                                        .putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            }
                        } else {

                            // Two independent if chains follow: the first maps keywords to
                            // ComplaintListActivity ids, the second handles the exact history
                            // labels; unlike the user type "6" branch, a label matching neither
                            // starts nothing.
                            if (personNames[getAdapterPosition()].contains("Bill") && personNames[getAdapterPosition()].contains("Correction")) {
                                context.startActivity(new Intent(context, ComplaintListActivity.class)
                                        .putExtra("id", "1").putExtra("title", personNames[getAdapterPosition()])
                                        .putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else if (personNames[getAdapterPosition()].contains("Category")) {
                                context.startActivity(new Intent(context, ComplaintListActivity.class)
                                        .putExtra("id", "7").putExtra("title", personNames[getAdapterPosition()])
                                        .putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else if (personNames[getAdapterPosition()].contains("Disconnection")) {
                                context.startActivity(new Intent(context, ComplaintListActivity.class)
                                        .putExtra("id", "3").putExtra("title", personNames[getAdapterPosition()])
                                        .putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else if (personNames[getAdapterPosition()].contains("Load")) {
                                context.startActivity(new Intent(context, ComplaintListActivity.class)
                                        .putExtra("id", "5").putExtra("title", personNames[getAdapterPosition()])
                                        .putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else if (personNames[getAdapterPosition()].contains("Meter")) {
                                context.startActivity(new Intent(context, ComplaintListActivity.class)
                                        .putExtra("id", "2").putExtra("title", personNames[getAdapterPosition()])
                                        .putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else if (personNames[getAdapterPosition()].contains("Name")) {
                                context.startActivity(new Intent(context, ComplaintListActivity.class)
                                        .putExtra("id", "6").putExtra("title", personNames[getAdapterPosition()])
                                        .putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else if (personNames[getAdapterPosition()].contains("Reconnection")) {
                                context.startActivity(new Intent(context, ComplaintListActivity.class)
                                        .putExtra("id", "4").putExtra("title", personNames[getAdapterPosition()])
                                        .putExtra("type", type).putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));

                            }
                            if (personNames[getAdapterPosition()].equalsIgnoreCase("Payment History")) {
                                context.startActivity(new Intent(context, ViewBill.class)
                                        .putExtra("consumer_id", PreferenceUtil.getInstance(context).getconsumer_id())
                                        .putExtra("isemployee", "yes").putExtra("profile", "payment_history"));
                            } else if (personNames[getAdapterPosition()].equalsIgnoreCase("Bill History")) {
                                context.startActivity(new Intent(context, ViewBill.class)
                                        .putExtra("consumer_id", PreferenceUtil.getInstance(context).getconsumer_id())
                                        .putExtra("isemployee", "yes").putExtra("profile", "bill_history"));
                            }
                        }


                    }
                }
            });


        }
    }

    public void showDialog() {
        // A fresh untitled Dialog is built on each call from the dialog_message layout and
        // dismissed from its Okay button.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        TextView before_request = dialog.findViewById(R.id.before_request);
        TextView requestId = dialog.findViewById(R.id.requestId);
        TextView docs = dialog.findViewById(R.id.docs);
        before_request.setText("Dear customer, your Request for Shift Connection Change has been registered successfully with request number :");
        // Hiding the request-number view leaves the message ending at its colon with no number
        // after it.
        requestId.setVisibility(View.GONE);

        // The documents text comes from the documents_shift string resource.
        docs.setText(context.getResources().getString(R.string.documents_shift));
        Button btnOkay = dialog.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
