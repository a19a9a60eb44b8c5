/*
 * Renders each string of an array as a button in an item_effectbtn row and forwards button clicks,
 * with the clicked row's adapter position, to the listener given at construction. The listener
 * cannot be changed afterwards; passing null turns clicks into no-ops apart from the log line.
 */
package com.DalviRia.MakerProV4New.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.R;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder>{
    EffectClickListener listener;

    public interface EffectClickListener {
        void onItemClick(View v, int position);
    }

    String[] items;

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public EffectViewHolder(View view) {
            super(view);
            button = view.findViewById(R.id.btn);
            f.e.a.a.k(button).i(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs every click, even when no listener is set.
                    Log.e("onClick", "onClick");
                    if (getOuter().listener != null) {
                        // Position is taken at click time so it follows rebinding; it may be
                        // NO_POSITION (-1) while the row is being removed.
                        getOuter().listener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }

        final EffectAdapter getOuter() {
            return EffectAdapter.this;
        }
    }
    public EffectAdapter(Context context, String[] items, EffectClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(EffectViewHolder viewHolder, int position) {
        // position runs from 0 to items.length - 1, as fixed by getItemCount, so no bounds check
        // is needed here.
        viewHolder.button.setText(items[position]);
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // inflate the row Layout and pass it to view holder
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_effectbtn, viewGroup, false);
        return new EffectViewHolder(view);
    }
}
