/*
 * Shows each string of a fixed array as the label of a button row inflated from item_btn, and
 * reports button clicks to one optional listener along with the row's adapter position. The holder
 * reads the listener through the enclosing adapter at click time, so a listener set or replaced
 * after rows exist still gets later clicks.
 */
package com.DalviRia.MakerProV4New.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.R;

public class ButtonAdapter extends RecyclerView.Adapter<ButtonAdapter.ButtonViewHolder> {
    /**
     * Null until setOnItemClickListener is called; clicks that arrive while it is null are
     * dropped.
     */
    ButtonClickListener listener;

    public interface ButtonClickListener {
        void onItemClick(View v, int position);
    }

    String[] items;

    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public ButtonViewHolder(View view) {
            super(view);
            button = view.findViewById(R.id.btn);
            f.e.a.a.k(button).i(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOuter().listener != null) {
                        getOuter().listener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }

        final ButtonAdapter getOuter() {
            return ButtonAdapter.this;
        }
    }
    public ButtonAdapter(Context context, String[] items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The array length fixes the row count, so a null array fails here with a
        // NullPointerException.
        return items.length;
    }

    @Override
    public void onBindViewHolder(ButtonViewHolder viewHolder, int position) {
        viewHolder.button.setText(items[position]);
    }
    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // inflate the row Layout and pass it to view holder
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_btn, viewGroup, false);
        return new ButtonViewHolder(view);
    }
    public void setOnItemClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }
}
