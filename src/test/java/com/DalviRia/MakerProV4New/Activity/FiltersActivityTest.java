/*
 * Robolectric tests of FiltersActivity, the preset filter screen, whose thumbnails are rendered in
 * the background. ready() polls the static FiltersActivity.filtersReady and drains the main looper
 * between polls. Helpers create empty files, save packs as FilterCategory rows with Sticker
 * filters, apply a filter by reflection and read the renderer's filter. Tests check tile counts,
 * which packs are listed, the favourites preference, the pack order screen, which filter Done
 * renders, preset mapping, preview opacity and the back dialog.
 */
package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.drag.FilterEditActivity;
import com.DalviRia.MakerProV4New.drag.FilterEditActivityTest;
import com.DalviRia.MakerProV4New.filter.adapter.FilterPreviewAdapter;
import com.DalviRia.MakerProV4New.filter.utils.FilterManager;
import com.DalviRia.MakerProV4New.filter.FilterScreens;
import com.DalviRia.MakerProV4New.preferences.FilterPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FiltersActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = FilterScreens.start();
    }

    private ActivityController<FiltersActivity> open() {
        // setup() runs the create, start and resume steps; the idle runs work they posted to the
        // main looper.
        ActivityController<FiltersActivity> controller = Robolectric.buildActivity(FiltersActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Creates an empty file in the app's files directory and closes the stream at once, so the
     * file exists with zero length.
     */
    private File file(String name) throws Exception {
        File f = new File(app.getFilesDir(), name);
        new FileOutputStream(f).close();
        return f;
    }

    /**
     * Saves a pack whose key also forms its name "Pack key" and its sort value. Each path becomes
     * a Sticker filter in that pack with sort order 1. Giving no path leaves the pack empty.
     */
    private void pack(String key, String thumbPath, String... filterPaths) {
        new FilterCategory(0, "Pack " + key, key + ".png", thumbPath, key, "d", "i", "#336699", key, "t", 1).save();
        for (String path : filterPaths) {
            Sticker item = new Sticker(key + path, 0, 1, 0, "", "", key, key + path, "", "", 0, 0, "#336699", "", "", "");
            item.setImagePath(path);
            item.setSortOrder(1);
            item.save();
        }
    }

    /** The preset thumbnails are rendered on an AsyncTask whose result reaches the main looper. */
    private FiltersActivity ready() throws Exception {
        return ready(open());
    }

    private FiltersActivity ready(ActivityController<FiltersActivity> controller) throws Exception {
        FiltersActivity activity = controller.get();
        // At most 200 polls of 25 ms, about 5 s. The loop stops as soon as the flag is set and
        // otherwise returns anyway, leaving later assertions to fail.
        for (int i = 0; i < 200 && !FiltersActivity.filtersReady; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void thumbnailsReadyThenAPresetGroupListsThemAndLongPressMarksAFavourite() throws Exception {
        FiltersActivity activity = ready();
        RecyclerView categories = activity.findViewById(R.id.ip_categories);
        // Favourite, the two preset groups and the "new" icon; no packs downloaded.
        assertEquals(4, categories.getAdapter().getItemCount());
        assertTrue(FiltersActivity.filtersReady);
        assertEquals(View.GONE, activity.findViewById(R.id.gear_imageview).getVisibility());
        assertTrue(activity.findViewById(R.id.tv_go_on).isEnabled());
        // Index 1 is the first preset group; its list holds 3 filters.
        activity.onThumbnailClick(1, categories);
        RecyclerView tools = activity.findViewById(R.id.list_tools);
        assertEquals(3, tools.getAdapter().getItemCount());
        // Without this layout pass the rows have no view holders to long-press.
        tools.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 1000, 200);
        tools.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frame_layout).performLongClick();
        // The stored favourites hold the pressed row index, here 1.
        assertEquals(Arrays.asList(1), new FilterPreferences(activity).getIntegerList("filterpref"));
    }

    @Test
    public void goOnBlendsTheRenderIntoAppDataAndFinishesWithTheResult() throws Exception {
        FiltersActivity activity = ready();
        Bitmap before = AppData.currentBitmap;
        activity.findViewById(R.id.tv_go_on).performClick();
        FilterScreens.assertWroteBack(activity, before);
    }

    @Test
    public void packListLeavesOutReservedIncompleteAndThumbless() throws Exception {
        File thumb = file("thumb.png");
        // Only p1 qualifies. 1a uses a key of a built-in pack, p2 has a missing filter file, p3's
        // thumbnail file is missing and p4 has no filters. That gives the 4 fixed tiles plus p1,
        // which is 5.
        pack("p1", thumb.getPath(), file("a.e").getPath());
        pack("1a", thumb.getPath(), file("b.e").getPath());
        pack("p2", thumb.getPath(), file("c.e").getPath(), new File(app.getFilesDir(), "missing.e").getPath());
        pack("p3", new File(app.getFilesDir(), "nothumb.png").getPath(), file("d.e").getPath());
        pack("p4", thumb.getPath());
        FiltersActivity activity = open().get();
        RecyclerView categories = activity.findViewById(R.id.ip_categories);
        assertEquals(5, categories.getAdapter().getItemCount());
        // p1 is the first downloaded key, and its name and colour sit at index 3, after the
        // favourite and the two preset groups.
        assertEquals("p1", activity.packKeys.get(0));
        assertEquals("Pack p1", activity.thumbnailNames.get(3));
        assertEquals("#336699", activity.thumbnailColors.get(3));
    }

    @Test
    public void lastTileOpensThePackOrderScreenOnTheDownloadedPacksAlone() throws Exception {
        // the screen seeds the built-in packs 1a and 2a
        FiltersActivity activity = ready();
        // Pack "12" is saved after the screen opened, yet the order screen lists it, and lists no
        // built-in packs.
        pack("12", file("thumb.png").getPath(), file("a.e").getPath());
        RecyclerView categories = activity.findViewById(R.id.ip_categories);
        // The last tile is the "new" icon; clicking it starts the order screen, whose intent is
        // then replayed into FilterEditActivity.
        activity.onThumbnailClick(categories.getAdapter().getItemCount() - 1, categories);
        Intent order = shadowOf(activity).getNextStartedActivity();
        FilterEditActivity screen = Robolectric.buildActivity(FilterEditActivity.class, order).setup().get();
        assertEquals(Arrays.asList("Pack 12"), FilterEditActivityTest.dragOrder(screen.findViewById(R.id.drag_list_view)));
    }

    /** The preset LUT pictures can't be decrypted here: a filter is picked with a plain LUT, as a tap does. */
    private static void pick(FiltersActivity activity) throws Exception {
        // Calls the private applySingleFilter with filter 3 and an 8x8 bitmap, then polls by
        // identity until resultBitmap is no longer sourceBitmap. That takes at most 200 x 25 ms,
        // with a further 100 ms pause after.
        ReflectionHelpers.callInstanceMethod(activity, "applySingleFilter", ClassParameter.from(int.class, 3),
                ClassParameter.from(Bitmap.class, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 200 && activity.resultBitmap == activity.sourceBitmap; i++) {
            Thread.sleep(25);
        }
        Thread.sleep(100);
    }

    private static Object rendererFilter(FiltersActivity activity) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "gpuImage"), "filter");
    }

    @Test
    public void goOnRendersThePickedFilterAfterTheFavouritesPreviews() throws Exception {
        FiltersActivity activity = ready();
        pick(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Object picked = rendererFilter(activity);
        // a favourite with two LUTs: opening the favourites renders its preview on gpuImage
        Sticker favourite = new Sticker("fx", 1, 1, 3, "", "", "p", "fx", "", "", 0, 0, "#336699", "", "", "");
        favourite.setImagePath("/none/a.e");
        favourite.setThumbPath("/none/b.e");
        favourite.setStatus(1);
        favourite.save();
        activity.onThumbnailClick(0, activity.findViewById(R.id.ip_categories));
        activity.findViewById(R.id.tv_go_on).performClick();
        // Done must render the filter picked earlier, not the favourite's preview that ran on the
        // same gpuImage.
        assertSame(picked, rendererFilter(activity));
    }

    @Test
    public void leavingBeforeThePickedFilterIsShownDoesNotCrash() throws Exception {
        ActivityController<FiltersActivity> controller = open();
        pick(ready(controller));
        // The screen is torn down right after a filter is picked; idling then runs any result
        // still posted, and the test passes if nothing throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFavouritePresetAppliesWhatItsGroupTileApplies() throws Exception {
        FiltersActivity activity = ready();
        // Screen (preset 0): the group tile's applySingleFilter(3, screen)
        activity.applyFilterByIndex(0);
        // The group tile's argument is one more than the config index: filter 3 selects
        // filterConfigs.get(2).
        assertSame(FilterManager.filterConfigs.get(2), activity.selectedFilter);
        // Multiply + Softlight (preset 5): applyDualFilter(2, 5, ...)
        activity.applyFilterByIndex(5);
        assertSame(FilterManager.filterConfigs.get(1), activity.selectedFilter);
        // Likewise applyDualFilter(2, 5) selects configs 1 and 4.
        assertSame(FilterManager.filterConfigs.get(4), activity.secondFilter);
        // Gives work started by applyFilterByIndex time to run before the test ends.
        Thread.sleep(200);
    }

    @Test
    public void theSelectedPresetRowKeepsItsBackgroundWhenBoundAgain() {
        // One row: an 8x8 bitmap named "Screen" with colour black, an empty Integer list and false
        // for the last argument.
        RecyclerView.Adapter rows = new FilterPreviewAdapter(app, Arrays.asList(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)),
                Arrays.asList("Screen"), new ArrayList<>(Arrays.asList("#000000")), new ArrayList<Integer>(), false);
        RecyclerView.ViewHolder row = rows.createViewHolder(new android.widget.FrameLayout(app), 0);
        // isSelectionEnabled is static, so the finally block resets it even if binding throws,
        // keeping it false for other tests.
        FilterPreviewAdapter.isSelectionEnabled = true;
        try {
            // Binding the same holder twice acts like a reused row; its background must still
            // carry a bitmap afterwards.
            rows.bindViewHolder(row, 0);
            rows.bindViewHolder(row, 0);
        } finally {
            FilterPreviewAdapter.isSelectionEnabled = false;
        }
        assertNotNull(((BitmapDrawable) ((ImageView) row.itemView.findViewById(R.id.filter_bg)).getDrawable()).getBitmap());
    }

    @Test
    public void strengthSetsThePreviewOpacity() {
        FiltersActivity activity = open().get();
        SeekBar strength = activity.findViewById(R.id.seek_bar);
        strength.setMax(200);
        strength.setProgress(50);
        // 50 / 200 gives an alpha of 0.25.
        assertEquals(0.25f, ((ImageView) activity.findViewById(R.id.gpu_image)).getAlpha(), 0.001f);
    }

    @Test
    public void backAsksBeforeDiscarding() {
        FiltersActivity activity = open().get();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only dismisses; a second back and the positive button then finish
        // the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
