/*
 * Binds a list of AdModel entries into dialog rows, one row per entry. Each row loads the entry's
 * thumbnail URL into a square icon sized from Share.width, with the cardbg drawable as a
 * placeholder thumbnail. A Glide listener hides the row's progress bar when the load ends, whether
 * it worked or failed. Tapping a row starts an ACTION_VIEW intent on the entry's app link.
 */
package com.example.appcenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.appcenter.R;
import com.example.appcenter.model.AdModel;
import com.example.appcenter.utils.Share;

import java.util.ArrayList;
import java.util.List;

public class DialogImageAdapter extends RecyclerView.Adapter<DialogImageAdapter.ViewHolder> {

    private Context mContext;
    private String TAG = DialogImageAdapter.class.getSimpleName();
    /**
     * The constructor replaces this default list with the caller's list, so the caller's later
     * changes to that list show up in getItemCount and binding.
     */
    private List<AdModel> apps = new ArrayList<>();

    public DialogImageAdapter(Context mContext, List<AdModel> apps) {
        this.mContext = mContext;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_row_ad_data, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Holders are never recycled, so the Glide listener, which hides this holder's progress
        // bar, and the click handler, which captures position, can't act on a row that has since
        // been rebound to another entry.
        holder.setIsRecyclable(false);

        String imageUrl = apps.get(position).getThumb_image();

        // For example, if Share.width is 1080, size is 248 px: the icon is 248 × 248 and the
        // download label is 248 wide.
        final int size = (int) (Share.width * 0.23);

        ViewGroup.LayoutParams params_download = holder.downloadText.getLayoutParams();
        ViewGroup.LayoutParams params_icon = holder.icon.getLayoutParams();

        holder.icon.getLayoutParams().width = size;
        params_icon.height = size;
        params_download.width = size;
        holder.adImage.getLayoutParams().width = size / 2;
        // The ad badge is half the icon width, and its height keeps a 125:105 ratio with integer
        // division. With size 248, the badge is 124 wide and 124 × 105 / 125 = 104 high.
        holder.adImage.getLayoutParams().height = ((size / 2) * 105) / 125;

        Log.i(TAG, "onBindViewHolder: " + apps.get(position).getThumb_image());

        final RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(mContext)
                .load(R.drawable.cardbg);
        Glide.with(mContext).load(imageUrl).thumbnail(thumbnailRequest)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on and apply its normal result to the
                        // target, so this listener only hides the progress bar.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(holder.icon);



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uri.parse takes the link as given, so the activity that opens depends on what
                // kind of URI the AdModel holds.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getApp_link())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon,adImage;
        TextView downloadText;
        ProgressBar progressBar;
        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            downloadText = itemView.findViewById(R.id.tv_download);
            progressBar = itemView.findViewById(R.id.progressBar);
            adImage = itemView.findViewById(R.id.iv_ad);
        }
    }
}
