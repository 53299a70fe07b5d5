/*
 * Shows a strip of colour choices whose first cell is a "no colour" image and whose remaining
 * cells are colour swatches. getItemViewType picks the cell type from the position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder wires the clicks. A click
 * moves the shared selectposition, rebinds the old and new cells, updates pickercolor for
 * swatches, and then tells the listener.
 */
package com.calritor.flashlight.LED.torch.mobile.call.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calritor.flashlight.LED.torch.mobile.call.R;

public class ColorAdap extends RecyclerView.Adapter {

    private Context context;
    private int[] colorSelection;
    /**
     * Position of the chosen cell, or -1 before any tap; only swatch cells show a mark for it.
     */
    private int selectposition = -1;
    /**
     * Resolved ARGB colour of the last tapped swatch; tapping position 0 leaves it unchanged, and
     * it stays 0 until a swatch is tapped.
     */
    public int pickercolor = 0;
    ItemListner listener;

    public ColorAdap(Context context, int[] colorSelection, ItemListner listener) {
        this.context = context;
        this.colorSelection = colorSelection;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, so 0 is the no-colour image cell and 1 is a swatch.
        switch (viewType) {

            /*for image type layout view creation*/
            case 0:
                View viewNoColor = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_no_color_image, parent, false);
                return new ImageTypeViewHolder(viewNoColor);

            /*for Color type layout view creation*/
            case 1:
                View viewSelectColor = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_select_color, parent, false);
                return new ColorTypeViewHolder(viewSelectColor);

            // getItemViewType only returns 0 or 1, so this branch is not reached by this adapter's
            // own types.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {

            case 0:

                /*image type*/
                final ImageTypeViewHolder noColorHolder = (ImageTypeViewHolder) holder;
                noColorHolder.ivNocolorImage.setOnClickListener(view -> {

                    // The previous cell is rebound to drop its mark before selectposition moves to
                    // this cell.
                    notifyItemChanged(selectposition);
                    selectposition = position;
                    notifyItemChanged(selectposition);

                    // Notify
                    if (listener != null)
                        listener.onViewClciked(view, position);
                });

                break;

            case 1:

                /*color type*/
                final ColorTypeViewHolder colorHolder = (ColorTypeViewHolder) holder;
                // Entries hold colour resource ids and are resolved here; entry 0 is never drawn,
                // because position 0 is the image cell, so an array of 5 gives one image cell and
                // 4 swatches.
                colorHolder.lvColor.setBackgroundColor(context.getResources().getColor(colorSelection[position]));
                colorHolder.ivSelected.setVisibility(View.INVISIBLE);

                colorHolder.lvColor.setOnClickListener(view -> {

                    notifyItemChanged(selectposition);
                    selectposition = position;
                    notifyItemChanged(selectposition);
                    // The colour is stored before the listener runs, so the listener can read
                    // pickercolor.
                    pickercolor = context.getResources().getColor(colorSelection[position]);

                    if (listener != null)
                        listener.onViewClciked(view, position);
                });

                // The mark is set on every bind because holders are reused, so a recycled cell
                // would otherwise keep another position's mark.
                if (selectposition == position) {
                    colorHolder.ivSelected.setVisibility(View.VISIBLE);
                } else {
                    colorHolder.ivSelected.setVisibility(View.INVISIBLE);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        // Every array slot is one cell, including slot 0, which becomes the no-colour cell.
        return colorSelection.length;
    }

    public class ColorTypeViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout lvColor;
        ImageView ivSelected;

        public ColorTypeViewHolder(View view) {
            super(view);

            lvColor = view.findViewById(R.id.lv_color);
            ivSelected = view.findViewById(R.id.ivSelected);
        }
    }

    public class ImageTypeViewHolder extends RecyclerView.ViewHolder {

        ImageView ivNocolorImage;

        public ImageTypeViewHolder(View view) {
            super(view);
            ivNocolorImage = view.findViewById(R.id.ivNocolorImage);
        }
    }

    /**
     * Called after a tap with the tapped view and its adapter position, once the selection has
     * already moved.
     */
    public interface ItemListner {
        void onViewClciked(View v, int Pos);
    }

    @Override
    public int getItemViewType(int position) {

        // Only the first position uses the image layout; every later position is a colour swatch.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
