/*
 * The number of items follows the bitmap list alone. Names and colours may be shorter, and a
 * missing entry becomes an empty label on a transparent background. Each tap sends the position
 * together with the RecyclerView given at construction, so one listener can serve several strips
 * and tell which one was tapped. All lists are held as given, so the caller must notify the
 * adapter after changing them.
 */
package com.DalviRia.MakerProV4New.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.R;

import java.util.List;

/**
 * The category strip of the filter screens: one thumbnail per bitmap, with the name and the colour
 * (a colour string, or empty) at the same index when there is one. A tap reports the position
 * and the strip it came from.
 */
public class FilterThumbnailAdapter extends RecyclerView.Adapter<FilterThumbnailAdapter.ThumbnailViewHolder> {

    private final Context context;
    private final List<Bitmap> bitmaps;
    private final List<String> names;
    /**
     * This view is not used for layout here. It is only passed back in every tap callback as the
     * identity of this strip.
     */
    private final RecyclerView recyclerView;
    private final OnThumbnailClickListener listener;
    private final List<String> colors;

    public FilterThumbnailAdapter(Context context, List<Bitmap> bitmaps, List<String> names, RecyclerView recyclerView,
                                  OnThumbnailClickListener listener, List<String> colors) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.names = names;
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.colors = colors;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        holder.thumbnail.setImageBitmap(bitmaps.get(position));
        // The bounds check lets names run short of the bitmaps, for example 4 bitmaps and 3 names
        // leaves the last label blank.
        holder.name.setText(position < names.size() ? names.get(position) : "");
        String color = position < colors.size() ? colors.get(position) : "";
        // Color.parseColor takes strings such as "#FF0000" (opaque red) or "#80FF0000"
        // (half-transparent red) and throws IllegalArgumentException for a string it cannot parse.
        // A null or empty entry gives TRANSPARENT instead.
        holder.name.setBackgroundColor(color == null || color.isEmpty() ? Color.TRANSPARENT : Color.parseColor(color));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public interface OnThumbnailClickListener {
        void onThumbnailClick(int position, RecyclerView caller);
    }

    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name;

        ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail_image);
            name = itemView.findViewById(R.id.thumbnail_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at tap time, so it matches the item now at that
                    // row even after changes to the list.
                    listener.onThumbnailClick(getAdapterPosition(), recyclerView);
                }
            });
        }
    }
}
