/*
 * Lists Go3 categories from the local DBFlow database, sorted by position, and opens Download_Go3
 * for the tapped category with its key in the catname extra. loadItems refills the list, updates
 * the empty-state text and sets a new adapter. It runs from onCreate and from each onResume,
 * unless the static shouldClose flag is true, which closes the screen instead. For free
 * categories, getItemStatus checks the complete values of the matching SubGo3Category rows to
 * choose the button's label.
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
import com.DalviRia.MakerProV4New.database.Go3Category;
import com.DalviRia.MakerProV4New.database.SubGo3Category;
import com.DalviRia.MakerProV4New.database.SubGo3CategoryAdapter;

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

public class Go3_DownloadActivity extends AppCompatActivity {
    TextView emptyView;
    ImageView cancelButton;
    ListView listView;
    public static boolean shouldClose = false;
    ArrayList<Go3Category> items = new ArrayList();
    /**
     * Scratch list used only inside getItemStatus and rebuilt on every call.
     */
    ArrayList<Integer> completeStates = new ArrayList<>();

    // 0 = everything downloaded, 1 = partly downloaded, 2 = nothing downloaded
    private int getItemStatus(String catKey) {
        // completeStates is a shared field, so it is emptied first to keep the previous row's
        // values out.
        completeStates.clear();
        int status = 0;


        // Fetches every SubGo3Category row under catKey, taking each row's complete value as its
        // state.
        List categoryItems = SQLite.select().from(SubGo3Category.class).where(SubGo3CategoryAdapter.CAT_KEY.eq(catKey)).queryList();

        for (int i = 0; categoryItems.size() > i; i++) {
            completeStates.add(((SubGo3Category) categoryItems.get(i)).getComplete());
        }

        // A HashSet drops repeated values, so only the count of distinct values and the single
        // value are tested. For complete values 0, 0, 1 the set is {0, 1} and the result is 1. For
        // 1, 1 the set is {1} and the result is 0.
        Set<Integer> uniqueStates = new HashSet<>();
        uniqueStates.addAll(completeStates);
        completeStates.clear();
        completeStates.addAll(uniqueStates);


        // No rows, or only 0, gives 2. Any other single value, or more than two distinct values,
        // falls through and keeps the starting 0.
        if ((completeStates.size() == 1 && completeStates.get(0) == 1)) {
            status = 0;
        } else if (completeStates.size() == 2) {
            status = 1;
        } else if ((completeStates.size() == 1 && completeStates.get(0) == 0) || completeStates.size() == 0) {
            status = 2;
        }

        return status;
    }

    /**
     * emptyView and listView must already be found, because both are used here.
     */
    public void loadItems() {

        items.clear();
        List items_data = SQLite.select().from(Go3Category.class).queryList();
        for (int i = 0; i < items_data.size(); i++) {
            items.add((Go3Category) items_data.get(i));
        }
        // Sorts in ascending order of getPosition() using its compareTo. A null position would
        // throw.
        Collections.sort(items, new Comparator<Go3Category>() {
            @Override
            public int compare(Go3Category o1, Go3Category o2) {
                return o1.getPosition().compareTo(o2.getPosition());
            }
        });
        // The empty text is refreshed on every load, so it follows database changes made while
        // this screen was hidden.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        Go3DownloadAdapter go3DownloadAdapter = new Go3DownloadAdapter();
        listView.setAdapter(go3DownloadAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_go3__download);
        cancelButton = findViewById(R.id.btnCancel);
        emptyView = findViewById(R.id.datafound);
        listView = findViewById(R.id.lstview);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        shouldClose = false;
        // Runs last in onCreate because it needs the views found above. On first start onResume
        // then loads the list a second time.
        loadItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldClose) {
            // When shouldClose is true this screen closes rather than reloading.
            onBackPressed();
        } else {
            loadItems();
        }
    }

    class Go3DownloadAdapter extends BaseAdapter {
        int height;
        Typeface typeface;
        int width;

        public Go3DownloadAdapter() {
            DisplayMetrics metrics = new DisplayMetrics();
            Go3_DownloadActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.width = metrics.widthPixels;
            // The image height is the screen height × 420 / 1280, truncated, so a screen 2400
            // pixels high gives 787.
            this.height = (metrics.heightPixels * 420) / 1280;
        }

        @Override
        public int getCount() {
            return Go3_DownloadActivity.this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row and reloads the font from assets on each call. convertView is
            // not reused.
            View view = Go3_DownloadActivity.this.getLayoutInflater().inflate(R.layout.layout_filter_item, parent, false);
            typeface = Typeface.createFromAsset(getAssets(), "fonts/ABeeZee.otf");
            ImageView image = view.findViewById(R.id.image);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            RequestManager requestManager = Glide.with(Go3_DownloadActivity.this.getApplicationContext());
            requestManager.setDefaultRequestOptions(requestOptions);
            requestManager.load(Go3_DownloadActivity.this.items.get(position).getCatImage()).into(image);
            TextView catNameText = view.findViewById(R.id.textcatname);
            Button statusButton = view.findViewById(R.id.angry_btn);
            image.setLayoutParams(new FrameLayout.LayoutParams(this.width, this.height));
            catNameText.setText(Go3_DownloadActivity.this.items.get(position).getCatName());
            catNameText.setTypeface(this.typeface);
            final String key = Go3_DownloadActivity.this.items.get(position).getCatKey();
            // Queries the sub-items for this row every time the row is drawn.
            int status = Go3_DownloadActivity.this.getItemStatus(Go3_DownloadActivity.this.items.get(position).getCatKey());
            String tag = Go3_DownloadActivity.this.items.get(position).getTag();
            Log.e("chk", tag + " ");
            // Status matters only for the free tag: 0 shows Use now, and 1 or 2 show Free. The
            // update, new and limited tags set fixed buttons, other tags leave the button as
            // inflated, and a null tag would throw.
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
                public void onClick(View v) {

                    // The catname extra carries the category key captured above for this row.
                    Intent i = new Intent(Go3_DownloadActivity.this, Download_Go3.class);
                    i.putExtra("catname", key);
                    startActivity(i);
                }
            });
            return view;
        }
    }
}
