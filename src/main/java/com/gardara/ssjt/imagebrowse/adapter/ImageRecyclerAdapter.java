/*
 * Shows a list of image addresses in a RecyclerView, each cell loaded by Glide, and reports taps
 * through an optional listener. The adapter keeps the list it was given, so changes made to that
 * list elsewhere show only after the adapter is notified.
 */
package com.gardara.ssjt.imagebrowse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gardara.ssjt.R;

import java.util.ArrayList;

/**
 * 凭证图片网格, 点击一张图片时把它的位置交给 OnRecyclerItemClickListener
 */
public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ImageViewHolder> {

    private Context context;
    private ArrayList<String> images;
    private OnRecyclerItemClickListener itemClickListener;

    public ImageRecyclerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    public void setItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_recycler_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        // A new click listener is set on each bind, replacing the one left on a recycled holder.
        Glide.with(context).load(images.get(position)).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setItemClickListener, or after it was given null, are ignored.
                if (itemClickListener != null) {
                    // The position is read at click time rather than bind time, so a moved holder
                    // reports its current place; it can be NO_POSITION (-1) during a pending
                    // layout change.
                    itemClickListener.click(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero items instead of throwing.
        return images == null ? 0 : images.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
