/*
 * Each CategoryItem becomes a thumbnail-and-name row: types 1 and 4 use a built-in icon and
 * string, type 3 decodes the category's thumbnail file, and any other type (the filter items, type
 * 2) decodes the sticker's thumbnail file. The adapter tracks one selected position. A tap records
 * it, redraws every row so only that row is marked, and then passes the item to the listener.
 * resetSelection clears the mark. The list is held as given, not copied, so whoever changes it
 * must notify the adapter.
 */
package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The Filter tool's category strip. A tap selects the entry and reports it; a long press on a
 * filter item (type 2) reports it as a favourite to remove.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private final Context context;
    private final List<CategoryItem> items;
    private OnCategoryClickListener listener;
    /**
     * NO_POSITION (-1) never equals a bound position, so while it is set no row is drawn as
     * selected.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public CategoryAdapter(Context context, List<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Used when the strip's contents are replaced, so an old index does not highlight whatever
     * entry now sits there.
     */
    public void resetSelection() {
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // The file thumbnails are decoded from disk on every bind, on the main thread, and are not
        // cached between binds.
        CategoryItem item = items.get(position);
        if (item.getType() == 1) {
            holder.image.setImageResource(R.drawable.none);
            holder.name.setText(R.string.filter_none);
        } else if (item.getType() == 4) {
            holder.image.setImageResource(R.drawable.favorite);
            holder.name.setText(R.string.filter_favourites);
        } else if (item.getType() == 3) {
            holder.image.setImageBitmap(BitmapFactory.decodeFile(item.getCategory().getCatThumbPath()));
            holder.name.setText(item.getCategory().getCatName());
        } else {
            holder.image.setImageBitmap(BitmapFactory.decodeFile(item.getSticker().getThumbPath()));
            holder.name.setText(item.getSticker().getName());
        }
        // Every bound row has its selected state set, either true or false, so recycled views
        // never keep a stale highlight from an earlier position.
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnCategoryClickListener {
        void onFavouriteRemoved(CategoryItem categoryItem);

        void onItemClicked(CategoryItem categoryItem);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        CategoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.thumbnail_image);
            name = itemView.findViewById(R.id.thumbnail_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it reflects any moves since the row was
                    // bound. The full redraw clears the previous row's mark before the listener
                    // hears of the new one.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    listener.onItemClicked(items.get(selectedPosition));
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CategoryItem item = items.get(getAdapterPosition());
                    // Returning false leaves the long press unconsumed for every other type, so
                    // only filter items can be removed as favourites.
                    if (item.getType() != 2) {
                        return false;
                    }
                    listener.onFavouriteRemoved(item);
                    return true;
                }
            });
        }
    }
}
