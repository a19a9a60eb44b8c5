/*
 * Lists stickers from bitmaps for either a StickerActivity or a VideoActivity, as chosen by the
 * constructor. The other reference stays null, and later branches test stickerActivity for null to
 * pick the host. In category mode the selected row gets a lighter background. A tap stores the
 * row's current adapter position as selectedPosition, rebinds all rows to move the highlight, then
 * calls the host's click method; setSelectedPosition moves the highlight without a tap.
 */
package com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.video.VideoActivity;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    ArrayList<StickerItem> items=new ArrayList<>();
    StickerActivity stickerActivity;
    RecyclerView recyclerView;
    VideoActivity videoActivity;
    boolean isCategory;

    /**
     * -1 means no row is highlighted.
     */
    int selectedPosition = -1;


    /**
     * Host for the sticker screen; videoActivity stays null.
     */
    public StickerAdapter(StickerActivity stickerActivity, ArrayList<StickerItem> items, RecyclerView recyclerView,boolean isCategory) {
        this.items=items;
        this.stickerActivity = stickerActivity;
        this.recyclerView = recyclerView;
        this.isCategory = isCategory;
    }

    /**
     * Host for the video screen; stickerActivity stays null, and onCreateViewHolder uses that to
     * pick the VideoActivity holder.
     */
    public StickerAdapter(VideoActivity videoActivity, ArrayList<StickerItem> items, RecyclerView recyclerView,boolean isCategory) {
        this.items=items;
        this.videoActivity = videoActivity;
        this.recyclerView = recyclerView;
        this.isCategory = isCategory;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;

    }

    public StickerItem getItem(int position)
    {
        if(items!=null)
        {
            return items.get(position);
        }
        else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        // Only category mode shows the selection; outside it every row is black.
        if (isCategory == true) {
            if (position == selectedPosition) {
                holder.container.setBackgroundColor(Color.parseColor("#1b1d1e"));
            } else {
                holder.container.setBackgroundColor(Color.parseColor("#000000"));

            }
        } else {
            holder.container.setBackgroundColor(Color.parseColor("#000000"));
        }
        holder.setBitmap(items.get(position).getBitmap());
        }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Inflates with whichever host is set as the context.
        if ( ! isCategory)
            view = LayoutInflater.from(stickerActivity == null ? videoActivity : stickerActivity).inflate(R.layout.item_sticker, parent, false);
        else{
            view = LayoutInflater.from(stickerActivity == null ? videoActivity : stickerActivity).inflate(R.layout.item_stickercategory, parent, false);

        }
        // Picks the holder constructor that forwards taps to the host that is set.
        if(stickerActivity == null) {
            return new StickerViewHolder(view, videoActivity, recyclerView);
        }
        return new StickerViewHolder(view, stickerActivity, recyclerView);
    }

    /**
     * Moves the highlight without a tap and rebinds all rows; passing -1 clears it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Inner, not static, so its click handlers write the adapter's selectedPosition and call the
     * adapter's notifyDataSetChanged.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        LinearLayout container;

        /**
         * Set only by the VideoActivity constructor.
         */
        VideoActivity videoActivity;

        public StickerViewHolder(View view, StickerActivity stickerActivity, RecyclerView recyclerView) {
            super(view);
            this.imageView=view.findViewById(R.id.image);
            container = view.findViewById(R.id.linerlayout);
            f.e.a.a.k(view).i(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // The position is read at click time, and the selection is updated and rows
                    // rebound before the activity handles the click.
                    int position=getAdapterPosition();
                    selectedPosition = position;
                    notifyDataSetChanged();
                    stickerActivity.onGalleryItemClick(view,position,recyclerView);
                }
            });
        }

        public StickerViewHolder(View view, VideoActivity videoActivity, RecyclerView recyclerView) {
            super(view);
            this.imageView = view.findViewById(R.id.image);
            container = view.findViewById(R.id.linerlayout);

            this.videoActivity = videoActivity;
            f.e.a.a.k(view).i(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    int position = getAdapterPosition();
                    selectedPosition = position;
                    notifyDataSetChanged();
                    // Passes the row's root view, not the image.
                    videoActivity.onStickerClick(view, position, recyclerView);
                }
            });
        }


        public void setBitmap(Bitmap bitmap)
        {
            imageView.setImageBitmap(bitmap);
        }
    }

}
