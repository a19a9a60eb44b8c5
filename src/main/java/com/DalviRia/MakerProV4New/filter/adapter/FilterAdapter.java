/*
 * Binds a list of filter thumbnails where the first bitmaps.size() positions come from the
 * parallel built-in lists (bitmaps, colors, titles, badgeFlags) and the remaining positions come
 * from filterBitmaps and filters, which are indexed in step. Each row shows a thumbnail, a colored
 * bar parsed from a color string, a name in the Anton asset font and an optional triangle badge.
 * setSelectedPosition rebinds every row so only the selected one gets the app color frame, and the
 * static checkDrawable flag turns on extra handling of that row's overlay image. Taps on a row's
 * frame are forwarded to the registered OnFilterClickListener with the adapter position.
 */
package com.DalviRia.MakerProV4New.filter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.DalviRia.MakerProV4New.database.Sticker;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

  OnFilterClickListener listener;
  List<Bitmap> filterBitmaps;
  List<Sticker> filters;
  /**
   * Static, so one value is shared by every adapter instance and read during each bind of the
   * selected row.
   */
  public static boolean checkDrawable =false;
  private final ArrayList<String> colors;
  private List<Bitmap> bitmaps;
  private final List<String> titles;
  ArrayList<Integer> badgeFlags;
  /**
   * Starts at 0, so before setSelectedPosition is called the first row is drawn as selected.
   */
  private int selectedPosition;
  /**
   * When true every built-in row shows the badge regardless of badgeFlags; rows from filters
   * ignore it.
   */
  boolean showAllBadges;
  Context context;


  public FilterAdapter(Context context, List<Bitmap> bitmaps,
                       List<String> names, ArrayList<String> colors,
                       ArrayList<Integer> badgeFlags, boolean showAllBadges,
                       List<Bitmap> filterBitmaps,List<Sticker> filters) {
    this.context = context;
    this.bitmaps = bitmaps;
    this.titles = names;
    this.colors = colors;
    this.badgeFlags = badgeFlags;
    this.filterBitmaps = filterBitmaps;
    this.filters=filters;
    this.showAllBadges = showAllBadges;
    Log.e("1..",bitmaps.size()+"  "+filterBitmaps.size());
  }

  /**
   * Rebinds all rows, not just the old and new selections, because the selection frame is only set
   * inside onBindViewHolder.
   */
  public void setSelectedPosition(int position) {
    selectedPosition = position;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // Built-in rows come first, then extra filters: with 10 bitmaps and 3 filterBitmaps there are
    // 13 rows, and row 11 maps to index 1 of filterBitmaps and filters.
    return bitmaps.size()+filterBitmaps.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public FilterViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

    // Every row uses the same layout, so viewType is not used.
    View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_bottom_filter, parent, false);
    return new FilterViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final FilterViewHolder holder, final int position) {
    Log.e("po",position+"  "+bitmaps.size());

    if(position<bitmaps.size()){
      holder.thumbnail.setImageBitmap(bitmaps.get(position));

      // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
      // colors entry must be a color string such as #RRGGBB.
      holder.colorBar.setBackgroundColor(Color.parseColor(colors.get(position)));

      holder.nameText.setText(titles.get(position));


      Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Anton.ttf");
      holder.nameText.setTypeface(typeface);


      // badgeFlags is read only when showAllBadges is false; a value of 1 shows the triangle,
      // anything else hides it.
      if (showAllBadges || badgeFlags.get(position) == 1) {
        holder.triangleView.setVisibility(View.VISIBLE);
      } else {
        holder.triangleView.setVisibility(View.GONE);
      }

      if (position == selectedPosition) {

        holder.frameLayout.setBackgroundColor(context.getResources().getColor(R.color.app_color));
        if(checkDrawable){
          // A null drawable makes getBitmap throw NullPointerException, which is caught and leaves
          // bitmap null, so an empty overlay takes the same path as one without a bitmap.
          final Drawable drawable = holder.backgroundImage.getDrawable();
          Bitmap bitmap = null;
          try {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
          } catch (NullPointerException e) {
            e.toString();
          }
          if (bitmap == null) {
            Log.e("hasDrawable..if", "" + bitmap + ":");
            // The early return skips the clearing at the end of the method; a non-null bitmap
            // instead falls through and is cleared there.
            holder.backgroundImage.setImageResource(R.drawable.border_rect_new);
            return;
          } else {
            Log.e("hasDrawable...else", bitmap + ":");
          }
        }

      } else {
        holder.frameLayout.setBackgroundColor(context.getResources().getColor(R.color.bar));
      }
    }else{
      //else just load the filter
      Log.e("filterL",filterBitmaps.size()+"  "+position +"  "+(position-bitmaps.size()));
      // Offset by bitmaps.size() so indexing into filterBitmaps and filters starts at 0.
      holder.thumbnail.setImageBitmap(filterBitmaps.get(position-bitmaps.size()));
     Sticker sticker=filters.get(position-bitmaps.size());
      // The sticker's tag line holds the bar color and must parse as a color string, like the
      // colors list.
      holder.colorBar.setBackgroundColor(Color.parseColor(sticker.getTagLine()));

      holder.nameText.setText(sticker.getName());

      // Sticker badges follow only the sticker's status; showAllBadges is not consulted here.
      if (sticker.getStatus() == 1) {
        holder.triangleView.setVisibility(View.VISIBLE);
      } else {
        holder.triangleView.setVisibility(View.GONE);
      }

      Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Anton.ttf");
      holder.nameText.setTypeface(typeface);

      if (position == selectedPosition) {

        holder.frameLayout.setBackgroundColor(context.getResources().getColor(R.color.app_color));
        if(checkDrawable){
          final Drawable drawable = holder.backgroundImage.getDrawable();
          Bitmap bitmap = null;
          try {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
          } catch (NullPointerException e) {
            e.toString();
          }
          if (bitmap == null) {
            Log.e("hasDrawable..if", "" + bitmap + ":");
            holder.backgroundImage.setImageResource(R.drawable.border_rect_new);
            // For sticker rows the overlay state also drives the strength seek bar held statically
            // by FiltersActivity: shown when the border is applied, hidden when the overlay is
            // cleared; both branches return before the final clear.
            FiltersActivity.strengthSeekBar.setVisibility(View.VISIBLE);
            return;


          } else {
            Log.e("hasDrawable...else", bitmap + ":");
            holder.backgroundImage.setImageBitmap(null);
            FiltersActivity.strengthSeekBar.setVisibility(View.INVISIBLE);
            return;
          }
        }
      } else {
        holder.frameLayout.setBackgroundColor(context.getResources().getColor(R.color.bar));
      }

    }
    // Reached by every row that did not return early, so a recycled holder drops any overlay image
    // from an earlier position.
    holder.backgroundImage.setImageBitmap(null);
  }

  public void setFilterType(int type) {

  }

  public void setOnFilterClickListener(OnFilterClickListener listener) {
    this.listener = listener;
  }

  class FilterViewHolder extends RecyclerView.ViewHolder implements
          View.OnClickListener {
    ImageView thumbnail, backgroundImage;
    TriangleShapeView triangleView;
    LinearLayout colorBar;
    TextView nameText;
    FrameLayout frameLayout;

    FilterViewHolder(View v) {
      super(v);

      thumbnail = v.findViewById(R.id.small_filter);
      colorBar = v.findViewById(R.id.cateImage);
      frameLayout = v.findViewById(R.id.frame_layout);
      nameText = v.findViewById(R.id.filter_name);
      backgroundImage = v.findViewById(R.id.filter_bg);
      triangleView = v.findViewById(R.id.layout_tringle);


      // The listener is read from the outer adapter at click time, so a listener set after holders
      // are created still receives clicks; getAdapterPosition can be RecyclerView.NO_POSITION when
      // the holder is not bound to a row.
      f.e.a.a.k(frameLayout).i(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Log.e("onClick","onClick");
          if (getOuterAdapter().listener != null) {
            int position = FilterViewHolder.this.getAdapterPosition();
            listener.onFilterClick(v, position);
          }
        }
      });
      // Stores the holder on its root view so code holding only the view can get back to it.
      v.setTag(this);
    }

    @Override
    public void onClick(View view) {
      backgroundImage.setVisibility(View.VISIBLE);
    }

    final FilterAdapter getOuterAdapter() {
      return FilterAdapter.this;
    }
  }

  /**
   * Receives the tapped frame view and the adapter position of its row.
   */
  public interface OnFilterClickListener {
    void onFilterClick(View v, int position);
  }
}
