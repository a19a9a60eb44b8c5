/*
 * Shows one image row per resource id, decoding each bitmap with
 * EncryptedBitmapLoader.loadFromResource at bind time, and forwards image clicks with the adapter
 * position to an optional listener. The listener is read from the adapter when the click happens,
 * so it can be set after rows exist; with none set, clicks are only logged.
 */
package com.DalviRia.MakerProV4New.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.EncryptedBitmapLoader;
import com.DalviRia.MakerProV4New.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    ImageClickListener listener;

    public interface ImageClickListener {
        void onItemClick(View v, int position);
    }

    int[] ids;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.txt);
            f.e.a.a.k(image).i(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("clic", view + "::");
                    if (getOuter().listener != null) {
                        // The position is read at click time, then logged and passed on unchanged,
                        // including NO_POSITION (-1) for a row that is being removed.
                        int position = getAdapterPosition();
                        Log.e("clic", position + "  ::");
                        getOuter().listener.onItemClick(view, position);
                    }
                }
            });
        }

        final ImageAdapter getOuter() {
            return ImageAdapter.this;
        }
    }
    public ImageAdapter(Context context, int[] ids) {
        this.ids = ids;
    }

    @Override
    public int getItemCount() {
        return ids.length;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, int position) {
        // Decodes again on every bind, including when a recycled row scrolls back into view;
        // nothing here caches the result.
        viewHolder.image.setImageBitmap(EncryptedBitmapLoader.loadFromResource(ids[position]));
    }
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.roe, viewGroup, false);
        return new ImageViewHolder(view);
    }
    public void setOnItemClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0, so ids cannot tell rows apart.
        return 0;
    }
}
