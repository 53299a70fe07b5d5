/*
 * Shows a list of picture tiles, each with a name, where tapping a tile plays a looping sound and
 * swaps the picture for a frame animation until it is tapped again. The click listener set in
 * onBindViewHolder stops any current playback, then flips the adapter-wide selectposition and
 * calls notifyItemChanged, so the rebind shows the pause icon and starts the animation for the
 * selected row. Only one MediaPlayer and one AnimationDrawable are held at a time, in fields
 * shared by all rows.
 */
package com.calritor.flashlight.LED.torch.mobile.call.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritor.flashlight.LED.torch.mobile.call.R;

public class BikeAdap extends RecyclerView.Adapter<BikeAdap.MyViewHolder> {

    /**
     * imageIDs, name, sirenIds and frameIds are read at the same position, and the item count
     * comes from imageIDs, so each of the other arrays must be at least as long.
     */
    private int[] imageIDs;
    private Context context;
    private int[] sirenIds;
    public MediaPlayer mediaPlayer;
    /**
     * Adapter position of the row now playing, or -1 when nothing is selected.
     */
    private int selectposition = -1;
    int[] frameIds;
    /**
     * True only while frameAnimation has been started and not yet stopped, so stop is never called
     * on an animation that was not started.
     */
    private Boolean startAnim = false;
    public AnimationDrawable frameAnimation;
    private String[] name;

    public BikeAdap(Context context, int[] imageIDs, String[] name, int[] sirenIds, int[] frameIds) {
        this.context = context;
        this.imageIDs = imageIDs;
        this.sirenIds = sirenIds;
        this.frameIds = frameIds;
        this.name = name;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_display_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.ivImage.setImageResource(imageIDs[position]);
        holder.tvName.setText(name[position]);

        // Playback state lives in the adapter, not the holder, so a tap first stops whatever row
        // is playing before deciding what this row does.
        holder.ivImage.setOnClickListener(view -> {

            if(mediaPlayer!=null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;

                if(startAnim){
                    startAnim = false;
                    frameAnimation.stop();
                }
            }

            // A visible play icon means this row was not the selected one, so it becomes the
            // playing row; otherwise it was already playing and is turned off.
            if (holder.ivPlay.getVisibility() == View.VISIBLE) {

                mediaPlayer = null;
                if(mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(context, sirenIds[position]);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
                // Rebinding the old selection resets it to the play icon, then rebinding the new
                // one shows pause and starts its animation.
                notifyItemChanged(selectposition);
                selectposition = position;
                notifyItemChanged(selectposition);
            } else if (holder.ivPause.getVisibility() == View.VISIBLE) {

                if(mediaPlayer!=null && mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;

                    if(startAnim){
                        startAnim = false;
                        frameAnimation.stop();
                    }
                }

                // This row is reset directly, without a rebind, so the icons and the static image
                // are restored right away.
                selectposition = -1;
                holder.ivPlay.setVisibility(View.VISIBLE);
                holder.ivPause.setVisibility(View.INVISIBLE);
                holder.ivImage.setImageResource(imageIDs[position]);
            }
        });

        // Only the selected row gets the animated drawable; every other row keeps the static image
        // set above.
        if (selectposition == position) {

            holder.ivPlay.setVisibility(View.INVISIBLE);
            holder.ivPause.setVisibility(View.VISIBLE);

            Resources res = context.getResources();
            // frameIds entries must be animation drawables, because the posted runnable casts the
            // ImageView's drawable to AnimationDrawable.
            Drawable drawable = res.getDrawable(frameIds[position]);
            holder.ivImage.setImageDrawable(drawable);

            // Get the image drawable, which has been compiled to an AnimationDrawable object.
            holder.ivImage.post(new Runnable() {
                // Runs later on the view's message queue, after binding returns, and stores the
                // animation so a later tap can stop it.
                public void run() {
                    frameAnimation = (AnimationDrawable) holder.ivImage.getDrawable();
                    startAnim = true;
                    frameAnimation.start();
                }
            });

        } else {
            holder.ivPlay.setVisibility(View.VISIBLE);
            holder.ivPause.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return imageIDs.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPlay,ivPause;
        private ImageView ivImage;
        TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.ivImage);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            ivPause = itemView.findViewById(R.id.ivPause);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
