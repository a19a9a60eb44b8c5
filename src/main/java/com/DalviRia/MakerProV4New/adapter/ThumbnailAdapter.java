/*
 * Shows thumbnails from an array of resource ids, decoding each through
 * EncryptedBitmapLoader.loadFromResource, except position 0, which shows the none drawable as its
 * background instead of a decoded image. Each bind attaches a click handler that reports the bound
 * position to the listener set through setOnThumbnailClickListener.
 */
package com.DalviRia.MakerProV4New.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.EncryptedBitmapLoader;
import com.DalviRia.MakerProV4New.R;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    /**
     * Resource ids whose length is the item count; binding never reads index 0, so that entry's
     * value does not affect what is shown.
     */
    int[]   thumbnailIds;
    OnThumbnailClickListener clickListener;



    public ThumbnailAdapter(Context context, int[] thumbnailIds) {

        this.thumbnailIds = thumbnailIds;
    }

    @Override
    public int getItemCount() {
        return thumbnailIds.length;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        // The first entry stands for "no overlay"
        if(position==0){
            holder.thumbnailView.setBackgroundResource(R.drawable.none);
            // A recycled holder may still show another entry's thumbnail over it.
            holder.thumbnailView.setImageBitmap(null);
        }
        else {
            // Resetting the background to 0 removes the none drawable that a holder recycled from
            // position 0 may still carry.
            holder.thumbnailView.setBackgroundResource(0);


        // Decoded on each bind, including when a row scrolls back into view; this adapter keeps no
        // cache of the bitmaps.
        Bitmap img=EncryptedBitmapLoader.loadFromResource(thumbnailIds[position]);
         Log.e("geeronBindViewHolder: ",img+"...");
            holder.thumbnailView.setImageBitmap(img);
        }
        // A new handler is set on every bind and captures that bind's position. The listener is
        // checked at tap time, so one set later still gets taps; for example, tapping the first
        // cell reports 0, the none entry.
        holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("clic",view+"::");
                if(clickListener!=null){
                    Log.e("clic",position+"  ::");

                    clickListener.onThumbnailClick(view,position);
                }
            }
        });
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.roe, parent, false);
        return new ThumbnailViewHolder(inflatedView);
    }
    /**
     * Holds the single ImageView of a roe row; click handling is attached at bind time rather than
     * here.
     */
    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
         ImageView thumbnailView;

        public ThumbnailViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.txt);

        }
    }


    public interface OnThumbnailClickListener {
        void onThumbnailClick(View view, int position);
    }

    public void setOnThumbnailClickListener(OnThumbnailClickListener listener) {
        this.clickListener = listener;
    }
}
