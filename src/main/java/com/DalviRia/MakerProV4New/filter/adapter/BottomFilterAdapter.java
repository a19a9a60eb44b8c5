/*
 * Binds one list of filter tiles from two sources. The first bitmaps.size() rows come from the
 * parallel lists bitmaps, labels, colors and badges, and the rows after them come from
 * filterBitmaps and filterData at an offset. Each row shows a preview, a color bar, a name in the
 * Anton font and a triangle badge that may be hidden. One selectedPosition, changed through
 * setSelectedPosition, paints one row's frame with the app color. While the class-wide
 * isSelectionEnabled flag is on, rebinding that row switches its background image on or off. Frame
 * taps go with the adapter position to the registered OnItemClickListener.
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

import com.DalviRia.MakerProV4New.Activity.FiltersActivity;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.TriangleShapeView;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryItem;

import java.util.ArrayList;
import java.util.List;

public class BottomFilterAdapter extends RecyclerView.Adapter<BottomFilterAdapter.FilterViewHolder> {

    /**
     * Row names for the first section, indexed in step with bitmaps and colors.
     */
    private final List<String> labels;
    Context context;
    /**
     * Per-row badge flags for the first section, where a value of 1 shows the badge; read only
     * when showAllBadges is false.
     */
    ArrayList<Integer> badges;
    private List<Bitmap> bitmaps;
    OnItemClickListener listener;
    /**
     * Color strings for the first section; each must be accepted by Color.parseColor, which throws
     * IllegalArgumentException on any other string.
     */
    private final ArrayList<String> colors;
    /**
     * Starts at 0, so the first row is drawn as selected until setSelectedPosition is called.
     */
    private int selectedPosition;
    /**
     * Static, so one value is shared by every BottomFilterAdapter instance; when true, binding the
     * selected row also switches its filter_bg image.
     */
    public static boolean isSelectionEnabled;
    boolean showAllBadges;
    /**
     * Name, color and getFav flag for the second section; entry i goes with filterBitmaps entry i.
     */
    List<SubFilterCategoryItem> filterData;
    /**
     * Previews for the rows after the first section; must not be null when the adapter is built,
     * because the constructor reads its size.
     */
    List<Bitmap> filterBitmaps;

    public BottomFilterAdapter(Context context, List<Bitmap> bitmaps, List<String> labels, ArrayList<String> colors, ArrayList<Integer> badges, boolean showAllBadges, List<Bitmap> filterBitmaps, List<SubFilterCategoryItem> filterData) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.labels = labels;
        this.colors = colors;
        this.badges = badges;

        this.filterBitmaps = filterBitmaps;
        this.filterData = filterData;
        this.showAllBadges = showAllBadges;
        // Reads the size of both bitmap lists, so neither may be null here.
        Log.e("1..", bitmaps.size() + "  "+filterBitmaps.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when rows move.
        return position;
    }

    public void setDefaultSelection(int position) {

    }

    public void setSelectedPosition(int position) {
        // notifyDataSetChanged rebinds every row, so the old selected row loses the app color and
        // the new one gains it.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 7 local bitmaps and 3 filter bitmaps give 10 rows, and positions 7 to 9 come
        // from the second section.
        return bitmaps.size() + filterBitmaps.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        Log.e("po", position + "  " + bitmaps.size());
        // Positions past the local bitmaps are served from filterBitmaps / filterData
        if (position < bitmaps.size()) {
            holder.previewImage.setImageBitmap(bitmaps.get(position));
            holder.colorBar.setBackgroundColor(Color.parseColor(colors.get(position)));
            holder.nameText.setText(labels.get(position));
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Anton.ttf");
            holder.nameText.setTypeface(typeface);
            boolean badgeVisible;
            if (showAllBadges) {
                badgeVisible = true;
            } else {
                // Unboxes the Integer; any value other than 1 hides the badge.
                badgeVisible = badges.get(position) == 1;
            }

            holder.badgeView.setVisibility(badgeVisible ? View.VISIBLE : View.GONE);

            if (position == selectedPosition) {

                holder.frame.setBackgroundColor(context.getResources().getColor(R.color.app_color));
                if (isSelectionEnabled){
                    Bitmap bitmap = null;
                    try {
                        // A filter_bg with no drawable makes getDrawable return null, and calling
                        // getBitmap on it throws the NullPointerException caught below; this is
                        // how an empty background is detected.
                        bitmap = ((BitmapDrawable) holder.filterBackground.getDrawable()).getBitmap();
                    } catch (NullPointerException e) {
                        bitmap = null;
                        e.toString();
                    }

                    // Empty background: fill it and return, which skips the clear at the end so
                    // the image stays. On the next bind of this row a bitmap is found and flow
                    // falls through to the clear, so repeated rebinds alternate between filled and
                    // empty.
                    if (bitmap == null) {
                        Log.e("hasDrawable..if", bitmap + ":");
                        holder.filterBackground.setImageResource(R.drawable.background);
                        return;
                    } else {
                        Log.e("hasDrawable...else", bitmap + ":");
                    }
                }
            } else {
                holder.frame.setBackgroundColor(context.getResources().getColor(R.color.bar));
            }
            // Reached by unselected rows, by rows bound while selection is off, and by a selected
            // row whose background was already filled.
            holder.filterBackground.setImageBitmap(null);
        } else {

            Log.e("filterL", filterBitmaps.size() + "  " + position + "  " + (position - bitmaps.size()));
            // Example: with 7 local bitmaps, position 8 reads index 1 of both filterBitmaps and
            // filterData.
            holder.previewImage.setImageBitmap(filterBitmaps.get(position - bitmaps.size()));
            SubFilterCategoryItem subData = filterData.get(position - bitmaps.size());
            holder.colorBar.setBackgroundColor(Color.parseColor(subData.getColor()));
            holder.nameText.setText(subData.getImageName());
            // In this section the badge follows getFav() alone; showAllBadges is not consulted.
            if (subData.getFav() == 1) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Anton.ttf");
            holder.nameText.setTypeface(typeface);

            if (position == selectedPosition) {

                holder.frame.setBackgroundColor(context.getResources().getColor(R.color.app_color));
                if (isSelectionEnabled) {
                    Bitmap bitmap = null;

                    try {
                        bitmap = ((BitmapDrawable) holder.filterBackground.getDrawable()).getBitmap();
                    } catch (NullPointerException e) {
                        bitmap = null;
                        e.toString();
                    }
                    // Empty background: fill it, show the seek bar held in
                    // FiltersActivity.strengthSeekBar, and return so the image is kept.
                    if (bitmap == null) {
                        Log.e("hasDrawable..if", bitmap + ":");
                        holder.filterBackground.setImageResource(R.drawable.background);
                        FiltersActivity.strengthSeekBar.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        // Already filled: clear it and hide the seek bar, so a second bind of the
                        // same selected row undoes the first.
                        Log.e("hasDrawable...else", bitmap + ":");
                        holder.filterBackground.setImageBitmap(null);
                        FiltersActivity.strengthSeekBar.setVisibility(View.INVISIBLE);
                        return;
                    }
                }
            } else {
                holder.frame.setBackgroundColor(context.getResources().getColor(R.color.bar));
            }
            // Only unselected rows, or rows bound while selection is off, reach this point, and
            // they always end with no background image.
            holder.filterBackground.setImageBitmap(null);

        }


    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both sections share the item_bottom_filter layout. attachToRoot is false because
        // RecyclerView attaches the row view itself.
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_filter, parent, false);
        return new FilterViewHolder(inflatedView);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        // The field is read at tap time, so a listener set after holders exist still receives
        // taps.
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView previewImage;
        LinearLayout colorBar;
        TextView nameText;
        ImageView filterBackground;
        TriangleShapeView badgeView;
        FrameLayout frame;

        FilterViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.small_filter);
            colorBar = itemView.findViewById(R.id.cateImage);
            frame = itemView.findViewById(R.id.frame_layout);
            nameText = itemView.findViewById(R.id.filter_name);
            filterBackground = itemView.findViewById(R.id.filter_bg);
            badgeView = itemView.findViewById(R.id.layout_tringle);
            f.e.a.a.k(frame)
                    .i(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("onClick", "onClick");
                            // The position is taken at tap time, not at bind time, so it reflects
                            // any later moves of the row.
                            if (listener != null) {
                                int position = getAdapterPosition();
                                listener.onItemClick(v, position);
                            }
                        }
                    });
            // Stores the holder on its row view, so code that has only the view can get back to
            // the holder.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View view) {

            filterBackground.setVisibility(View.VISIBLE);

        }

    }

}
