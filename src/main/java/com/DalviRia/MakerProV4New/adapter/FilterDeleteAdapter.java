/*
 * Lists filter categories in item_list rows for an AdapterView, hiding the drag handle and showing
 * a delete icon on each row. Tapping the icon resets the category and its items in the database by
 * the category's key, removes the row from the list, calls FilterEditActivity's static loadItems
 * and redraws. The list passed to the constructor is the one that is changed, so the caller sees
 * the removal too.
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
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.FilterCategoryAdapter;
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryAdapter;
import com.DalviRia.MakerProV4New.drag.FilterEditActivity;

import java.util.List;

public class FilterDeleteAdapter extends BaseAdapter {
    List<FilterCategory> items;
    Context context;

    public FilterDeleteAdapter(Context context, List<FilterCategory> items) {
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

        // convertView is a row the list recycles; a new row is inflated only when none is offered,
        // and every field below is set on each call so a reused row shows its new item.
        if (v == null) {
            LayoutInflater inflater =
                    ((Activity) context).getLayoutInflater();

            // With a null parent, the root layout params from item_list are not applied.
            v = inflater.inflate(R.layout.item_list, null);
        }

        TextView nameText = v.findViewById(R.id.text);
        ImageView deleteImage = v.findViewById(R.id.deimage);
        ImageView dragHandle = v.findViewById(R.id.image);
        dragHandle.setVisibility(View.GONE);
        deleteImage.setVisibility(View.VISIBLE);
        nameText.setText(items.get(position).getCatName());
        // The click handler below captures this key and position. Each getView sets a new handler,
        // which replaces the one a recycled row carried.
        String key = items.get(position).getCatKey();
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mark the category and its items as not downloaded
                com.raizlabs.android.dbflow.sql.language.SQLite.update(FilterCategory.class)
                        .set( FilterCategoryAdapter.COMPLETE.eq(0)).where(FilterCategoryAdapter.CAT_KEY.is(key)).async().execute();
                // The same key selects the items of this category. async() hands each update to
                // DBFlow's background transaction, so onClick returns before either write is done.
                com.raizlabs.android.dbflow.sql.language.SQLite.update(Sticker.class)
                        .set(SubFilterCategoryAdapter.COMPLETE.eq(0), SubFilterCategoryAdapter.PATH1.eq(""))
                        .where(SubFilterCategoryAdapter.CAT_KEY.is(key)).async().execute();

                // Removes the entry by the index this row was bound with; loadItems and
                // notifyDataSetChanged then refresh the activity and this list.
                items.remove(position);
                FilterEditActivity.loadItems();
                notifyDataSetChanged();
            }
        });

        return v;
    }
}
