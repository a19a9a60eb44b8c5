/*
 * Fills the ImageView of each roe row with one color from an array of color resource ids, and
 * reports taps on a swatch, with its adapter position, to the listener set through
 * setOnColorClickListener. The array must hold resource ids, not ARGB values, because binding
 * looks each one up through getResources().getColor.
 */
package com.DalviRia.MakerProV4New.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        /**
         * Color resource ids; the array's length is the item count.
         */
        int[]   colors;
        OnColorClickListener clickListener;

     Context context;

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // getColor throws Resources.NotFoundException for an id that names no color resource.
        holder.colorView.setBackgroundColor(context.getResources().getColor(colors[position]));

    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.roe, parent, false);
        return new ColorViewHolder(inflatedView);
    }
    public class ColorViewHolder extends RecyclerView.ViewHolder {
         ImageView colorView;

        public ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.txt);
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after the holders exist still
                    // gets taps. The position passed may be RecyclerView.NO_POSITION (-1) while
                    // the row is being laid out again.
                    if (outerAdapter().clickListener != null) {
                        int pos = getAdapterPosition();
                        clickListener.onColorClick(view, pos);
                    }




                }
            });

        }

        final ColorAdapter outerAdapter() {
            return ColorAdapter.this;  }
    }


    public interface OnColorClickListener {
        void onColorClick(View view, int position);
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        this.clickListener = listener;
    }
}
