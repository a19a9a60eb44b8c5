/*
 * Lists the completed StickerCategory packs in a drag-and-drop list sorted by stored edit
 * position, and saves every row's new index as its edit position after a drag that changes the
 * order. Swiping left removes a row from the adapter. The edit button hides the drag list and
 * shows a delete list filled from a new query. The static loadStickers reverses that swap and
 * rebuilds the drag list from the static fields first set in onCreate.
 */
package com.DalviRia.MakerProV4New.drag;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.DalviRia.MakerProV4New.adapter.StickerDeleteAdapter;
import com.DalviRia.MakerProV4New.database.StickerCategory;
import com.DalviRia.MakerProV4New.database.StickerCategoryAdapter;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;
import com.woxthebox.draglistview.swipe.ListSwipeHelper;
import com.woxthebox.draglistview.swipe.ListSwipeItem;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickerEditActivity extends AppCompatActivity {

    /**
     * Static so that the static loadStickers can reach them. They hold whatever the latest
     * onCreate set, so loadStickers only works after onCreate has run; its onDestroy lets the
     * views and adapter go.
     */
    private static DragListView dragListView;
    /**
     * Each entry pairs a row's numeric key with its name; entry i and imagePaths entry i describe
     * the same database row.
     */
    private static ArrayList<Pair<Long, String>> mItemArray;
    static ListView deleteListView;
    static StickerAdapter adapter;
    private MySwipeRefreshLayout mRefreshLayout;
    static ArrayList<String> imagePaths;
    ImageView back;
    TextView edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_sticker_edit);
        mRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        dragListView = findViewById(R.id.drag_list_view);
        back = findViewById(R.id.close);
        deleteListView = findViewById(R.id.delete);
        edit = findViewById(R.id.edit);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This list must stay the same object, because the edit listener below captures it and
        // reloads it with clear and addAll.
        List<StickerCategory> list = SQLite.select().from(StickerCategory.class).where(StickerCategoryAdapter.COMPLETE.eq(1)).queryList();
        // Ascending by edit position, e.g. 2, 0, 1 shows as 0, 1, 2.
        Collections.sort(list, new Comparator<StickerCategory>() {
            @Override
            public int compare(StickerCategory o1, StickerCategory o2) {
                return o1.getEditPosition() - o2.getEditPosition();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The packs as stored now: without those deleted, in the order last dragged to.
                list.clear();
                list.addAll(SQLite.select().from(StickerCategory.class).where(StickerCategoryAdapter.COMPLETE.eq(1)).queryList());
                Collections.sort(list, (a, b) -> a.getEditPosition() - b.getEditPosition());

                // The delete list is handed the freshly queried list; mItemArray is left unchanged
                // until loadStickers runs.
                StickerDeleteAdapter deleteAdapter = new StickerDeleteAdapter(StickerEditActivity.this, list);
                deleteListView.setAdapter(deleteAdapter);
                deleteListView.setVisibility(View.VISIBLE);
                dragListView.setVisibility(View.GONE);
            }
        });

        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        dragListView.setLayoutManager(new LinearLayoutManager(this));
        // Because mItemArray is static and read at the moment a drag ends, this listener works on
        // whatever list loadStickers last built.
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int oldPosition, int newPosition) {

                // Pull-to-refresh is switched off while a drag is in progress so the gesture is
                // not read as a pull; it is restored here even for a drop in place.
                mRefreshLayout.setEnabled(true);
                // Dropping a row where it started skips the database writes.
                if (oldPosition != newPosition) {

                    Toast.makeText(StickerEditActivity.this,
                            "End - position: " + newPosition + "  " + mItemArray.get(oldPosition) + "  " + mItemArray.get(newPosition), Toast.LENGTH_SHORT).show();
                    // store the new order of every item
                    for (int i = 0; i < mItemArray.size(); i++) {

                        // Every row is rewritten with its index as edit position, keyed by its key
                        // turned back into a string. For example, dragging the last of [X, Y, Z]
                        // to the top, with mItemArray then reading [Z, X, Y], writes Z=0, X=1,
                        // Y=2. The writes are queued with async() and may finish after this
                        // callback returns.
                        SQLite.update(StickerCategory.class).set(StickerCategoryAdapter.EDIT_POSITION.eq(i)).where(StickerCategoryAdapter.CAT_KEY.is(String.valueOf(mItemArray.get(i).first))).async().execute();

                        Log.e("array",mItemArray.get(i).first+"  "+i);
                    }
                }
            }

            @Override
            public void onItemDragStarted(int position) {
                mRefreshLayout.setEnabled(false);
                Toast.makeText(StickerEditActivity.this, "Start - position: " + position, Toast.LENGTH_SHORT).show();
            }
        });

        imagePaths = new ArrayList<>();
        mItemArray = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            // A key that is not a plain decimal number makes Long.parseLong throw
            // NumberFormatException and ends onCreate here.
            mItemArray.add(new Pair<>(Long.parseLong(list.get(i).getCatKey()), list.get(i).getCatName()));

            // The icon path comes from getCatThumbPath, kept at the same index as the row's pair.
            imagePaths.add(list.get(i).getCatThumbPath());
        }
        mRefreshLayout.setScrollingView(dragListView.getRecyclerView());
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.app_color));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner is hidden again after 2000 ms; the lists are not reloaded.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mRefreshLayout.setRefreshing(false);

                    }
                }, 2000);
            }
        });
        dragListView.setSwipeListener(new ListSwipeHelper.OnSwipeListenerAdapter() {
            @Override
            public void onItemSwipeStarted(ListSwipeItem itemView) {
                mRefreshLayout.setEnabled(false);
            }

            @Override
            public void onItemSwipeEnded(ListSwipeItem itemView, ListSwipeItem.SwipeDirection swipeDirection) {
                mRefreshLayout.setEnabled(true);

                // a left swipe removes the item from the list
                if (swipeDirection == ListSwipeItem.SwipeDirection.LEFT) {

                    // StickerAdapter.onBindViewHolder tags each row view with its Pair, so the
                    // lookup finds the row's present index after any drags.
                    Pair<Long, String> item = (Pair<Long, String>) itemView.getTag();
                    int position = dragListView.getAdapter().getPositionForItem(item);
                    // The adapter's removeItem removes the row's icon path at the same index.
                    dragListView.getAdapter().removeItem(position);
                }
            }
        });
        // This runs only after mItemArray and imagePaths are filled, since the new adapter is
        // built from them.
        setupDragList();
        dragListView.setCustomDragItem(new StickerDragItem(this, R.layout.item_list));
    }

    private static void setupDragList() {

        adapter = new StickerAdapter(mItemArray, R.layout.item_list, R.id.image, false, imagePaths);
        dragListView.setAdapter(adapter, true);
        dragListView.setCanDragHorizontally(false);
    }

    /**
     * Reloads the stored packs with the same query and order as onCreate, hides the delete list
     * and shows the drag list with a new adapter. If onDestroy has nulled deleteListView, the
     * first line throws NullPointerException.
     */
    public static void loadStickers() {


        deleteListView.setVisibility(View.GONE);
        dragListView.setVisibility(View.VISIBLE);

        List<StickerCategory> list = SQLite.select().from(StickerCategory.class).where(StickerCategoryAdapter.COMPLETE.eq(1)).queryList();
        Collections.sort(list, new Comparator<StickerCategory>() {
            @Override
            public int compare(StickerCategory o1, StickerCategory o2) {
                return o1.getEditPosition() - o2.getEditPosition();
            }
        });

        imagePaths = new ArrayList<>();
        mItemArray = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            mItemArray.add(new Pair<>(Long.parseLong(list.get(i).getCatKey()), list.get(i).getCatName()));
            imagePaths.add(list.get(i).getCatThumbPath());

        }
        setupDragList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views go with this screen, unless a newer one has already set its own.
        if (dragListView == findViewById(R.id.drag_list_view)) {
            dragListView = null;
            deleteListView = null;
            adapter = null;
        }
    }

    /**
     * Builds the floating row shown while dragging by copying the pressed row's title and icon,
     * hiding the delete icon and painting the background gray.
     */
    private static class StickerDragItem extends DragItem {

        StickerDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            CharSequence text = ((TextView) clickedView.findViewById(R.id.text)).getText();
            ((TextView) dragView.findViewById(R.id.text)).setText(text);
            Log.e("text", text + " ");
            Drawable icon = ((ImageView) clickedView.findViewById(R.id.imageicon)).getDrawable();
            ImageView deleteIcon=dragView.findViewById(R.id.deimage);
            ((ImageView) dragView.findViewById(R.id.imageicon)).setImageDrawable(icon);
            deleteIcon.setVisibility(View.GONE);

            dragView.findViewById(R.id.item_layout).setBackgroundColor(dragView.getResources().getColor(R.color.gray));
        }
    }

}
