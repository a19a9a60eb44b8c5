/*
 * Lists Go3 categories in item_list rows for an AdapterView, with the drag handle hidden and a
 * delete icon shown on each row. A tap on the icon resets the category and its sub-items in the
 * database by the shared category key, removes the entry from the caller's list, calls
 * Go3EditActivity's static loadItems and redraws the rows.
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
import com.DalviRia.MakerProV4New.database.Go3Category;
import com.DalviRia.MakerProV4New.database.Go3CategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubGo3Category;
import com.DalviRia.MakerProV4New.database.SubGo3CategoryAdapter;
import com.DalviRia.MakerProV4New.drag.Go3EditActivity;

import java.util.List;

public class Go3DeleteAdapter extends BaseAdapter {
    List<Go3Category> items;
    Context context;

    public Go3DeleteAdapter(Context context, List<Go3Category> items) {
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

        // A new row is inflated only when the list offers no recycled one; every view below is
        // reset on each call, so a reused row shows its new item.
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
        // The handler below captures this key and position; a new handler replaces the old one on
        // every bind of a recycled row.
        String key = items.get(position).getCatKey();
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mark the category and its items as not downloaded
                com.raizlabs.android.dbflow.sql.language.SQLite.update(Go3Category.class)
                        .set(Go3CategoryAdapter.COMPLETE.eq(0)).where(Go3CategoryAdapter.CAT_KEY.is(key)).async().execute();
                // SubGo3Category rows with the same key are reset next. async() queues both
                // updates on DBFlow's background transaction, so the tap handler does not wait for
                // them.
                com.raizlabs.android.dbflow.sql.language.SQLite.update(SubGo3Category.class)
                        .set(SubGo3CategoryAdapter.COMPLETE.eq(0), SubGo3CategoryAdapter.PATH1.eq(""))
                        .where(SubGo3CategoryAdapter.CAT_KEY.is(key)).async().execute();

                // Removes the entry at the bound index from the caller's list, then asks the
                // activity to reload and this adapter to redraw.
                items.remove(position);
                Go3EditActivity.loadItems();
                notifyDataSetChanged();
            }
        });

        return v;
    }
}
