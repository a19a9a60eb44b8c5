/*
 * Lists sticker categories, held as Go3CategoryItem entries, in item_list rows for an AdapterView,
 * with the drag handle hidden and a delete icon shown. A tap on the icon resets the category row
 * and the SubSticker2CategoryModel rows that share its key, removes the entry from the caller's
 * list, calls Sticker2EditActivity's static loadStickers and redraws. Because the list is shared
 * with the caller, the removal is visible there too.
 */
package com.DalviRia.MakerProV4New.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.Go3CategoryItem;
import com.DalviRia.MakerProV4New.database.Sticker2CategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubSticker2CategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubSticker2CategoryModel;
import com.DalviRia.MakerProV4New.drag.Sticker2EditActivity;

import java.util.List;

public class Sticker2DeleteAdapter extends BaseAdapter {
    List<Go3CategoryItem> items;
    Context context;

    public Sticker2DeleteAdapter(Context context, List<Go3CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A row is inflated only when the list offers no recycled one; every field is set again
        // below, so a reused row shows the current item.
        if (v == null) {
            LayoutInflater inflater =
                    ((Activity) context).getLayoutInflater();

            // With a null parent, the root layout params of item_list are not applied.
            v = inflater.inflate(R.layout.item_list, null);
        }

        TextView nameText = v.findViewById(R.id.text);
        ImageView deleteImage = v.findViewById(R.id.deimage);
        ImageView dragHandle = v.findViewById(R.id.image);
        dragHandle.setVisibility(View.GONE);
        deleteImage.setVisibility(View.VISIBLE);
        nameText.setText(items.get(position).getCatName());
        // The key and position of this bind are captured by the handler below; binding a recycled
        // row sets a new handler in place of the old.
        String key = items.get(position).getCatKey();
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mark the category and its items as not downloaded
                com.raizlabs.android.dbflow.sql.language.SQLite.update(Go3CategoryItem.class)
                        .set(Sticker2CategoryAdapter.COMPLETE.eq(0)).where(Sticker2CategoryAdapter.CAT_KEY.is(key)).async().execute();
                // The category's items are selected by the same key. async() queues the updates on
                // DBFlow's background transaction, so onClick does not wait for them.
                com.raizlabs.android.dbflow.sql.language.SQLite.update(SubSticker2CategoryModel.class)
                        .set(SubSticker2CategoryAdapter.complete.eq(0), SubSticker2CategoryAdapter.path1.eq(""))
                        .where(SubSticker2CategoryAdapter.catKey.is(key)).async().execute();

                // Removes the bound index from the shared list, then loadStickers and
                // notifyDataSetChanged refresh the activity and this list.
                items.remove(position);
                Sticker2EditActivity.loadStickers();
                notifyDataSetChanged();
            }
        });

        return v;
    }
}
