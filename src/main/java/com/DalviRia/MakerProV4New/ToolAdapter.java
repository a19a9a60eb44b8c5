package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The editor's tool strip: one icon and name per tool, in the order given. A tap reports the
 * tool's position to the listener.
 */
public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    String[] names;
    int[] icons;
    OnItemClickListener listener;

    public ToolAdapter(Context context, String[] names, int[] icons) {
        this.names = names;
        this.icons = icons;
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public ToolViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.toolIcon);
            name = view.findViewById(R.id.toolName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToolViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        holder.icon.setImageResource(icons[position]);
        holder.name.setText(names[position]);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
