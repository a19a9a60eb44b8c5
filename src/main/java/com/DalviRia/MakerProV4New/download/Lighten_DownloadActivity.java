/*
 * Shows the lighten categories stored in the local DBFlow database as a list, each row with a
 * cover image, a name and a status badge, and opens DownloadLighten for a tapped category. The
 * categories are read and sorted by position in onCreate and again on every onResume, so the list
 * reflects database changes made while the screen was in the background. For each row,
 * LightenAdapter calls getDownloadState, which reads the SubFilterCategoryItem rows of that
 * category, and the badge of a "free" category depends on the result. The static closeRequested
 * flag makes onResume close this screen instead of reloading it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.LightenCategory;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryItem;
import com.DalviRia.MakerProV4New.database.SubLightenCategoryAdapter;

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

public class Lighten_DownloadActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by all instances. onCreate resets it to false, and onResume closes
     * the screen through onBackPressed when it is true.
     */
    public static boolean closeRequested = false;
    ListView listView;
    TextView emptyText;
    ImageView cancelButton;
    private TextView doneButton;

    ArrayList<LightenCategory> items = new ArrayList<>();
    /**
     * Scratch list reused by every getDownloadState call. It is first filled with one complete
     * value per item, then replaced by its distinct values, and holds nothing meaningful between
     * calls.
     */
    ArrayList<Integer> completeStates = new ArrayList<>();

    // Reduces the states of a category's items to 0 (all 1), 1 (two distinct states) or 2 (all 0 or none)
    private int getDownloadState(String catKey) {
        int result = 0;
        completeStates.clear();
        List categoryItems;
        int i;
        // Loads every SubFilterCategoryItem whose key column, SubLightenCategoryAdapter.catKey,
        // equals the given key. A key with no items gives an empty list and therefore state 2.
        categoryItems = SQLite.select().from(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.eq(catKey)).queryList();
        for (i=0; i < categoryItems.size(); i++)
        {
            completeStates.add(((SubFilterCategoryItem)categoryItems.get(i)).getComplete());
        }
        // The HashSet keeps one entry per distinct value, so the size tests below count states
        // rather than items. For example, completes 1,0,1 become {0,1} of size 2 and give 1, while
        // 1,1,1 become {1} and give 0.
        Set<Integer> uniqueValues = new HashSet<>();
        uniqueValues.addAll(completeStates);
        completeStates.clear();
        completeStates.addAll(uniqueValues);

        // get(0) unboxes the Integer for the comparison. A case matched by none of the branches,
        // such as a single distinct value of 2 or three distinct values, keeps the initial result
        // of 0.
        if(completeStates.size() == 1 && completeStates.get(0) == 1)
            result = 0;
        else if(completeStates.size() == 2)
            result = 1;
        else if((completeStates.size() == 1 && completeStates.get(0) == 0) || completeStates.size() == 0)
            result = 2;

        return result;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade animations for the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // requestFeature must run before setContentView, because the window rejects feature
        // requests once content has been added.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_fiter_download);
        RelativeLayout doneLayout = findViewById(R.id.done_panel);
        doneButton = findViewById(R.id.btnDone);
        doneButton.setText("Lighten");
        // Cleared here so that a true value left from an earlier instance does not close this new
        // one in the onResume that follows onCreate.
        closeRequested = false;
        cancelButton = findViewById(R.id.btnCancel);
        listView = findViewById(R.id.lstview);
        emptyText = findViewById(R.id.datafound);


            items.clear();
            // Reads every LightenCategory row and copies them into the typed items field that the
            // adapter reads.
            List categories = SQLite.select().from(LightenCategory.class).queryList();
            for (int i = 0; i < categories.size(); i++) {
                items.add((LightenCategory) categories.get(i));
            }
            // Sorts in ascending order of each category's position value. Collections.sort is
            // stable, so ties keep the order of the query.
            Collections.sort(items, new Comparator<LightenCategory>() {
                @Override
                public int compare(LightenCategory o1, LightenCategory o2) {
                    return o1.getPosition().compareTo(o2.getPosition());
                }
            });
            // The no-data text is shown only when the table holds no categories.
            if (items.size() == 0)
                emptyText.setVisibility(View.VISIBLE);
            else
                emptyText.setVisibility(View.GONE);
            // A new adapter is set on each load, which redraws every row and recomputes every
            // badge.
            LightenAdapter adapter = new LightenAdapter();
        listView.setAdapter(adapter);


        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel only finishes the activity and leaves closeRequested unchanged.
                finish();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is true the screen closes instead of reloading. Otherwise the list is
        // rebuilt from the database exactly as in onCreate.
        if (closeRequested)
            onBackPressed();
        else {
                items.clear();
                List categories = SQLite.select().from(LightenCategory.class).queryList();
                for (int i = 0; i < categories.size(); i++) {
                    items.add((LightenCategory) categories.get(i));
                }
                Collections.sort(items, new Comparator<LightenCategory>() {
                    @Override
                    public int compare(LightenCategory o1, LightenCategory o2) {
                        return o1.getPosition().compareTo(o2.getPosition());
                    }
                });
                if (items.size() == 0)
                    emptyText.setVisibility(View.VISIBLE);
                else
                    emptyText.setVisibility(View.GONE);

                LightenAdapter adapter = new LightenAdapter();
            listView.setAdapter(adapter);

            }

    }

    /**
     * Reads the activity's items list directly. getCount tracks items.size(), so the list and the
     * adapter must stay in step.
     */
    class LightenAdapter extends BaseAdapter {

        Typeface typeface;
        int itemWidth, itemHeight;

        public LightenAdapter() {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            itemWidth = dm.widthPixels;
            // The multiplication runs before the integer division so the fraction is not lost. For
            // example, a 1920-pixel-high screen gives 420*1920/1280 = 630, and a 2400-pixel one
            // gives 787.
            itemHeight = 420 * dm.heightPixels / 1280;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not the category. Code that needs the category reads items
            // at that index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a fresh row on each call. The parent is passed only for its layout
            // parameters, with attachToRoot false.
            final View contentView = getLayoutInflater().inflate(R.layout.layout_filter_item, parent, false);

            // The font is loaded from assets for every row and stored in the adapter's typeface
            // field.
            typeface = Typeface.createFromAsset(getAssets(), "fonts/ABeeZee.otf");

            ImageView imageView = contentView.findViewById(R.id.image);
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            // Glide is bound to the application context, so the loads follow the application
            // lifecycle rather than this activity's. centerCrop as the default makes the image
            // fill the fixed-size ImageView and crops the overflow.
            RequestManager requestManager = Glide.with(getApplicationContext());
            requestManager.setDefaultRequestOptions(options);
            requestManager.load(items.get(position).getCatImage()).into(imageView);

            TextView catNameText = contentView.findViewById(R.id.textcatname);
            Button statusButton = contentView.findViewById(R.id.angry_btn);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
            catNameText.setText(items.get(position).getCatName());
            catNameText.setTypeface(typeface);


                // Final so that the click listener can still use it after getView returns.
                final String catKey = items.get(position).getCatKey();
                // Runs one database query for each row drawn. The result matters only for the
                // "free" tag below.
                int downloadState = getDownloadState(items.get(position).getCatKey());
                String tag = items.get(position).getTag();
                Log.e("chk", tag+" ");

                // A free category with all items complete (state 0) shows "Use now", and other
                // free categories show "Free". "update", "new" and "limited" ignore the state, and
                // any other tag leaves the button as the layout defines it. equals is called on
                // tag, so it must not be null.
                if (tag.equals("free")) {
                    if (downloadState == 0) {
                        statusButton.setBackgroundResource(R.drawable.use_noe_btn);
                        statusButton.setText("Use now");
                    } else {
                        statusButton.setBackgroundResource(R.drawable.free_btn);
                        statusButton.setText("Free");
                    }
                }
                else if(tag.equals("update"))
                {   statusButton.setBackgroundResource(R.drawable.update_btn);
                    statusButton.setText("Update");
                }  else if(tag.equals("new"))
                {   statusButton.setBackgroundResource(R.drawable.new_btn);
                    statusButton.setText("New");
                }
                else if(tag.equals("limited"))
                {   statusButton.setBackgroundResource(R.drawable.limited_btn);
                    statusButton.setText("Limited");
                }


            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra is named catname but carries the category key.
                    Intent intent = new Intent(Lighten_DownloadActivity.this, DownloadLighten.class);
                    intent.putExtra("catname", catKey);
                    startActivity(intent);
                }
            });

            return contentView;
        }


    }
}
