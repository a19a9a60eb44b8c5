/*
 * Lists every font category stored in the local DBFlow database, in the order the query returns
 * them, and opens DownloadFont for the tapped entry with its key in the catname extra. loadFonts
 * clears and refills the list and sets a new adapter. It runs in onCreate and again in each
 * onResume, unless the static shouldClose flag is true, in which case the screen closes. Each
 * row's button reflects that category's complete value.
 */
package com.DalviRia.MakerProV4New.download;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.DalviRia.MakerProV4New.database.FontCategory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class Font_DownloadActivity extends AppCompatActivity {
    ListView listView;
    public static boolean shouldClose = false;
    ArrayList<FontCategory> fontItems = new ArrayList();

    /**
     * listView must already be assigned, because the adapter is set on it at the end.
     */
    public void loadFonts() {

        fontItems.clear();
        // Nothing is filtered or sorted, so rows appear in query order.
        List items = SQLite.select().from(FontCategory.class).queryList();
        for (int i = 0; i < items.size(); i++) {
            fontItems.add((FontCategory) items.get(i));
        }

        FontDownloadAdapter adapter = new FontDownloadAdapter();
        listView.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_font_download);
        shouldClose = false;
        ImageView cancelButton = findViewById(R.id.btnCancel);
        listView = findViewById(R.id.lstview);
        TextView emptyView = findViewById(R.id.datafound);
        // Called after listView is found and before the empty check, which reads the list this
        // call fills.
        loadFonts();
        // The empty-state visibility is set only here, so a later reload in onResume does not
        // change it.
        emptyView.setVisibility(fontItems.isEmpty() ? View.VISIBLE : View.GONE);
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
        if (shouldClose) {
            // Closes instead of reloading when shouldClose is true. Otherwise the list is
            // refreshed, which on first start repeats the load already done in onCreate.
            onBackPressed();
        } else {
            loadFonts();
        }
    }

    class FontDownloadAdapter extends BaseAdapter {
        int height;
        Typeface typeface;
        int width;

        public FontDownloadAdapter() {
            DisplayMetrics metrics = new DisplayMetrics();
            Font_DownloadActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.width = metrics.widthPixels;
            // Height is the screen height × 420 / 1280, truncated, so a screen 1280 pixels high
            // gives exactly 420.
            this.height = (metrics.heightPixels * 420) / 1280;
        }

        @Override
        public int getCount() {
            return Font_DownloadActivity.this.fontItems.size();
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
            // A fresh row is inflated on each call, ignoring convertView, and the font is reloaded
            // from assets each time.
            View view = Font_DownloadActivity.this.getLayoutInflater().inflate(R.layout.layout_filter_item, parent, false);
            typeface = Typeface.createFromAsset(getAssets(), "fonts/ABeeZee.otf");
            ImageView image = view.findViewById(R.id.image);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop();
            RequestManager requestManager = Glide.with(Font_DownloadActivity.this.getApplicationContext());
            requestManager.setDefaultRequestOptions(requestOptions);
            requestManager.load(Font_DownloadActivity.this.fontItems.get(position).getTopImage()).into(image);
            TextView nameText = view.findViewById(R.id.textcatname);
            Button statusButton = view.findViewById(R.id.angry_btn);
            image.setLayoutParams(new FrameLayout.LayoutParams(this.width, this.height));
            nameText.setText(Font_DownloadActivity.this.fontItems.get(position).getName());
            nameText.setTypeface(this.typeface);
            final String key = Font_DownloadActivity.this.fontItems.get(position).getKey();
            // A complete value of 1 shows Use now and 0 shows Free. Any other value leaves the
            // button as the layout defines it.
            int status = Font_DownloadActivity.this.fontItems.get(position).getComplete();
            if (status == 1) {
                statusButton.setBackgroundResource(R.drawable.use_noe_btn);
                statusButton.setText("Use now");
            } else if (status == 0) {
                statusButton.setBackgroundResource(R.drawable.free_btn);
                statusButton.setText("Free");
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The catname extra holds the font category key captured above.
                    Intent i = new Intent(Font_DownloadActivity.this, DownloadFont.class);
                    i.putExtra("catname", key);
                    startActivity(i);
                }
            });
            return view;
        }
    }
}
