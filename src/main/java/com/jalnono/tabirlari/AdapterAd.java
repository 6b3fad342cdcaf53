/*
 * Lists AdMenu entries in a RecyclerView, each as an image and a title. The image comes from the
 * entry's URL through Glide when the URL is non-empty, otherwise from its bundled icon resource.
 * Tapping the image opens a confirm dialog on the hosting Activity, and choosing Yes launches an
 * ACTION_VIEW intent for the entry's link, so the system picks whichever app handles that URI.
 */
package com.jalnono.tabirlari;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnono.tabirlari.model.AdMenu;

import java.util.ArrayList;
import java.util.List;

public class AdapterAd extends RecyclerView.Adapter<AdapterAd.ListViewHolder> {
    /**
     * The Activity's base context, used for Glide loads and for starting the link intent; because
     * it is not an Activity, openLink must add FLAG_ACTIVITY_NEW_TASK.
     */
    private Context _context;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so the count
     * and binding follow that list's contents.
     */
    List<AdMenu> fullArrayList = new ArrayList<>();
    private Activity activity;

    public AdapterAd(Activity mContext, List<AdMenu> fullArrayList) {
        this._context = mContext.getBaseContext();
        this.fullArrayList = fullArrayList;
        this.activity = mContext;
    }

    protected class ListViewHolder extends RecyclerView.ViewHolder {
        public ImageView appImage;
        public TextView appTitle;
        ListViewHolder(View itemView) {
            super(itemView);
            appImage = itemView.findViewById(R.id.app_image);
            appTitle = itemView.findViewById(R.id.app_title);
        }
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ((LayoutInflater)
                parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.adapter_ad, parent, false);

        return new ListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        final AdMenu item = fullArrayList.get(position);

        // A non-empty URL wins over the icon, so getAppIcon must return a valid resource id
        // whenever the URL is empty.
        if (!TextUtils.isEmpty(item.getImageURL())) Glide.with(_context).load(item.getImageURL()).centerCrop().into(holder.appImage);
        else holder.appImage.setImageResource(item.getAppIcon());

        holder.appTitle.setText(item.getTitle());

        holder.appImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so a holder
                // that has been moved or rebound opens the link of the entry it shows now.
                showAlert(fullArrayList.get(holder.getAdapterPosition()).getAppLink());
            }
        });

    }

    private void showAlert(String link) {
        // Built on the Activity rather than the base context, because an AlertDialog needs an
        // Activity window to show in.
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
        dlgAlert.setMessage("Do you want to get this app in Google play?");
        dlgAlert.setCancelable(true);
        dlgAlert.setPositiveButton("Yes", (dialog, which) -> {
            dialog.cancel();
            openLink(link);
        });

        dlgAlert.setNegativeButton("No", (dialog, which) -> dialog.cancel() );
        dlgAlert.create().show();
    }

    private void openLink(String link) {
        Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( link ) );
        // Required because the intent is started from a non-Activity context, which has no task to
        // launch into.
        browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity( browse );
    }

    @Override
    public int getItemCount() {
        return fullArrayList.size();
    }

}
