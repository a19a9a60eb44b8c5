/*
 * Shows stickers from in-memory bitmaps in image views built in code instead of inflated.
 * useFitLayout chooses the cell: either 100 by 100 px with center crop, or 100 by 110 px stretched
 * to fill. Each tap reads the holder's current adapter position and hands the view, that position
 * and the RecyclerView to Sticker2Activity.onGalleryItemClick.
 */
package com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Sticker2Adapter extends RecyclerView.Adapter<Sticker2Adapter.Sticker2ViewHolder> {
    ArrayList<StickerItem> items=new ArrayList<>();
    Sticker2Activity activity;
    RecyclerView recyclerView;

    boolean useFitLayout;

    public Sticker2Adapter(Sticker2Activity activity, ArrayList<StickerItem> items, RecyclerView recyclerView, boolean useFitLayout) {
        this.items=items;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.useFitLayout =useFitLayout;
    }

    @Override
    public int getItemCount() {
        if(items!=null)
        {
            return items.size();
        }
        else {
            return 0;
        }
    }

    /**
     * Returns null only when the list is null; an index outside the list is not checked.
     */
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
    public void onBindViewHolder(@NonNull Sticker2ViewHolder holder, int position) {
        // Bind replaces whatever image the cell received when it was created.
        holder.setBitmap(items.get(position).getBitmap());
    }

    @NonNull
    @Override
    public Sticker2ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Sticker2ViewHolder stickerViewHolder;
        if(!useFitLayout) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(items.get(viewType).getBitmap());
            // Margins are dp7 on the sides and dp7 + 10 above and below, where the extra 10 is raw
            // pixels; at density 3, dp7 is 21, so top and bottom are 31.
            int dp65 = dpToPx(65);
            int dp7 = dpToPx(7);
            // Width and height are given in pixels, not dp, so cells are physically smaller on
            // denser screens.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(100,100);
            params.setMargins(dp7, dp7+10, dp7, dp7+10);
            imageView.setLayoutParams(params);
            imageView.setHorizontalFadingEdgeEnabled(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            stickerViewHolder = new Sticker2ViewHolder(imageView, activity, recyclerView);
        }else{
            ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(items.get(viewType).getBitmap());
            int dp65 = dpToPx(65);
            int dp7 = dpToPx(7);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(100,110);
            params.setMargins(dp7, dp7+10, dp7, dp7+10);
            imageView.setLayoutParams(params);
            imageView.setHorizontalFadingEdgeEnabled(false);
            // FIT_XY stretches the bitmap to the 100 by 110 cell without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            stickerViewHolder = new Sticker2ViewHolder(imageView, activity, recyclerView);
        }

        return stickerViewHolder;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 7 dp at density 2.75 is 19.25,
     * and adding 0.5 gives 19.
     */
    public int dpToPx(int dp){
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Static, so the activity and RecyclerView arrive through the constructor.
     */
    public static class Sticker2ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public Sticker2ViewHolder(ImageView imageView, Sticker2Activity activity, RecyclerView recyclerView) {
            super(imageView);
            this.imageView=imageView;
            f.e.a.a.k(imageView).i(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, so the position reflects any moves since bind.
                    int position=getAdapterPosition();
                    activity.onGalleryItemClick(imageView,position,recyclerView);
                }
            });
        }

        public void setBitmap(Bitmap bitmap)
        {
            imageView.setImageBitmap(bitmap);
        }
    }
}
