/*
 * Lists the Go3CategoryItem categories from the local database, sorted by position, and opens
 * Download_Sticker2 for the category a user taps. loadItems performs the query, sort, empty-text
 * toggle and adapter replacement; onCreate calls it, and onResume calls it again unless the static
 * closeRequested flag asks the screen to close. Each row's badge comes from the category tag, and
 * for "free" categories also from getDownloadState, which summarises the complete values of that
 * category's SubSticker2CategoryModel rows.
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
import com.DalviRia.MakerProV4New.database.Go3CategoryItem;
import com.DalviRia.MakerProV4New.database.SubSticker2CategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubSticker2CategoryModel;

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

public class Sticker2_DownloadActivity extends AppCompatActivity {
    /**
     * Static and shared by all instances. onCreate clears it, and when it is true onResume calls
     * onBackPressed instead of loadItems.
     */
    public static boolean closeRequested = false;
    ListView listView;
    TextView emptyText;
    ImageView cancelButton;
    private TextView doneButton;
    ArrayList<Go3CategoryItem> items = new ArrayList<>();
    /**
     * Reused on every getDownloadState call. It holds the raw complete values and then only their
     * distinct values.
     */
    ArrayList<Integer> completeStates = new ArrayList<>();

    // Reduces the states of a category's items to 0 (all 1), 1 (two distinct states) or 2 (all 0 or none)
    private int getDownloadState(String catKey) {
        int result = 0;
        completeStates.clear();
        List categoryItems;
        int i;
        // Selects the SubSticker2CategoryModel rows whose key column matches catKey. No rows means
        // an empty list, which leads to state 2.
        categoryItems = SQLite.select().from(SubSticker2CategoryModel.class).where(SubSticker2CategoryAdapter.catKey.eq(catKey)).queryList();
        for (i=0; i < categoryItems.size(); i++)
        {
            completeStates.add(((SubSticker2CategoryModel)categoryItems.get(i)).getComplete());
        }
        // Deduplicates through a HashSet. For example, completes 0,0 become {0} and give 2, while
        // 0,1,1 become {0,1} and give 1.
        Set<Integer> uniqueValues = new HashSet<>();
        uniqueValues.addAll(completeStates);
        completeStates.clear();
        completeStates.addAll(uniqueValues);

        // Any set not matched below, such as {2} or three distinct values, falls through and
        // returns the initial 0.
        if(completeStates.size() == 1 && completeStates.get(0) == 1)
            result = 0;
        else if(completeStates.size() == 2)
            result = 1;
        else if((completeStates.size() == 1 && completeStates.get(0) == 0) || completeStates.size() == 0)
            result = 2;

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since the window refuses feature requests after content is
        // set.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_sticker__download);
        cancelButton = findViewById(R.id.btnCancel);
        emptyText = findViewById(R.id.datafound);
        listView = findViewById(R.id.lstview);
        doneButton = findViewById(R.id.btnDone);
        doneButton.setText("Sticker2");
        // Clears a value a previous instance may have left, so the onResume that follows onCreate
        // loads the list instead of closing.
        this.closeRequested = false;
        // Needs listView and emptyText, which are assigned above.
        this.loadItems();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sticker2_DownloadActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is false the list is rebuilt from the database, so changes made on the
        // download screen show up on return.
        if (Sticker2_DownloadActivity.closeRequested)
            onBackPressed();
        else
            loadItems();

    }

    /**
     * Rebuilds items from the Go3CategoryItem table and installs a new Sticker2Adapter. Installing
     * the new adapter redraws all rows and reruns getDownloadState for each one.
     */
    public void loadItems() {
        items.clear();
        List categories = SQLite.select().from(Go3CategoryItem.class).queryList();
        for (int i = 0; i < categories.size(); i++)
            items.add((Go3CategoryItem) categories.get(i));

        // Ascending by position, and the stable sort keeps the query order for ties.
        Collections.sort(items, new Comparator<Go3CategoryItem>() {
            @Override
            public int compare(Go3CategoryItem o1, Go3CategoryItem o2) {
                return o1.getPosition().compareTo(o2.getPosition());
            }
        });

        // The no-data text is visible only for an empty table.
        if(items.size() == 0)
            emptyText.setVisibility(View.VISIBLE);
        else
            emptyText.setVisibility(View.GONE);

        Sticker2Adapter adapter = new Sticker2Adapter();
        listView.setAdapter(adapter);

    }

    class Sticker2Adapter extends BaseAdapter {

        Typeface typeface;
        /**
         * Each row image takes the full screen width and a height of 420/1280 of the screen
         * height.
         */
        int itemWidth, itemHeight;

        public Sticker2Adapter() {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            itemWidth = dm.widthPixels;
            // Multiplies first to keep integer precision. For example, a 2340-pixel-high screen
            // gives 420*2340/1280 = 767.
            itemHeight = 420 * dm.heightPixels / 1280;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Yields the index rather than the Go3CategoryItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated for every position. With attachToRoot false, the parent
            // supplies layout parameters only.
            final View contentView = getLayoutInflater().inflate(R.layout.layout_filter_item, parent, false);

            ImageView imageView = contentView.findViewById(R.id.image);
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            // Uses Glide with the application context and centerCrop as the default options, so
            // the category image fills the fixed-size view.
            RequestManager requestManager = Glide.with(getApplicationContext());
            requestManager.setDefaultRequestOptions(options);
            requestManager.load(items.get(position).getCatImage()).into(imageView);

            TextView catNameText = contentView.findViewById(R.id.textcatname);
            Button statusButton = contentView.findViewById(R.id.angry_btn);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
            // The font asset is reloaded on each getView call.
            typeface = Typeface.createFromAsset(getAssets(), "fonts/ABeeZee.otf");
            catNameText.setText(items.get(position).getCatName());
            catNameText.setTypeface(typeface);

            // Final so that the click listener created below can read it.
            final String catKey = items.get(position).getCatKey();
            // Runs a database query per drawn row. Only the "free" branch below uses the result.
            int downloadState = getDownloadState(items.get(position).getCatKey());
            String tag = items.get(position).getTag();
            Log.e("chk", tag + " ");

            // "free" shows "Use now" only when every item is complete (state 0), and "Free"
            // otherwise. The other three tags ignore the state, and an unknown tag leaves the
            // layout's own button. tag must be non-null for equals.
            if (tag.equals("free")) {
                if (downloadState == 0) {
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
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category key travels in the extra named catname.
                    Intent intent = new Intent(Sticker2_DownloadActivity.this, Download_Sticker2.class);
                    intent.putExtra("catname", catKey);
                    startActivity(intent);
                }
            });

            return contentView;
        }

    }

}
