/*
 * Fills RecyclerView rows from a list of news items. Each row gets a title and a text from
 * getBinderAcNo. A "Link" item gets a title that opens a URL stored in its photo path. Any other
 * item gets a photo that Picasso loads and resizes. A description containing ".pdf" turns into a
 * button that opens it, and any other non-empty description is shown as text. The constructor
 * measures the screen once, and every bind reuses that size. The adapter keeps the caller's list
 * itself, not a copy, so getItemCount and each bind read it as it stands at that moment.
 */
package com.alroro.jvvnlproject.mAdapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mModel.NewsModel;
import com.alroro.jvvnlproject.mUtils.DialogUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdaptar extends RecyclerView.Adapter<NewsAdaptar.ViewHolder> {

    /**
     * An Activity is needed, not a plain Context, because the constructor reads its window manager
     * and the click handlers start activities from it.
     */
    private Activity context;
    private ArrayList<NewsModel> newsModels;
    /**
     * Target size in pixels for every photo, fixed at construction; a rotation or window change
     * after that is not reflected.
     */
    private int width, height;


    public NewsAdaptar(Activity context, ArrayList<NewsModel> newsModels) {
        this.context = context;
        this.newsModels = newsModels;
        // News images use the full screen width at half that height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.width = displayMetrics.widthPixels;
        // Integer division rounds odd widths down, e.g. a 1080-pixel screen gives 1080 by 540 and
        // a 721-pixel one gives 721 by 360.
        this.height = width / 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the anonymous click listeners below can capture it; each listener
        // keeps the item bound at that moment, not whatever later fills the row.
        final NewsModel model = newsModels.get(position);

        holder.dateTxTvw.setText(model.getBinderAcNo());
        // The news type must be non-null; the comparison ignores case, so "link" or "LINK" also
        // takes this branch.
        if (model.getNewsType().equalsIgnoreCase("Link")) {
            holder.headTxtVw.setText(model.getTitle());
            // Link news shows no photo, though a recycled row may still hold one
            holder.framLayout.setVisibility(View.GONE);
            // For link news the photo path holds the target URL
            holder.headTxtVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only at tap time, so a null photo path fails here, not during binding;
                    // the test is "contains", so the scheme may appear anywhere in the string and
                    // still pass.
                    if (model.getPhotoPath().contains("https://") || model.getPhotoPath().contains("http://")) {
                        Uri webpage = Uri.parse(model.getPhotoPath());
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                        context.startActivity(myIntent);
                    } else {
                        // Any path without an http or https scheme, empty included, gets only a
                        // short message instead of an intent.
                        DialogUtil.showToast("Link not found", context, false);
                    }
                }
            });
        } else {
            holder.headTxtVw.setText(model.getTitle());
            // A recycled row may still carry a link item's listener.
            holder.headTxtVw.setOnClickListener(null);
            holder.framLayout.setVisibility(View.VISIBLE);
            if (model.getPhotoPath() != null && !model.getPhotoPath().equalsIgnoreCase("")) {
                // Resized to the width and height computed once in the constructor. The check
                // above keeps null or empty paths away from Picasso. A recycled row may have
                // hidden the image for an item without a photo.
                holder.image.setVisibility(View.VISIBLE);
                // Picasso loads asynchronously and writes into whichever item the recycled
                // ImageView shows by then; the loader view is left as it was in this branch.
                Picasso.get().load(model.getPhotoPath()).resize(width, height).into(holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
                // The loader is hidden too, since no load will start that could finish it.
                holder.imgLoader.setVisibility(View.GONE);
            }
        }

        // A description containing ".pdf" is a document link shown as a button
        if (model.getDescription().contains(".pdf")) {
            holder.viewPdf.setVisibility(View.VISIBLE);
            holder.descTxtVw.setVisibility(View.GONE);
        } else if (!model.getDescription().equalsIgnoreCase("") && !model.getDescription().contains(".pdf")) {
            holder.viewPdf.setVisibility(View.GONE);
            holder.descTxtVw.setVisibility(View.VISIBLE);
            holder.descTxtVw.setText(model.getDescription());
        } else {
            holder.viewPdf.setVisibility(View.GONE);
            holder.descTxtVw.setVisibility(View.GONE);
        }
        // Set on every bind even when the button is hidden; the whole description is parsed as the
        // URI, so a PDF description has to be the full document address.
        holder.viewPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri flPath = Uri.parse(model.getDescription());
                Intent i = new Intent(Intent.ACTION_VIEW, flPath);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsModels.size();
    }

    /**
     * Looks up each row view once per inflated row, so binds reuse the references instead of
     * searching the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView headTxtVw;
        ProgressBar imgLoader;
        ImageView image;
        FrameLayout framLayout;
        TextView dateTxTvw;
        TextView descTxtVw;
        TextView txtLink;
        ImageView viewPdf;

        ViewHolder(View view) {
            super(view);
            headTxtVw = view.findViewById(R.id.headTxtVw);
            imgLoader = view.findViewById(R.id.imgLoader);
            image = view.findViewById(R.id.image);
            framLayout = view.findViewById(R.id.framLayout);
            dateTxTvw = view.findViewById(R.id.dateTxTvw);
            descTxtVw = view.findViewById(R.id.descTxtVw);
            txtLink = view.findViewById(R.id.txtLink);
            viewPdf = view.findViewById(R.id.viewPdf);
        }
    }


}
