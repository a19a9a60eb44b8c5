/*
 * Backs the drag list with rows that pair a numeric key with a pack name, plus a parallel list of
 * icon file paths whose index i belongs to row i. Moves and removals are applied to both lists so
 * they stay aligned. Binding sets the title, tags the row view with its Pair for the swipe
 * handler, and decodes the icon from its path.
 */
package com.DalviRia.MakerProV4New.drag;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.DalviRia.MakerProV4New.R;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

class StickerAdapter extends DragItemAdapter<Pair<Long, String>, StickerAdapter.ItemViewHolder> {

    private int itemLayoutRes;
    private int dragHandleId;
    private boolean dragOnLongPress;
    ArrayList<String> imagePaths;
    StickerAdapter(ArrayList<Pair<Long, String>> list, int itemLayoutRes, int grabHandleId, boolean dragOnLongPress,ArrayList<String> imagePaths) {
        this.itemLayoutRes = itemLayoutRes;
        this.dragHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
        // The list object is kept rather than copied, so moves and removals here also change the
        // caller's imagePaths.
        this.imagePaths=imagePaths;
        setItemList(list);

    }

    @Override
    public long getUniqueItemId(int position) {
        // The row key is the stable id, so keys must differ between rows.
        return mItemList.get(position).first;
    }

    // A moved or removed row takes its icon path along, so imagePaths stays in the list's order.
    @Override
    public void changeItemPosition(int fromPos, int toPos) {
        super.changeItemPosition(fromPos, toPos);
        // For example, paths [a, b, c] with fromPos 0 and toPos 2: remove gives [b, c], then add
        // at 2 gives [b, c, a].
        imagePaths.add(toPos, imagePaths.remove(fromPos));
    }

    @Override
    public Object removeItem(int pos) {
        Object item = super.removeItem(pos);
        // A path is dropped only when the base removal returned a row, so both lists lose the same
        // index.
        if (item != null) imagePaths.remove(pos);
        return item;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        String text = mItemList.get(position).second;
        holder.titleView.setText(text);
        holder.itemView.setTag(mItemList.get(position));
        // decodeFile returns null for a missing or unreadable file, which leaves the icon empty.
        holder.iconView.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position)));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends DragItemAdapter.ViewHolder {
        TextView titleView;
        ImageView iconView;

        ItemViewHolder(final View itemView) {
            super(itemView, dragHandleId, dragOnLongPress);
            titleView = itemView.findViewById(R.id.text);
            iconView = itemView.findViewById(R.id.imageicon);
        }

        @Override
        public void onItemClicked(View view) {
            Toast.makeText(view.getContext(), "Item clicked", Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean onItemLongClicked(View view) {
            Toast.makeText(view.getContext(), "Item long clicked", Toast.LENGTH_SHORT).show();
            return true;
        }
    }
}
