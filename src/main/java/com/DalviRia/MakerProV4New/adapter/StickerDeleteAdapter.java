/*
 * Lists sticker categories in item_list rows for an AdapterView, hiding each drag handle and
 * showing a delete icon. Tapping the icon resets the StickerCategory row and the
 * SubStickerCategoryModel rows with the same key, removes the entry from the list passed to the
 * constructor, calls StickerEditActivity's static loadStickers and redraws. The caller holds the
 * same list, so it sees the removal as well.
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
import com.DalviRia.MakerProV4New.database.StickerCategory;
import com.DalviRia.MakerProV4New.database.StickerCategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubStickerCategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubStickerCategoryModel;
import com.DalviRia.MakerProV4New.drag.StickerEditActivity;

import java.util.List;

public class StickerDeleteAdapter extends BaseAdapter {
    List<StickerCategory> items;
    Context context;

    public StickerDeleteAdapter(Context context, List<StickerCategory> items) {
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

        // A new row is inflated only when no recycled convertView is offered; every field is set
        // on each call, so reused rows show their current item.
        if (v == null) {
            LayoutInflater inflater =
                    ((Activity) context).getLayoutInflater();

            // Passing a null parent means the root layout params of item_list are not applied.
            v = inflater.inflate(R.layout.item_list, null);
        }

        TextView nameText = v.findViewById(R.id.text);
        ImageView deleteImage = v.findViewById(R.id.deimage);
        ImageView dragHandle = v.findViewById(R.id.image);
        dragHandle.setVisibility(View.GONE);
        deleteImage.setVisibility(View.VISIBLE);
        nameText.setText(items.get(position).getCatName());
        // The handler below captures this key and position; every bind of a recycled row replaces
        // the handler it held.
        String key = items.get(position).getCatKey();
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mark the category and its items as not downloaded
                com.raizlabs.android.dbflow.sql.language.SQLite.update(StickerCategory.class)
                        .set(StickerCategoryAdapter.COMPLETE.eq(0)).where(StickerCategoryAdapter.CAT_KEY.is(key)).async().execute();
                // The sub-item rows are matched by the same key. async() runs both updates on
                // DBFlow's background transaction, so the tap returns before they are written.
                com.raizlabs.android.dbflow.sql.language.SQLite.update(SubStickerCategoryModel.class)
                        .set(SubStickerCategoryAdapter.complete.eq(0), SubStickerCategoryAdapter.path1.eq(""))
                        .where(SubStickerCategoryAdapter.catKey.is(key)).async().execute();

                // Removes the entry at the bound index from the shared list, then refreshes the
                // activity with loadStickers and this list with notifyDataSetChanged.
                items.remove(position);
                StickerEditActivity.loadStickers();
                notifyDataSetChanged();
            }
        });

        return v;
    }
}
