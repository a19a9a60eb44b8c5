package com.DalviRia.MakerProV4New.drag;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.DalviRia.MakerProV4New.MySwipeRefreshLayout;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.adapter.FilterDeleteAdapter;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.FilterCategoryAdapter;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;
import com.woxthebox.draglistview.swipe.ListSwipeHelper;
import com.woxthebox.draglistview.swipe.ListSwipeItem;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reorder screen for FilterCategory entries. It has a drag list whose new order is stored as edit
 * positions, and a delete list that the edit button shows.
 */
public class FilterEditActivity extends AppCompatActivity {
    ImageView closeButton;
    TextView editButton;
    /**
     * These are static so the static loadItems can reach them. They hold whatever the latest
     * onCreate set; its onDestroy lets the views and adapter go.
     */
    static ListView deleteListView;
    static ArrayList<String> imagePaths;
    private static DragListView dragListView;
    static StickerAdapter dragAdapter;
    private static ArrayList<Pair<Long, String>> itemPairs;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private static final List<String> BUILT_IN = Arrays.asList("1a", "2a", "3a");

    /**
     * itemPairs and imagePaths must already be filled. Each call replaces the adapter, so the list
     * shows exactly the current itemPairs.
     */
    private static void setupDragAdapter() {
        dragAdapter = new StickerAdapter(itemPairs, R.layout.item_list, R.id.image, false, imagePaths);
        dragListView.setAdapter(dragAdapter, true);

        // Items can move only up and down.
        dragListView.setCanDragHorizontally(false);
    }

    /**
     * Switches back from the delete list and rebuilds itemPairs and imagePaths in edit-position
     * order. onCreate must have run first, because the static views come from there.
     */
    public static void loadItems() {
        deleteListView.setVisibility(View.GONE);
        dragListView.setVisibility(View.VISIBLE);
        List<FilterCategory> categories = SQLite.select().from(FilterCategory.class).where(FilterCategoryAdapter.COMPLETE.eq(1)).queryList();
        categories.removeIf(c -> BUILT_IN.contains(c.getCatKey()));
        // Sorts by ascending edit position, so positions 2, 0, 1 give the order 0, 1, 2.
        // Collections.sort is stable, so equal positions keep the loaded order.
        Collections.sort(categories, new Comparator<FilterCategory>() {
            @Override
            public int compare(FilterCategory s1, FilterCategory s2) {
                return s1.getEditPosition() - s2.getEditPosition();
            }
        });
        imagePaths = new ArrayList<>();
        itemPairs = new ArrayList<>();

        for (int i = 0; i < categories.size(); i++) {
            // catKey must be a decimal number string or parseLong throws. For example, "7" becomes
            // 7L here and turns back into "7" when the order is saved.
            itemPairs.add(new Pair<>(Long.parseLong(categories.get(i).getCatKey()), categories.get(i).getCatName()));
            imagePaths.add(categories.get(i).getCatThumbPath());
        }
        setupDragAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_filter_edit);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        dragListView = findViewById(R.id.drag_list_view);
        closeButton = findViewById(R.id.close);
        deleteListView = findViewById(R.id.delete);
        editButton = findViewById(R.id.edit);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // Declared final so the edit button's listener can refill this list and hand it to
        // the delete adapter.
        final List<FilterCategory> categories = SQLite.select().from(FilterCategory.class).where(FilterCategoryAdapter.COMPLETE.eq(1)).queryList();
        // the built-in packs (StickerSync's seeds, with keys that are no numbers) are not listed, as in FiltersActivity
        categories.removeIf(c -> BUILT_IN.contains(c.getCatKey()));
        Log.e("filterCat...........", categories.size() + ":::");
        Collections.sort(categories, new Comparator<FilterCategory>() {

            public int compare(FilterCategory s1, FilterCategory s2) {

                return s1.getEditPosition() - s2.getEditPosition();
            }
        });
        // Hides the drag list and shows a delete list of the packs as stored now. loadItems
        // switches back.
        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The packs as stored now: without those deleted, in the order last dragged to.
                categories.clear();
                categories.addAll(SQLite.select().from(FilterCategory.class).where(FilterCategoryAdapter.COMPLETE.eq(1)).queryList());
                categories.removeIf(c -> BUILT_IN.contains(c.getCatKey()));
                Collections.sort(categories, (a, b) -> a.getEditPosition() - b.getEditPosition());
                FilterDeleteAdapter deleteAdapter = new FilterDeleteAdapter(FilterEditActivity.this, categories);
                deleteListView.setAdapter(deleteAdapter);
                deleteListView.setVisibility(View.VISIBLE);
                dragListView.setVisibility(View.GONE);
            }
        });

        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        dragListView.setLayoutManager(new LinearLayoutManager(FilterEditActivity.this));
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int from, int to) {
                // Refresh is turned off in onItemDragStarted so that a drag is not read as a pull
                // to refresh.
                swipeRefreshLayout.setEnabled(true);
                // A drop in the same place changes nothing, so nothing is written.
                if (from != to) {
                    Toast.makeText(FilterEditActivity.this, "End - position: " + to + "  " + itemPairs.get(from) + "  " + itemPairs.get(to), Toast.LENGTH_SHORT).show();
                    // Store each item's current index as its edit position
                    for (int i = 0; i < itemPairs.size(); i++) {
                        // Every entry is rewritten, not only those between from and to. If
                        // itemPairs reads [A, B, C] after the drag, then A gets 0, B gets 1 and C
                        // gets 2.
                        SQLite.update(FilterCategory.class).set(FilterCategoryAdapter.EDIT_POSITION.eq(i)).where(FilterCategoryAdapter.CAT_KEY.is(String.valueOf(itemPairs.get(i).first))).async().execute();
                        Log.e("array", itemPairs.get(i).first + "  " + i);
                    }

                }
            }

            @Override
            public void onItemDragStarted(int position) {
                swipeRefreshLayout.setEnabled(false);
                Toast.makeText(FilterEditActivity.this, "Start - position: " + position, Toast.LENGTH_SHORT).show();
            }
        });


        // Both lists are filled in the same loop, so index i of imagePaths matches index i of
        // itemPairs.
        imagePaths = new ArrayList<>();
        itemPairs = new ArrayList<>();

        for (int i = 0; i < categories.size(); i++) {
            itemPairs.add(new Pair<>(Long.parseLong(categories.get(i).getCatKey()), categories.get(i).getCatName()));
            imagePaths.add(categories.get(i).getCatThumbPath());
        }
        Log.e("mItemArray...........", itemPairs + ":::");

        swipeRefreshLayout.setScrollingView(dragListView.getRecyclerView());
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.app_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded; the spinner is just hidden after a delay
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        dragListView.setSwipeListener(new ListSwipeHelper.OnSwipeListenerAdapter() {
            @Override
            public void onItemSwipeStarted(ListSwipeItem itemView) {
                // A swipe, like a drag, must not start a refresh.
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onItemSwipeEnded(ListSwipeItem itemView, ListSwipeItem.SwipeDirection dir) {
                swipeRefreshLayout.setEnabled(true);
                // Swiping left removes the item from the list
                if (dir == ListSwipeItem.SwipeDirection.LEFT) {
                    // The tag is read as the same Pair type as itemPairs. The removal only changes
                    // the adapter; nothing is written here.
                    Pair<Long, String> tag = (Pair<Long, String>) itemView.getTag();
                    int position = dragListView.getAdapter().getPositionForItem(tag);
                    dragListView.getAdapter().removeItem(position);
                }
            }
        });
        // Runs last so the adapter gets the filled itemPairs and imagePaths.
        setupDragAdapter();
        dragListView.setCustomDragItem(new FilterDragItem(this, R.layout.item_list));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views go with this screen, unless a newer one has already set its own.
        if (dragListView == findViewById(R.id.drag_list_view)) {
            dragListView = null;
            deleteListView = null;
            dragAdapter = null;
        }
    }

    /**
     * The floating copy shown while dragging: same text as the pressed row, deimage hidden, gray
     * background. item_list must contain the text, deimage and item_layout ids.
     */
    private static class FilterDragItem extends DragItem {
        FilterDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            CharSequence text = ((TextView) clickedView.findViewById(R.id.text)).getText();
            ((TextView) dragView.findViewById(R.id.text)).setText(text);
            Log.e("text", text + " ");
            dragView.findViewById(R.id.deimage).setVisibility(View.GONE);
            dragView.findViewById(R.id.item_layout).setBackgroundColor(dragView.getResources().getColor(R.color.gray));
        }
    }
}
