/*
 * Shows a list of filter categories read from the local DBFlow database, leaving out three fixed
 * keys and ordering the rest by position. Tapping a row opens DownloadActivity with that
 * category's key in the catname extra. Each row's button depends on the category's tag, and for
 * free categories getItemStatus checks the matching Sticker rows to choose between Use now and
 * Free. The list and a new adapter are built in onCreate and rebuilt in every onResume, unless the
 * static shouldClose flag is true at resume, in which case the screen closes instead.
 */
package com.DalviRia.MakerProV4New.download;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Fiter_DownloadActivity extends AppCompatActivity {
    ListView listView;
    /**
     * Rows behind the adapter. They are cleared and refilled on each load, and the adapter reads
     * them directly in getCount and getView.
     */
    ArrayList<FilterCategory> categories = new ArrayList();
    /**
     * Category keys to leave out. They are filled in onCreate and reused by onResume, which relies
     * on onCreate having run first.
     */
    ArrayList<String> excludedKeys = new ArrayList();
    /**
     * Static, so its value is shared by every instance of this screen. onCreate resets it to
     * false, and onResume finishes the screen when it is true.
     */
    public static boolean shouldClose = false;
    TextView emptyView;
    ImageView cancelButton;
    ArrayList<Integer> completeStates = new ArrayList<>();

    // 0 = everything downloaded, 1 = partly downloaded, 2 = nothing downloaded
    private int getItemStatus(String catKey) {
        // completeStates is a shared field, so it is emptied first. Otherwise values from the
        // previously drawn row would be counted for this one.
        completeStates.clear();
        int status = 0;


        // Reads every Sticker whose category key equals catKey and collects each one's sort order
        // value as its state.
        List stickerList = SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq(catKey)).queryList();

        for (int i = 0; stickerList.size() > i; i++) {
            completeStates.add(((Sticker) stickerList.get(i)).getSortOrder());
        }

        // Passing the values through a HashSet keeps one copy of each, so the size gives the count
        // of distinct values. For values 1, 1, 0 the set is {0, 1}, which has size 2, so the
        // result is 1.
        Set<Integer> uniqueStates = new HashSet<>();
        uniqueStates.addAll(completeStates);
        completeStates.clear();
        completeStates.addAll(uniqueStates);


        // No stickers, or only 0, gives 2, and only 1 gives 0. A single other value, or three or
        // more distinct values, matches no branch and leaves status at its starting 0.
        if ((completeStates.size() == 1 && completeStates.get(0) == 1)) {
            status = 0;
        } else if (completeStates.size() == 2) {
            status = 1;
        } else if ((completeStates.size() == 1 && completeStates.get(0) == 0) || completeStates.size() == 0) {
            status = 2;
        }

        return status;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Sets the fade animation used as this screen appears.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // requestFeature must come before setContentView, because the window rejects feature
        // requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_fiter_download);
        shouldClose = false;
        cancelButton = findViewById(R.id.btnCancel);
        listView = findViewById(R.id.lstview);
        emptyView = findViewById(R.id.datafound);

        categories.clear();

        // Each category's getCatKey() is compared against these three keys, and a category with a
        // matching key never reaches the list.
        this.excludedKeys = new ArrayList();
        this.excludedKeys.add("1a");
        this.excludedKeys.add("2a");
        this.excludedKeys.add("3a");

        // Loads all filter categories, then copies only those whose key is not excluded.
        List datalist = SQLite.select().from(FilterCategory.class).queryList();

        for (int i = 0; i < datalist.size(); i++) {
            if (!this.excludedKeys.contains(((FilterCategory) datalist.get(i)).getCatKey())) {
                Log.e("strings", ((FilterCategory) datalist.get(i)).getCatKey() + "...");
                categories.add((FilterCategory) datalist.get(i));
            }
        }

        // Sorts in ascending order of getPosition() using that value's own compareTo. A null
        // position would throw here.
        Collections.sort(categories, new Comparator<FilterCategory>() {
            @Override
            public int compare(FilterCategory o1, FilterCategory o2) {
                return o1.getPosition().compareTo(o2.getPosition());
            }
        });

        // The empty-state text shows only when the table has no categories or every category was
        // excluded.
        if (categories.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // The adapter reads categories directly, so it is set only after the list has been filled
        // and sorted.
        FilterDownloadAdapter adapter = new FilterDownloadAdapter();
        listView.setAdapter(adapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When shouldClose is true the screen closes right away and the list is not reloaded.
        if (shouldClose) {
            onBackPressed();
            return;
        }

        // This also runs right after onCreate on first start, so the list is built twice then. On
        // later resumes it picks up database changes made while another screen was in front.
        categories.clear();

        List datalist = SQLite.select().from(FilterCategory.class).queryList();

        for (int i = 0; i < datalist.size(); i++) {
            if (!this.excludedKeys.contains(((FilterCategory) datalist.get(i)).getCatKey())) {
                Log.e("strings", ((FilterCategory) datalist.get(i)).getCatKey() + "...");
                categories.add((FilterCategory) datalist.get(i));
            }
        }

        Collections.sort(categories, new Comparator<FilterCategory>() {
            @Override
            public int compare(FilterCategory o1, FilterCategory o2) {
                return o1.getPosition().compareTo(o2.getPosition());
            }
        });

        if (categories.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // A new adapter is set rather than notifying the old one, so the ListView redraws every
        // row from the refreshed list.
        FilterDownloadAdapter adapter = new FilterDownloadAdapter();
        listView.setAdapter(adapter);
    }

    class FilterDownloadAdapter extends BaseAdapter {
        Typeface typeface;
        int width;
        int height;

        public FilterDownloadAdapter() {
            DisplayMetrics metrics = new DisplayMetrics();
            Fiter_DownloadActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.width = metrics.widthPixels;
            // The row image height is 420/1280 of the screen height, using integer division. A
            // screen 1920 pixels high gives 1920 × 420 / 1280 = 630.
            this.height = (metrics.heightPixels * 420) / 1280;
        }

        @Override
        public int getCount() {
            return Fiter_DownloadActivity.this.categories.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the category, so any caller needing the row's data
            // must index categories itself.
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call. convertView is not reused, so each row's views are
            // built from scratch.
            View view = Fiter_DownloadActivity.this.getLayoutInflater().inflate(R.layout.layout_filter_item, parent, false);
            // The font is loaded from assets each time a row is drawn, and the field holds it only
            // until the next row.
            typeface = Typeface.createFromAsset(getAssets(), "fonts/ABeeZee.otf");
            ImageView catImage = view.findViewById(R.id.image);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            // Glide is bound to the application context, and centerCrop is set as this request
            // manager's default before the load.
            RequestManager requestManager = Glide.with(Fiter_DownloadActivity.this.getApplicationContext());
            requestManager.setDefaultRequestOptions(requestOptions);
            requestManager.load(Fiter_DownloadActivity.this.categories.get(position).getCatImage()).into(catImage);


            TextView catNameText = view.findViewById(R.id.textcatname);

            Button statusButton = view.findViewById(R.id.angry_btn);

            // FrameLayout params size the image to the full screen width and to the height worked
            // out in the constructor.
            catImage.setLayoutParams(new FrameLayout.LayoutParams(this.width, this.height));
            catNameText.setText(Fiter_DownloadActivity.this.categories.get(position).getCatName());
            catNameText.setTypeface(this.typeface);
            final String key = Fiter_DownloadActivity.this.categories.get(position).getCatKey();


            // Runs the Sticker query for this row every time the row is drawn.
            int status = getItemStatus(Fiter_DownloadActivity.this.categories.get(position).getCatKey());

            String tag = Fiter_DownloadActivity.this.categories.get(position).getTag();
            Log.e("chk", tag + " ");
            // Only the free tag uses status: 0 shows Use now and any other value shows Free. The
            // other three tags set fixed buttons, an unknown tag leaves the button as inflated,
            // and a null tag would throw on equals.
            if (tag.equals("free")) {
                if (status == 0) {
                    statusButton.setBackgroundResource(R.drawable.use_noe_btn);
                    statusButton.setText("Use now");
                } else {
                    statusButton.setBackgroundResource(R.drawable.free_btn);
                    statusButton.setText("Free");
                }
            } else if (tag.equals("update")) {
                statusButton.setBackgroundResource(R.drawable.update_btn);
                statusButton.setText("Update");
            } else if (tag.equals("new")) {
                statusButton.setBackgroundResource(R.drawable.new_btn);
                statusButton.setText("New");
            } else if (tag.equals("limited")) {
                statusButton.setBackgroundResource(R.drawable.limited_btn);
                statusButton.setText("Limited");
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The catname extra carries the category key, which is captured as final so
                    // the listener can still use it after getView returns.
                    Intent i = new Intent(Fiter_DownloadActivity.this, DownloadActivity.class);
                    i.putExtra("catname", key);
                    startActivity(i);
                }
            });
            return view;
        }
    }
}
