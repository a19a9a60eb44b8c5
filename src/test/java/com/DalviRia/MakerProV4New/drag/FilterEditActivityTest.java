/*
 * Tests the screens that reorder and delete downloaded filter packs. Each test starts with four
 * filter pack rows, three marked complete with edit positions 1, 0 and 2 and one not downloaded,
 * plus one sticker file that belongs to pack "12". A drag is made from real touch events sent to
 * the DragListView, with the main looper idled between them so the library can follow the gesture.
 * The tests then compare the on-screen order, the static adapter's imagePaths list and the
 * positions stored in the database. The last test repeats the delete on the Go3 and Lighten
 * screens.
 */
package com.DalviRia.MakerProV4New.drag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.FilterCategoryAdapter;
import com.DalviRia.MakerProV4New.database.Go3Category;
import com.DalviRia.MakerProV4New.database.LightenCategory;
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryAdapter;
import com.woxthebox.draglistview.DragListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.raizlabs.android.dbflow.sql.language.SQLite;

/** The pack order screen: a drag stores every pack's new position, delete takes a pack off. */
@RunWith(RobolectricTestRunner.class)
public class FilterEditActivityTest {

    @Before
    public void rows() {
        // three downloaded packs stored as the sync and the download screen leave them, one not downloaded
        String[][] cats = {{"11", "Warm", "1"}, {"12", "Cold", "0"}, {"13", "Mono", "2"}, {"14", "Old", "-1"}};
        // Each entry is key, name and edit position; a position of -1 also saves complete as 0, so
        // "Old" counts as not downloaded.
        for (String[] c : cats) {
            FilterCategory row = new FilterCategory(0, c[1], c[0] + ".png", "/none/" + c[0] + ".png", c[0], "d", "i", "#000000", "0", "free", c[2].equals("-1") ? 0 : 1);
            row.setEditPosition(Integer.parseInt(c[2]));
            row.save();
        }
        // This file row belongs to pack "12" ("Cold"), which the delete test removes, and shows
        // what happens to a pack's files.
        new Sticker(1, "f1", 0, 0, 0, "/files/12/a.png", "", "12", "k1", "a.png", "", 0, 0, "", "", "", "", 1).save();
    }

    /**
     * Reads the names the drag list shows, in order; each item is an androidx Pair whose second
     * half is the pack name.
     */
    public static List<String> dragOrder(DragListView list) {
        List<String> names = new ArrayList<>();
        for (Object item : list.getAdapter().getItemList()) {
            names.add(String.valueOf(((androidx.core.util.Pair<?, ?>) item).second));
        }
        return names;
    }

    private static int editPosition(String key) {
        return ((FilterCategory) SQLite.select().from(FilterCategory.class).where(FilterCategoryAdapter.CAT_KEY.eq(key)).querySingle()).getEditPosition();
    }

    /**
     * Events get the current uptime as both down and event time; idling 50 ms after each one lets
     * the library handle it before the next arrives.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void dragStoresTheNewOrder() {
        FilterEditActivity activity = Robolectric.setupActivity(FilterEditActivity.class);
        DragListView list = activity.findViewById(R.id.drag_list_view);
        // only downloaded packs, by stored edit position
        assertEquals(List.of("Cold", "Warm", "Mono"), dragOrder(list));
        dragFirstToEnd(list);

        // the first pack dragged to the end: every pack's index is stored as its edit position
        assertEquals(List.of("Warm", "Mono", "Cold"), dragOrder(list));
        assertEquals(0, editPosition("11"));
        assertEquals(1, editPosition("13"));
        // "Cold" moved from position 0 to 2, and the other two each moved up by one.
        assertEquals(2, editPosition("12"));
    }

    /** Drags the first row of an order screen's list down by one and a half rows, past the second. */
    public static void dragFirstToEnd(DragListView list) {
        RecyclerView recycler = list.getRecyclerView();
        View first = recycler.getChildAt(0);
        // The touch lands on the row's image view, centred on it horizontally and on the row
        // vertically.
        View handle = first.findViewById(R.id.image);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            // Ten equal steps cover 1.5 row heights; with a 100 px row each step moves 15 px and
            // the finger ends 150 px below where it started.
            touch(list, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() * 1.5f / 10);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f);
        // Two seconds of idle time lets the drop settle before the caller reads the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void deleteTakesThePackOff() {
        FilterEditActivity activity = Robolectric.setupActivity(FilterEditActivity.class);
        activity.findViewById(R.id.edit).performClick();
        ListView deleteList = activity.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, deleteList.getVisibility());
        // Row 0 of the delete list is "Cold", the pack at edit position 0.
        View row = deleteList.getAdapter().getView(0, null, deleteList);
        row.findViewById(R.id.deimage).performClick();

        FilterCategory cold = (FilterCategory) SQLite.select().from(FilterCategory.class).where(FilterCategoryAdapter.CAT_KEY.eq("12")).querySingle();
        assertEquals(0, cold.getComplete());
        Sticker file = (Sticker) SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq("12")).querySingle();
        assertEquals(0, file.getSortOrder());
        // Deleting the pack also resets its file row's sort order and clears its image path.
        assertEquals("", file.getImagePath());
        // back on the drag list, without the deleted pack, also when the delete list opens again
        DragListView list = activity.findViewById(R.id.drag_list_view);
        assertEquals(View.GONE, deleteList.getVisibility());
        assertEquals(List.of("Warm", "Mono"), dragOrder(list));
        // each row's icon is its own pack's
        assertEquals(List.of("/none/11.png", "/none/13.png"), FilterEditActivity.dragAdapter.imagePaths);
        activity.findViewById(R.id.edit).performClick();
        // Reopening the delete list shows only the two packs that are still downloaded.
        assertEquals(2, deleteList.getAdapter().getCount());
    }

    @Test
    public void iconsMoveAndLeaveWithTheirRows() {
        FilterEditActivity activity = Robolectric.setupActivity(FilterEditActivity.class);
        DragListView list = activity.findViewById(R.id.drag_list_view);
        dragFirstToEnd(list);
        // After the drag each icon path still sits beside its own pack: 11 (Warm), 13 (Mono), 12
        // (Cold).
        assertEquals(List.of("/none/11.png", "/none/13.png", "/none/12.png"), FilterEditActivity.dragAdapter.imagePaths);
        // as a left swipe on the first row does (the library's swipe animation doesn't run here)
        list.getAdapter().removeItem(0);
        assertEquals(List.of("Mono", "Cold"), dragOrder(list));
        // Removing row 0 takes Warm's icon with it, so the icons stay lined up with the names.
        assertEquals(List.of("/none/13.png", "/none/12.png"), FilterEditActivity.dragAdapter.imagePaths);
    }

    @Test
    public void go3AndLightenDeleteReloadsEachPacksIcon() {
        // Keys 21 and 22 are Go3 packs and keys 31 and 32 are Lighten packs; edit positions 21 and
        // 22 put the key-21 and key-31 packs first on their screens.
        for (int k = 21; k <= 22; k++) {
            Go3Category go3 = new Go3Category("Go" + k, "", "", "" + k, "d", "i", "0", "free");
            go3.setComplete(1);
            go3.setThumbPath("/none/" + k + ".png");
            go3.setEditPosition(k);
            go3.save();
            LightenCategory lighten = new LightenCategory("Li" + k, "", "", "" + (k + 10), "d", "i", "#000000", "0", "free");
            lighten.setComplete(1);
            lighten.setThumbPath("/none/" + (k + 10) + ".png");
            lighten.setEditPosition(k);
            lighten.save();
        }
        // Both screens are set up before the loop starts, and on each the first delete row is
        // clicked, which removes the pack at the lower edit position.
        for (Activity screen : List.of(Robolectric.setupActivity(Go3EditActivity.class), Robolectric.setupActivity(LightenEditActivity.class))) {
            screen.findViewById(R.id.edit).performClick();
            ListView deleteList = screen.findViewById(R.id.delete);
            deleteList.getAdapter().getView(0, null, deleteList).findViewById(R.id.deimage).performClick();
        }
        assertEquals(List.of("/none/22.png"), Go3EditActivity.dragAdapter.imagePaths);
        assertEquals(List.of("/none/32.png"), LightenEditActivity.dragAdapter.imagePaths);
    }
}
