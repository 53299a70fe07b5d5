/*
 * Shows splash-screen ad rows from a list of AdModel. Each row shows the app name and loads its
 * thumbnail into a larger ad image, with the cardbg drawable as a placeholder. A Glide listener
 * hides the progress bar and keeps the image frame visible once the load ends. A tap on the image,
 * not the whole row, opens the app link with an ACTION_VIEW intent.
 */
package com.example.appcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.appcenter.R;
import com.example.appcenter.model.AdModel;

import java.util.ArrayList;
import java.util.List;

public class SplashAdAdapter extends RecyclerView.Adapter<SplashAdAdapter.ViewHolder> {

    Context context;
    List<AdModel> ads = new ArrayList<>();

    public SplashAdAdapter(Context context, List<AdModel> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.splash_row_ad_data, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Holders are not recycled, so the load listener and the click handler, which keep a
        // reference to this holder and this position, always stay tied to the entry they were
        // bound for.
        holder.setIsRecyclable(false);

        // The frame is made visible before the load starts, so the placeholder thumbnail has
        // somewhere to appear while the real image downloads.
        holder.adImageFrame.setVisibility(View.VISIBLE);

        // The name text is set now, but the label is only made visible in onResourceReady. If the
        // load fails, the label keeps whatever visibility the layout or an earlier bind gave it.
        holder.appName.setText(ads.get(position).getName());

        final RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(context)
                .load(R.drawable.cardbg);


        Glide.with(context)
                .load(ads.get(position).getThumb_image())
                .thumbnail(thumbnailRequest)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.adImageFrame.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide still show its error or fallback handling on
                        // the target, as it normally would.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.adImageFrame.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.appName.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(holder.adImage);

        // The listener sits on the image only, so taps on the name or the space around the image
        // do nothing.
        holder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is started from the adapter's context with no extra flags, so the
                // caller provides a context that can start activities.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(position).getApp_link())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    /**
     * Looks up every view of splash_row_ad_data once. Binding uses the image, frame, progress bar
     * and name label.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView adImage, cornerAd;
        RelativeLayout adImageFrame, adImageLayout;
        ProgressBar progressBar;
        TextView appName;
        LinearLayout mainLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.iv_ad_image);
            adImageFrame = itemView.findViewById(R.id.fl_ad_image);
            cornerAd = itemView.findViewById(R.id.iv_corner_ad);
            progressBar = itemView.findViewById(R.id.progressBar);
            appName = itemView.findViewById(R.id.tv_app_name);
            mainLayout = itemView.findViewById(R.id.sfl_main);
            adImageLayout = itemView.findViewById(R.id.rll_ad_image);
        }
    }
}
