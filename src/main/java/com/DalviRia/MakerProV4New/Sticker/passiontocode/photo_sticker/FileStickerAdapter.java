/*
 * Lists stickers stored as files and loads each image from its path with Picasso. In category mode
 * it uses the category row layout and gives the selected row a lighter background; otherwise every
 * row is black. Tapping an image stores its position as selectedPosition, rebinds all rows so the
 * highlight moves, and then passes the item to the listener when one is set.
 */
package com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class FileStickerAdapter extends RecyclerView.Adapter<FileStickerAdapter.FileStickerViewHolder> {
    Context context;
    ArrayList<StickerItem> items = new ArrayList<>();
    OnStickerSelectedListener listener;
    RecyclerView recyclerView;
    boolean isCategory;

    /**
     * -1 means nothing is selected, so no row is highlighted until a tap.
     */
    int selectedPosition = -1;

    public FileStickerAdapter(Context context, ArrayList<StickerItem> items, RecyclerView recyclerView, boolean isCategory, OnStickerSelectedListener listener) {
        this.items=items;
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.isCategory = isCategory;

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(items!=null)
        {
            return items.size();
        }
        else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FileStickerViewHolder holder, int position) {

        // Example in category mode: after a tap on row 3, row 3 gets #1b1d1e and every other row
        // #000000.
        if (isCategory == true) {
            if (position == selectedPosition) {
                holder.container.setBackgroundColor(Color.parseColor("#1b1d1e"));
            } else {
                holder.container.setBackgroundColor(Color.parseColor("#000000"));

            }
        } else {
            holder.container.setBackgroundColor(Color.parseColor("#000000"));
        }

        holder.loadImage(items.get(position).getPath());

        // The click handler uses the position passed to this bind.
        f.e.a.a.k(holder.imageView).i(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                notifyDataSetChanged();
                if(listener!=null)
                {
                    listener.onStickerSelected(items.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public FileStickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // isCategory picks the row layout, and both layouts must contain the image and linerlayout
        // ids that the holder looks up.
        if ( ! isCategory)
            view = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
        else{
            view = LayoutInflater.from(context).inflate(R.layout.item_stickercategory, parent, false);

        }
        return new FileStickerViewHolder(view, context, recyclerView);
    }

    public class FileStickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        LinearLayout container;

        public FileStickerViewHolder(View view, Context context, RecyclerView recyclerView) {
            super(view);
            imageView=view.findViewById(R.id.image);
            container = view.findViewById(R.id.linerlayout);
        }

        public void loadImage(String path)
        {
            // A null path loads nothing and leaves the view's current image.
            if(path!=null)
            {
                Picasso.get().load(new File(path)).into(imageView);
            }
        }
    }

    public interface OnStickerSelectedListener
    {
        void onStickerSelected(StickerItem item);
    }
}
