/*
 * Lists Lighten categories in item_list rows for an AdapterView, hiding each row's drag handle and
 * showing its delete icon. A tap on the icon resets the LightenCategory row and the
 * SubFilterCategoryItem rows that share its key, removes the entry from the list given to the
 * constructor, calls LightenEditActivity's static loadItems and redraws. The caller shares that
 * list, so it sees the removal as well.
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
import com.DalviRia.MakerProV4New.database.LightenCategory;
import com.DalviRia.MakerProV4New.database.LightenCategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryItem;
import com.DalviRia.MakerProV4New.database.SubLightenCategoryAdapter;
import com.DalviRia.MakerProV4New.drag.LightenEditActivity;

import java.util.List;

public class LightenDeleteAdapter extends BaseAdapter {
    List<LightenCategory> items;
    Context context;

    public LightenDeleteAdapter(Context context, List<LightenCategory> items) {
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

        // A row is inflated only when no recycled convertView is offered; the text and icon state
        // are set on every call, so reused rows show their new item.
        if (v == null) {
            LayoutInflater inflater =
                    ((Activity) context).getLayoutInflater();

            // Passing a null parent drops the root layout params of item_list.
            v = inflater.inflate(R.layout.item_list, null);
        }

        TextView nameText = v.findViewById(R.id.text);
        ImageView deleteImage = v.findViewById(R.id.deimage);
        ImageView dragHandle = v.findViewById(R.id.image);
        dragHandle.setVisibility(View.GONE);
        deleteImage.setVisibility(View.VISIBLE);
        nameText.setText(items.get(position).getCatName());
        // Captured, with position, by the handler below; each bind sets a new handler that
        // replaces the one a recycled row held.
        String key = items.get(position).getCatKey();
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mark the category and its items as not downloaded
                com.raizlabs.android.dbflow.sql.language.SQLite.update(LightenCategory.class)
                        .set( LightenCategoryAdapter.COMPLETE.eq(0)).where(LightenCategoryAdapter.CAT_KEY.is(key)).async().execute();
                // Item rows are matched by the same category key. async() runs each update on
                // DBFlow's background transaction, so the click returns before the writes finish.
                com.raizlabs.android.dbflow.sql.language.SQLite.update(SubFilterCategoryItem.class)
                        .set(SubLightenCategoryAdapter.complete.eq(0), SubLightenCategoryAdapter.path1.eq(""))
                        .where(SubLightenCategoryAdapter.catKey.is(key)).async().execute();

                // Removes the entry at the bound index, then refreshes the activity through
                // loadItems and this list through notifyDataSetChanged.
                items.remove(position);
                LightenEditActivity.loadItems();
                notifyDataSetChanged();
            }
        });

        return v;
    }
}
