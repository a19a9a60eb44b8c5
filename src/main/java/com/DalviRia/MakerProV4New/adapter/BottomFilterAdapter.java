/*
 * Binds a list of filter preview bitmaps into item_bottom_filter rows, reading a
 * SubFilterCategoryItem at the same index for each row's color bar, name and favorite flag. The
 * screen calls setSelectedPosition to mark one row. Binding paints that row in app_color and,
 * while the static drawableChecked is set, puts an overlay image on it and shows
 * LightenActivity.seekBar. Every other row gets the bar color and an empty overlay. Taps and long
 * presses on a row's frame go to the listeners set through the two setters, together with the
 * row's adapter position.
 */
package com.DalviRia.MakerProV4New.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.Activity.LightenActivity;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.TriangleShapeView;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryItem;

import java.util.List;

public class BottomFilterAdapter  extends RecyclerView.Adapter<BottomFilterAdapter.FilterViewHolder> {
    /**
     * Index of the row painted as selected; an int field starts at 0, so the first row is
     * highlighted until the screen sets another value.
     */
    private int selectedPosition;

    /**
     * Rebinds every row, not only the old and new selection, so both the old and the new row
     * change their highlight in one pass.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
    /**
     * Static, so every instance shares it; while true, binding the selected row keeps or sets the
     * overlay and shows the strength bar instead of clearing the overlay.
     */
    public static boolean drawableChecked;
    OnItemClickListener clickListener;
    private List<Bitmap> bitmaps;

    /**
     * Read with the same index as bitmaps, so it must hold at least as many entries as bitmaps,
     * whose size alone sets the item count.
     */
    List<SubFilterCategoryItem> filters;

    Context context;
    OnItemLongClickListener longClickListener;
    public BottomFilterAdapter(Context context, List<Bitmap> bitmaps,List<SubFilterCategoryItem> filters) {

        this.context = context;
        this.bitmaps =bitmaps;

        Log.e("FiAdapter: ", bitmaps.size() + ":");
        this.filters = filters;
    }
    /**
     * Ignores position and rebinds the whole list, leaving the selection unchanged.
     */
    public void refreshItem(int position) {
                notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its index.
        return position;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.filterImage.setImageBitmap(bitmaps.get(position));

        // Color.parseColor throws IllegalArgumentException when the stored color string is not in
        // a form it accepts, such as #RRGGBB.
        holder.colorBar.setBackgroundColor(Color.parseColor(filters.get(position).getColor()));

        SharedPreferences preferences = context.getSharedPreferences("PRE", Context.MODE_PRIVATE);
        // The long-tap hint is shown only until the flag has been cleared once
        if (preferences.getBoolean("isF11", true)) {
            l.a.a.e_2.j_2 tip = new l.a.a.e_2.j_2((Activity) context);
            tip.b(holder.filterImage);
            tip.c("Long tap to Favorite..");
            tip.d(12, TypedValue.COMPLEX_UNIT_SP);
            tip.a().X();

        }
        // commit writes synchronously, so the next row bound already reads false and the hint
        // appears on only the first row bound while the preference is absent or true.
        preferences.edit().putBoolean("isF11", false).commit();

        holder.nameText.setText(filters.get(position).getImageName());
        // A fav value of 1 shows the triangle view; any other value hides it with GONE, which also
        // resets recycled holders.
        if(filters.get(position).getFav()==1){
            holder.triangleView.setVisibility(View.VISIBLE);
        }
        else {
            holder.triangleView.setVisibility(View.GONE);
        }
        // The typeface is loaded from assets again for each bound row.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Anton.ttf");
        holder.nameText.setTypeface(typeface);

        // Example: after setSelectedPosition(3), row 3 takes app_color and every other row takes
        // bar. The check runs on every bind, so recycled holders are repainted too.
        if (position == selectedPosition) {

            holder.frameLayout.setBackgroundColor(context.getResources().getColor(R.color.app_color));            if (drawableChecked) {
                Bitmap bitmap = null;
                try {
                    // getDrawable returns null when no image is set, so the call chain throws
                    // NullPointerException; it is caught here and bitmap stays null.
                    bitmap =  ((BitmapDrawable)holder.backgroundImage.getDrawable()).getBitmap();
                } catch (NullPointerException e) {
                    e.toString();
                }
                // The selected row shows the selection overlay and the strength bar, and keeps them
                // when it is bound again (a scroll, a refresh or another tap).
                if (bitmap == null) {
                    Log.e("hasDrawable..if", bitmap + ":");

                    // No overlay on this view yet, so the b1 drawable is set as the overlay.
                    holder.backgroundImage.setImageResource(R.drawable.b1);
                    // LightenActivity.seekBar, the strength bar of the screen showing this list, is
                    // static and must be assigned before the selected row binds.
                    LightenActivity.seekBar.setVisibility(View.VISIBLE);
                    // Returning skips the final clear, which would otherwise blank the overlay
                    // that was just set.
                    return;

                }else {
                    // An overlay already on the recycled view is kept as it is; returning again
                    // skips the clear below.
                    Log.e("hasDrawable...else", bitmap + ":");

                    LightenActivity.seekBar.setVisibility(View.VISIBLE);
                    return;
                }


            }
        } else {
            holder.frameLayout.setBackgroundColor(context.getResources().getColor(R.color.bar));

        }
        // Reached for unselected rows and for the selected row while drawableChecked is false; it
        // removes any overlay a recycled holder kept from an earlier selected row.
        holder.backgroundImage.setImageBitmap(null);

    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_filter, parent, false);
        return new FilterViewHolder(inflatedView);
    }

    /**
     * Non-static inner class, so its handlers read the adapter's current listener fields at the
     * moment of each tap.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView filterImage,backgroundImage;
        TriangleShapeView triangleView;
        FrameLayout frameLayout;
        LinearLayout colorBar;


        FilterViewHolder(View v) {
            super(v);
            filterImage = v.findViewById(R.id.small_filter);
            colorBar = v.findViewById(R.id.cateImage);
            frameLayout = v.findViewById(R.id.frame_layout);

            nameText = v.findViewById(R.id.filter_name);
            backgroundImage = v.findViewById(R.id.filter_bg);
            triangleView = v.findViewById(R.id.layout_tringle);
            frameLayout.setFocusable(true);
            f.e.a.a.k(frameLayout)
                    .i(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              Log.e("onClick", "onClick");

                              // The listener is read at tap time, so one registered after the rows
                              // were created still gets taps.
                              if (outerAdapter().clickListener != null) {

                                  // getAdapterPosition gives the row's current index, or
                                  // RecyclerView.NO_POSITION (-1) while the list is laid out
                                  // again; that value is passed on as it is.
                                  int position = getAdapterPosition();
                                  clickListener.onItemClick(v, position);

                              }

                          }
                      }
                    );


            frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick( View v) {

                    if (outerAdapter().longClickListener != null) {

                        int position = getAdapterPosition();
                        longClickListener.onItemLongClick(v, position);

                    }
                    // A handled long press is consumed, so the click does not fire on release too.
                    return longClickListener != null;
                }
            });
            // Lets code that holds only the item view get back to its holder through getTag.
            v.setTag(this);
        }

        final BottomFilterAdapter outerAdapter() {
            return BottomFilterAdapter.this;
        }
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
}
