/*
 * Robolectric tests that drive the lighten screen through its category strip and tool list. They
 * cover long-press favourites, leaving while a filter renders, a selected pack row bound twice,
 * the write-back on "go on", and the confirmation on back. Each test calls FilterScreens.start()
 * first and then waits in ready(), which polls the static LightenActivity.isImageLoaded flag while
 * idling the main looper. Static flags such as BottomFilterAdapter.drawableChecked are shared by
 * every test in the class, so the test that sets one restores it in a finally block.
 */
package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.adapter.BottomFilterAdapter;
import com.DalviRia.MakerProV4New.database.LightenCategory;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryItem;
import com.DalviRia.MakerProV4New.filter.FilterScreens;
import com.DalviRia.MakerProV4New.preferences.FilterPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LightenActivityTest {

    /**
     * Creates a zero-byte file in the app's files directory and returns it; the tests pass on only
     * its path.
     */
    private static File file(Application app, String name) throws Exception {
        File f = new File(app.getFilesDir(), name);
        new FileOutputStream(f).close();
        return f;
    }

    /** Opens the screen and waits for the preset thumbnails (an AsyncTask reporting to the main looper). */
    private static LightenActivity ready() throws Exception {
        return ready(Robolectric.buildActivity(LightenActivity.class).setup());
    }

    /**
     * Tries up to 200 times with 25 ms sleeps, about 5 seconds in all, until isImageLoaded becomes
     * true. Each pass idles the main looper so results posted from the background reach the
     * activity. The last idle runs anything posted after the flag flipped. If the flag never
     * flips, the loop simply ends and the test's own assertions decide the outcome.
     */
    private static LightenActivity ready(ActivityController<LightenActivity> controller) throws Exception {
        LightenActivity activity = controller.get();
        for (int i = 0; i < 200 && !LightenActivity.isImageLoaded; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void longPressOnAPresetMakesItAFavouriteThatTheFavouritesListShows() throws Exception {
        FilterScreens.start();
        LightenActivity activity = ready();
        RecyclerView categories = activity.findViewById(R.id.ip_categories);
        RecyclerView tools = activity.findViewById(R.id.list_tools);
        // Picking category index 3 fills the tools list. Without the hand-made 1000x200 measure
        // and layout below, no view holders exist and findViewHolderForAdapterPosition(1) would
        // return null.
        activity.onThumbnailClick(3, categories);
        tools.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 1000, 200);
        // Long-pressing the row at adapter position 1 stores the single id 4 under the
        // "filterpref" key.
        tools.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frame_layout).performLongClick();
        assertEquals(Arrays.asList(4), new FilterPreferences(activity).getIntegerList("filterpref"));
        // Switching to category 1 must then list exactly that one stored favourite.
        activity.onThumbnailClick(1, categories);
        assertEquals(1, tools.getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeThePickedFilterIsShownDoesNotCrash() throws Exception {
        FilterScreens.start();
        ActivityController<LightenActivity> controller = Robolectric.buildActivity(LightenActivity.class).setup();
        LightenActivity activity = ready(controller);
        activity.applyFilterById(1);
        // Waits up to 5 s, comparing references, for the background filter to replace
        // filteredBitmap. The extra 100 ms puts the pause, stop and destroy close to the moment
        // the result is handed back.
        for (int i = 0; i < 200 && activity.filteredBitmap == activity.originalBitmap; i++) {
            Thread.sleep(25);
        }
        Thread.sleep(100);
        controller.pause().stop().destroy();
        // Runs whatever was posted to the main looper after destroy; the test passes if nothing
        // throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSelectedPackRowKeepsItsOverlayAndStrengthBarWhenBoundAgain() throws Exception {
        FilterScreens.start();
        LightenActivity activity = ready();
        SubFilterCategoryItem item = new SubFilterCategoryItem("g1", 0, 1, 0, "", "", "g", "g1", "", "", 0, 0, "#884400", "", "", "");
        RecyclerView.Adapter rows = new BottomFilterAdapter(activity, Arrays.asList(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), Arrays.asList(item));
        RecyclerView.ViewHolder row = rows.createViewHolder(activity.findViewById(R.id.list_tools), 0);
        // With the static flag true, the row binds as the selected one. Binding the same holder
        // twice covers a recycled row reused for its own position. The finally block resets the
        // flag so other tests bind unselected rows.
        BottomFilterAdapter.drawableChecked = true;
        try {
            rows.bindViewHolder(row, 0);
            rows.bindViewHolder(row, 0);
        } finally {
            BottomFilterAdapter.drawableChecked = false;
        }
        // After the second bind, the overlay ImageView still holds a bitmap and the activity's
        // strength seek bar is visible.
        assertTrue(((BitmapDrawable) ((ImageView) row.itemView.findViewById(R.id.filter_bg)).getDrawable()).getBitmap() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_bar).getVisibility());
    }

    @Test
    public void goOnBlendsTheRenderIntoAppDataAndFinishesWithTheResult() throws Exception {
        FilterScreens.start();
        LightenActivity activity = ready();
        // Holds the picture from before the tap so FilterScreens.assertWroteBack can compare the
        // written-back result against it.
        Bitmap before = AppData.currentBitmap;
        activity.findViewById(R.id.tv_go_on).performClick();
        FilterScreens.assertWroteBack(activity, before);
    }

    @Test
    public void opensWithShopFavouritesPresetsPacksAndAsksBeforeLeaving() throws Exception {
        Application app = FilterScreens.start();
        // Saves one completed pack and one completed item whose paths name empty files, giving the
        // strip one downloaded pack beside the built-in entries.
        LightenCategory pack = new LightenCategory("Glow", "g.png", "http://h/g.png", "g", "d", "i", "#884400", "1", "t");
        pack.setThumbPath(file(app, "g.png").getPath());
        pack.setComplete(1);
        pack.save();
        SubFilterCategoryItem item = new SubFilterCategoryItem("g1", 0, 1, 0, "", "", "g", "g1", "", "", 0, 0, "#884400", "", "", "");
        item.setPath1(file(app, "g1.e").getPath());
        item.setComplete(1);
        item.save();
        LightenActivity activity = ready();
        RecyclerView categories = activity.findViewById(R.id.ip_categories);
        // shop, favourites, two preset groups, the downloaded pack, the "new" icon
        assertEquals(6, categories.getAdapter().getItemCount());
        // the preset thumbnails are rendered: the gear stops
        assertEquals(View.GONE, activity.findViewById(R.id.gear_imageview).getVisibility());

        // The first back press shows a dialog whose negative button keeps the screen open. The
        // second press, answered with the positive button, finishes it once the looper idles.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
