/*
 * Binds a single list of filter tiles from parallel lists. bitmaps sets the row count and gives
 * each preview, while labels, colors and badges are read at the same index. Each row shows its
 * name in the Anton font, a color bar, and a triangle badge whose visibility depends on
 * showAllBadges and the badges list. The row at selectedPosition gets the app color. While the
 * static isSelectionEnabled flag is on, that row's filter_bg is filled on one bind and kept on
 * later ones. Taps and long presses on the frame go, with the adapter position, to two separate
 * listeners.
 */
package com.DalviRia.MakerProV4New.filter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.TriangleShapeView;

import java.util.ArrayList;
import java.util.List;

public class FilterPreviewAdapter extends RecyclerView.Adapter<FilterPreviewAdapter.FilterPreviewViewHolder> {

    private final List<String> labels;
    Context context;
    ArrayList<Integer> badges;
    private List<Bitmap> bitmaps;
    OnItemLongClickListener longClickListener;
    OnItemClickListener clickListener;
    private final ArrayList<String> colors;
    /**
     * Starts at 0, so the first row is drawn as selected until setSelectedPosition is called.
     */
    private int selectedPosition;
    /**
     * Static, so one value is shared by all FilterPreviewAdapter instances; it is a separate field
     * from BottomFilterAdapter's flag of the same name.
     */
    public static boolean isSelectionEnabled;
    boolean showAllBadges;

    /**
     * The lists are kept by reference. Changes made to them later show up in the rows once the
     * adapter is notified.
     */
    public FilterPreviewAdapter(Context context, List<Bitmap> bitmaps, List<String> labels, ArrayList<String> colors, ArrayList<Integer> badges, boolean showAllBadges) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.labels = labels;
        this.colors = colors;
        this.badges = badges;
        this.showAllBadges = showAllBadges;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when rows move.
        return position;
    }

    public void setDefaultSelection(int position) {

    }

    public void setSelectedPosition(int position) {
        // notifyDataSetChanged rebinds every row, so the highlight moves from the old selected row
        // to the new one.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // labels and colors must be at least this long. badges must be too, unless it is empty or
        // showAllBadges is set.
        return bitmaps.size();
    }

    public List<Bitmap> getBitmaps() {
        // Returns the field itself, so a caller that changes this list changes the rows.
        return bitmaps;
    }

    @Override
    public void onBindViewHolder(FilterPreviewViewHolder holder, int position) {
        holder.previewImage.setImageBitmap(bitmaps.get(position));
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so every
        // entry must be a valid color string.
        holder.colorBar.setBackgroundColor(Color.parseColor(colors.get(position)));
        holder.nameText.setText(labels.get(position));
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Anton.ttf");
        holder.nameText.setTypeface(typeface);

        // Without badge data the badge keeps its current visibility
        if (showAllBadges) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            if (!badges.isEmpty()) {

                // Unboxes the Integer; only a value of 1 shows the badge.
                if (badges.get(position) != 1) {
                    holder.badgeView.setVisibility(View.GONE);
                } else {
                    holder.badgeView.setVisibility(View.VISIBLE);
                }
            }
        }


        // The selection logic matches BottomFilterAdapter's first run. The selected row's background
        // is filled, or kept when already filled, and every other path ends with it cleared.
        if (position == selectedPosition) {

            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.app_color));
            if (isSelectionEnabled) {

                Bitmap bitmap = null;
                try {
                    // An ImageView with no drawable returns null, and calling getBitmap on null
                    // throws the NullPointerException caught below; this marks the background as
                    // empty.
                    bitmap = ((BitmapDrawable) holder.filterBackground.getDrawable()).getBitmap();
                } catch (NullPointerException e) {
                    bitmap = null;
                    e.toString();
                }

                // Empty background: fill it and return early, so the clear at the end does not
                // undo it.
                if (bitmap == null) {
                    Log.e("hasDrawable..if", bitmap + ":");
                    holder.filterBackground.setImageResource(R.drawable.background);
                    return;
                } else {
                    Log.e("hasDrawable...else", bitmap + ":");
                    // Already filled by an earlier bind: kept.
                    return;
                }
            }
        } else {
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.bar));
        }

        // Unselected rows, and rows bound while selection is disabled, lose their background image
        // here.
        holder.filterBackground.setImageBitmap(null);
    }

    @Override
    public FilterPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item_bottom_filter layout as BottomFilterAdapter. attachToRoot is false
        // because RecyclerView attaches the row view itself.
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_filter, parent, false);
        return new FilterPreviewViewHolder(inflatedView);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

    class FilterPreviewViewHolder extends RecyclerView.ViewHolder {

        ImageView previewImage;
        LinearLayout colorBar;
        TextView nameText;
        ImageView filterBackground;
        TriangleShapeView badgeView;
        FrameLayout frame;

        FilterPreviewViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.small_filter);
            colorBar = itemView.findViewById(R.id.cateImage);
            frame = itemView.findViewById(R.id.frame_layout);
            nameText = itemView.findViewById(R.id.filter_name);
            filterBackground = itemView.findViewById(R.id.filter_bg);
            badgeView = itemView.findViewById(R.id.layout_tringle);
            LinearLayout lnerlayout = itemView.findViewById(R.id.lnerlayout);
            f.e.a.a.k(frame)
                    .i(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("clic", v + "::");
                            // The listener and the position are both read at tap time, so a
                            // listener set later works and the position reflects any moves.
                            if (clickListener != null) {
                                int position = getAdapterPosition();
                                Log.e("clic", position + "  ::");
                                clickListener.onItemClick(v, position);
                            }
                        }
                    });
            // The long press is registered on the same frame view that receives taps.
            frame.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        int position = getAdapterPosition();
                        longClickListener.onItemLongClick(v, position);
                    }
                    // A handled long press is consumed, so the click does not fire on release too.
                    return longClickListener != null;
                }
            });
            // Stores the holder on its row view, so code that has only the view can get back to
            // the holder.
            itemView.setTag(this);
        }
    }

}
