/*
 * Lists filter previews as a row of thumbnails, each labelled with its filter's name and marked
 * with a triangle when that filter's status is 1, and highlights one selected row. Callers set the
 * selection through setSelectedPosition, which rebinds every row. Binding the selected row also
 * toggles a placeholder image and the visibility of the static strength seek bar in
 * FiltersActivity. Clicks and long clicks on a row's frame go to two optional listeners that are
 * looked up when the event happens. The bitmaps list sets the row count, so the filters list must
 * be at least as long.
 */
package com.DalviRia.MakerProV4New.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.Activity.FiltersActivity;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.TriangleShapeView;
import com.DalviRia.MakerProV4New.database.Sticker;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition;
    /**
     * Static, so it is shared by every instance; when false, the selected row never shows the
     * placeholder and never touches the seek bar.
     */
    public static boolean filterPreviewEnabled;
    private List<Bitmap> bitmaps;
    Context context;
    List<Sticker> filters;

    FilterClickListener clickListener;

    public interface FilterClickListener {
        /**
         * Called when a filter is clicked.
         * @param view      The view clicked.
         * @param position  The position of the clicked filter.
         */
        void onFilterClick(View view, int position);
    }

    FilterLongClickListener longClickListener;

    public interface FilterLongClickListener {
        /**
         * Called when a filter is long-clicked.
         * @param view      The view long-clicked.
         * @param position  The position of the long-clicked filter.
         */
        void onFilterLongClick(View view, int position);
    }

    public FilterAdapter(Context context, List<Bitmap> bitmaps, List<Sticker> filters) {
        this.context = context;
        this.bitmaps = bitmaps;
        Log.e("FiAdapter: ", bitmaps.size() + ":");
        this.filters = filters;
    }

    /**
     * Rebinds all rows rather than only the old and new selection, because both rows change colour
     * and the selected row's bind drives the seek bar.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int index) {
        // Ids equal positions, so an item's id changes if the list is reordered.
        return index;
    }

    public void refresh(int index) {
        // The index argument is not used; every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.thumbnail.setImageBitmap(bitmaps.get(position));
        // The flag defaults to true, so the tooltip is attached to the thumbnail on the first bind
        // while the preference is unset; the write below then switches it off for all later binds.
        if (context.getSharedPreferences("PRE", Context.MODE_PRIVATE).getBoolean("isF11", true)) {
            l.a.a.e_2.j_2 tooltip = new l.a.a.e_2.j_2((Activity) context);
            tooltip.b(holder.thumbnail);
            tooltip.c("Long tap to Favorite..");
            tooltip.d(12, TypedValue.COMPLEX_UNIT_SP);
            tooltip.a().X();
        }
        // Runs on every bind and writes false synchronously each time, even after the first.
        context.getSharedPreferences("PRE", Context.MODE_PRIVATE).edit().putBoolean("isF11", false).commit();
        holder.nameText.setText(filters.get(position).getName());
        // Status 1 shows the triangle; any other value hides it, which also resets a recycled view
        // that showed it.
        if (filters.get(position).getStatus() == 1) {
            holder.triangle.setVisibility(View.VISIBLE);
        } else {
            holder.triangle.setVisibility(View.GONE);
        }
        // The font is loaded from assets again on each bind.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Anton.ttf");
        holder.nameText.setTypeface(tf);
        if (position == selectedPosition) {
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.app_color));
            if (!filterPreviewEnabled) {
                holder.background.setImageBitmap(null);
                return;
            }
            // The background's current content decides the next state: when there is no drawable,
            // getBitmap throws, the exception is caught, and bitmap stays null.
            Bitmap bitmap = null;
            try {
                bitmap = ((BitmapDrawable) holder.background.getDrawable()).getBitmap();
            } catch (NullPointerException e) {
                e.toString();
            }
            // With no bitmap, the placeholder and the strength seek bar are shown; otherwise the
            // branch below clears the image and hides the bar. Repeated binds of the same selected
            // row therefore alternate between the two states when the placeholder decodes to a
            // bitmap.
            if (bitmap == null) {
                Log.e("hasDrawable..if", bitmap + ":");
                holder.background.setImageResource(R.drawable.no);
                FiltersActivity.strengthSeekBar.setVisibility(View.VISIBLE);
                return;
            }
            Log.e("hasDrawable...else", bitmap + ":");
            holder.background.setImageBitmap(null);
            FiltersActivity.strengthSeekBar.setVisibility(View.INVISIBLE);
            return;
        }
        // Unselected rows get the plain bar colour and lose any placeholder left from when they
        // were selected, which matters because views are recycled.
        holder.frame.setBackgroundColor(context.getResources().getColor(R.color.bar));
        holder.background.setImageBitmap(null);
    }

    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_filter, parent, false));
    }

    public void setOnFilterLongClickListener(FilterLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnFilterClickListener(FilterClickListener listener) {
        clickListener = listener;
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView background;
        FrameLayout frame;
        TextView nameText;
        ImageView thumbnail;
        TriangleShapeView triangle;

        FilterViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.small_filter);
            frame = itemView.findViewById(R.id.frame_layout);
            nameText = itemView.findViewById(R.id.filter_name);
            background = itemView.findViewById(R.id.filter_bg);
            triangle = itemView.findViewById(R.id.layout_tringle);
            frame.setFocusable(true);
            f.e.a.a.k(frame).i(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.e("onClick", "onClick");
                    if (getOuter().clickListener != null) {
                        getOuter().clickListener.onFilterClick(v, getAdapterPosition());
                    }
                }
            });
            frame.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if (getOuter().longClickListener != null) {
                        getOuter().longClickListener.onFilterLongClick(v, getAdapterPosition());
                    }
                    // Returns false, so the view system treats the long press as not consumed.
                    return false;
                }
            });
            // Tagging the item view with its holder lets code that only has the view recover the
            // holder.
            itemView.setTag(this);
        }

        final FilterAdapter getOuter() {
            return FilterAdapter.this;
        }
    }
}
