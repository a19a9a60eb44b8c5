/*
 * Shows the completed sticker packs stored as Go3CategoryItem rows in a drag-and-drop list,
 * ordered by their saved edit position. After each drag that moves a row, it writes the whole
 * order back to the database. A left swipe drops a row from the adapter, and the edit button swaps
 * the drag list for a delete list built from a fresh query. The static loadStickers swaps back and
 * rebuilds the drag list through the static fields that onCreate fills.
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
import com.DalviRia.MakerProV4New.adapter.Sticker2DeleteAdapter;
import com.DalviRia.MakerProV4New.database.Go3CategoryItem;
import com.DalviRia.MakerProV4New.database.Sticker2CategoryAdapter;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;
import com.woxthebox.draglistview.swipe.ListSwipeHelper;
import com.woxthebox.draglistview.swipe.ListSwipeItem;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Sticker2EditActivity extends AppCompatActivity {

    /**
     * Static so that the static loadStickers can reach the views and data. They hold whatever the
     * latest onCreate set, so loadStickers only works after onCreate has run; its onDestroy lets
     * the views and adapter go.
     */
    private static DragListView dragListView;
    /**
     * Each entry pairs a row's key, parsed as a long, with its pack name; index i here and index i
     * in imagePaths come from the same database row.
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

        // The edit button's listener also captures this list and clears and refills it in place,
        // because a lambda or inner class can only capture an effectively final local.
        List<Go3CategoryItem> list = SQLite.select().from(Go3CategoryItem.class).where(Sticker2CategoryAdapter.COMPLETE.eq(1)).queryList();
        // Sorts ascending by edit position, e.g. stored positions 2, 0, 1 show as 0, 1, 2.
        Collections.sort(list, new Comparator<Go3CategoryItem>() {
            @Override
            public int compare(Go3CategoryItem o1, Go3CategoryItem o2) {
                return o1.getEditPosition() - o2.getEditPosition();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The packs as stored now: without those deleted, in the order last dragged to.
                list.clear();
                list.addAll(SQLite.select().from(Go3CategoryItem.class).where(Sticker2CategoryAdapter.COMPLETE.eq(1)).queryList());
                Collections.sort(list, (a, b) -> a.getEditPosition() - b.getEditPosition());

                // The delete list gets the refreshed list object, while the drag list keeps its
                // mItemArray until loadStickers rebuilds it.
                Sticker2DeleteAdapter deleteAdapter = new Sticker2DeleteAdapter(Sticker2EditActivity.this, list);
                deleteListView.setAdapter(deleteAdapter);
                deleteListView.setVisibility(View.VISIBLE);
                dragListView.setVisibility(View.GONE);
            }
        });

        dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        dragListView.setLayoutManager(new LinearLayoutManager(this));
        // The listener reads the static mItemArray when it fires, so after loadStickers it sees
        // the newly built list.
        dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int oldPosition, int newPosition) {

                // onItemDragStarted turned pull-to-refresh off so the vertical drag is not taken
                // as a pull; it comes back on whether or not the row moved.
                mRefreshLayout.setEnabled(true);
                // A drop at the starting index writes nothing.
                if (oldPosition != newPosition) {

                    Toast.makeText(Sticker2EditActivity.this,
                            "End - position: " + newPosition + "  " + mItemArray.get(oldPosition) + "  " + mItemArray.get(newPosition), Toast.LENGTH_SHORT).show();
                    // store the new order of every item
                    for (int i = 0; i < mItemArray.size(); i++) {

                        // Each row's edit position becomes its index in mItemArray, matched by the
                        // key turned back into a string. For example, if mItemArray reads [B, C,
                        // A] after A is dragged from 0 to 2, the loop writes B=0, C=1, A=2. The
                        // updates are queued with async(), so they can finish after this callback
                        // returns.
                        SQLite.update(Go3CategoryItem.class).set(Sticker2CategoryAdapter.EDIT_POSITION.eq(i)).where(Sticker2CategoryAdapter.CAT_KEY.is(String.valueOf(mItemArray.get(i).first))).async().execute();

                        Log.e("array",mItemArray.get(i).first+"  "+i);
                    }
                }
            }

            @Override
            public void onItemDragStarted(int position) {
                mRefreshLayout.setEnabled(false);
                Toast.makeText(Sticker2EditActivity.this, "Start - position: " + position, Toast.LENGTH_SHORT).show();
            }
        });

        imagePaths = new ArrayList<>();
        mItemArray = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            // Long.parseLong throws NumberFormatException for a key that is not a plain decimal
            // number, which would stop onCreate here.
            mItemArray.add(new Pair<>(Long.parseLong(list.get(i).getCatKey()), list.get(i).getCatName()));

            imagePaths.add(list.get(i).getThumbPath());
        }
        mRefreshLayout.setScrollingView(dragListView.getRecyclerView());
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.app_color));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The refresh only shows the spinner for 2000 ms and then hides it; nothing is
                // reloaded.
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

                    // The tag is the Pair that StickerAdapter.onBindViewHolder set on the row
                    // view, so the lookup gives the row's current position even after drags.
                    Pair<Long, String> item = (Pair<Long, String>) itemView.getTag();
                    int position = dragListView.getAdapter().getPositionForItem(item);
                    // StickerAdapter.removeItem also drops the matching entry from imagePaths.
                    dragListView.getAdapter().removeItem(position);
                }
            }
        });
        // This call must come after the loop above, since it builds the adapter from mItemArray
        // and imagePaths.
        setupDragList();
        dragListView.setCustomDragItem(new Sticker2DragItem(this, R.layout.item_list));
    }

    /**
     * Each call replaces the adapter. R.id.image is passed as the drag handle id, and false turns
     * off drag on long press.
     */
    private static void setupDragList() {

        adapter = new StickerAdapter(mItemArray, R.layout.item_list, R.id.image, false, imagePaths);
        dragListView.setAdapter(adapter, true);
        dragListView.setCanDragHorizontally(false);
    }

    /**
     * Rebuilds the drag list with the same query and sort as onCreate and shows it in place of the
     * delete list. Once onDestroy has nulled the views, the first line throws
     * NullPointerException.
     */
    public static void loadStickers() {


        deleteListView.setVisibility(View.GONE);
        dragListView.setVisibility(View.VISIBLE);

        List<Go3CategoryItem> list = SQLite.select().from(Go3CategoryItem.class).where(Sticker2CategoryAdapter.COMPLETE.eq(1)).queryList();
        Collections.sort(list, new Comparator<Go3CategoryItem>() {
            @Override
            public int compare(Go3CategoryItem o1, Go3CategoryItem o2) {
                return o1.getEditPosition() - o2.getEditPosition();
            }
        });

        imagePaths = new ArrayList<>();
        mItemArray = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            mItemArray.add(new Pair<>(Long.parseLong(list.get(i).getCatKey()), list.get(i).getCatName()));
            imagePaths.add(list.get(i).getThumbPath());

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
     * Fills the floating view that follows the finger during a drag: it copies the pressed row's
     * title and icon, hides the delete icon and sets a gray background.
     */
    private static class Sticker2DragItem extends DragItem {

        Sticker2DragItem(Context context, int layoutId) {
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
