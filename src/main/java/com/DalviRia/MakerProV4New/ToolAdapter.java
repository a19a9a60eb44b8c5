/*
 * The adapter works in one of two modes, chosen by whether items is null. With items null it uses
 * the parallel names and icons arrays. Otherwise it uses the Sticker list with a thumbnail array
 * by index. Binding, the item count and tap handling all branch on that null test. In array mode,
 * taps go to OnItemClickListener with the view and position. In list mode, taps go to
 * OnToolClickListener with the Sticker itself, and only list mode answers long presses.
 */
package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.database.Sticker;

import java.util.List;

/**
 * A strip of tools: either named tools with their icons (the editor's tool strip), or filter
 * items with their thumbnails (the filter screen), where a long press toggles a favourite.
 */
public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ToolViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnToolClickListener {
        void onToolClick(Sticker sticker);

        void onToolLongClick(Sticker sticker);
    }

    private final Context context;
    private String[] names;
    private int[] icons;
    /**
     * Null in array mode. Its being null is the single flag that every method checks to pick the
     * mode.
     */
    private List<Sticker> items;
    private Bitmap[] thumbnails;
    private OnItemClickListener itemClickListener;
    private OnToolClickListener toolClickListener;

    public ToolAdapter(Context context, String[] names, int[] icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    public ToolAdapter(Context context, List<Sticker> items, Bitmap[] thumbnails) {
        this.context = context;
        this.items = items;
        this.thumbnails = thumbnails;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setListener(OnToolClickListener listener) {
        toolClickListener = listener;
    }

    public void updateItems(List<Sticker> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToolViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        // Array mode reads names and icons at the same index, so icons needs at least as many
        // entries as names.
        if (items == null) {
            holder.name.setText(names[position]);
            holder.icon.setImageResource(icons[position]);
            return;
        }
        Sticker sticker = items.get(position);
        holder.name.setText(sticker.getName());
        // The thumbnail array may be shorter than the list. For example, with 5 stickers and 3
        // thumbnails, positions 3 and 4 get a null bitmap and show no icon.
        holder.icon.setImageBitmap(position < thumbnails.length ? thumbnails[position] : null);
    }

    @Override
    public int getItemCount() {
        // In array mode the count comes from names alone, and in list mode from the list size,
        // regardless of the thumbnail count.
        return items == null ? names.length : items.size();
    }

    class ToolViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ToolViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.tool_icon);
            name = view.findViewById(R.id.tool_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped rather than captured at bind time, so it
                    // follows later inserts or moves.
                    int position = getAdapterPosition();
                    if (items == null) {
                        // Each listener is optional. Without one, a tap in that mode does nothing.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    } else if (toolClickListener != null) {
                        toolClickListener.onToolClick(items.get(position));
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so in array mode or
                    // without a listener the view's default handling goes on.
                    if (items == null || toolClickListener == null) {
                        return false;
                    }
                    toolClickListener.onToolLongClick(items.get(getAdapterPosition()));
                    return true;
                }
            });
        }
    }
}
