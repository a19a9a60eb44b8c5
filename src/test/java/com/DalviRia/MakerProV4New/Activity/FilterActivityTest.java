/*
 * Robolectric tests of FilterActivity. setUp starts the app through FilterScreens.start, seeds the
 * built-in categories, saves two more categories, opens the screen and lays out the category list
 * so that its rows have view holders. Tests click category tiles and press Done or Back. They move
 * the strength bar and read the renderer's private filter through ReflectionHelpers. They check
 * AppData.currentBitmap, the activity result, toasts and the bitmaps shown in the ImageViews.
 */
package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.app.Activity.RESULT_OK;
import static org.robolectric.Shadows.shadowOf;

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
import com.DalviRia.MakerProV4New.CategoryItem;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.api.StickerSync;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.filter.FilterScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    private FilterActivity activity;
    private RecyclerView categories;

    @Before
    public void setUp() {
        Application app = FilterScreens.start();
        // the built-in categories are seeded on the first visit; downloaded ones come later
        StickerSync.initialize(app);
        // The two saved categories differ in name, key, colour and sort value, and in their last
        // argument, 1 for "w" and 0 for "h". The first test expects only "w" to be listed.
        new FilterCategory(0, "Warm", "w.png", "/none/w.png", "w", "d", "i", "#aa3300", "1", "t", 1).save();
        new FilterCategory(0, "Half", "h.png", "/none/h.png", "h", "d", "i", "#0033aa", "2", "t", 0).save();
        activity = Robolectric.buildActivity(FilterActivity.class, new Intent(app, FilterActivity.class)).setup().get();
        categories = activity.findViewById(R.id.ip_categories);
        layOut(categories);
    }

    /**
     * Without a measure and layout pass the RecyclerView binds no rows, and
     * findViewHolderForAdapterPosition returns null. Exact 1000x200 specs give room for the first
     * rows.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);
    }

    @Test
    public void opensOnThePictureWithPlainFavouritesAndDownloadedCategories() {
        // plain filter, favourites, then the downloaded (complete) categories only
        assertEquals(activity.categoryItems.size(), categories.getAdapter().getItemCount());
        assertEquals(1, activity.categoryItems.get(0).getType());
        assertEquals(4, activity.categoryItems.get(1).getType());
        List<String> keys = new ArrayList<>();
        for (CategoryItem item : activity.categoryItems.subList(2, activity.categoryItems.size())) {
            assertEquals(3, item.getType());
            keys.add(item.getCategory().getCatKey());
        }
        assertTrue(keys.contains("w"));
        assertFalse(keys.contains("h"));
        ImageView original = activity.findViewById(R.id.bgImage);
        assertTrue(original.getDrawable() != null);
    }

    @Test
    public void plainFilterThenDoneBlendsTheRenderIntoAppDataAndFinishes() {
        Bitmap before = AppData.currentBitmap;
        // Row 0 is the plain filter; idling the main looper runs the posted work that shows the
        // seek bar and hides the gear.
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seek_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gear_imageview).getVisibility());
        activity.findViewById(R.id.tv_go_on).performClick();
        // Done writes a new bitmap object into AppData rather than editing the old one.
        assertNotSame(before, AppData.currentBitmap);
        assertEquals(60, AppData.currentBitmap.getWidth());
        assertEquals(40, AppData.currentBitmap.getHeight());
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // the original is recycled: until the screen is gone both views show the result
        assertSame(AppData.currentBitmap, shown(activity, R.id.bgImage));
        assertSame(AppData.currentBitmap, shown(activity, R.id.gpu_image));
    }

    /**
     * Returns the bitmap behind a view's BitmapDrawable; the cast fails if the view holds another
     * drawable type.
     */
    private static Bitmap shown(FilterActivity activity, int view) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(view)).getDrawable()).getBitmap();
    }

    /**
     * Reads the field "filter" of the private field "gpuImage" by reflection, so tests can compare
     * which filter object the renderer holds. The call breaks if either field is renamed.
     */
    private static Object rendererFilter(FilterActivity activity) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "gpuImage"), "filter");
    }

    /**
     * Saves a Sticker in category "w" with sort order 1 and status 1. Its image path under /none/
     * points to no file.
     */
    private static void favourite(String name) {
        Sticker item = new Sticker(name, 0, 1, 0, "", "", "w", name, "", "", 0, 0, "#aa3300", "", "", "");
        item.setImagePath("/none/" + name + ".e");
        item.setSortOrder(1);
        item.setStatus(1);
        item.save();
    }

    @Test
    public void favouriteThumbnailsKeepThePreviewedFilterAndFollowARemoval() {
        favourite("fa");
        favourite("fb");
        // The plain filter is applied first, so that its filter object can be recorded before the
        // favourites render their thumbnails.
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        Object previewed = rendererFilter(activity);
        // The list is laid out again so that row 1 has a view holder after the click.
        layOut(categories);
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the thumbnails render on the same renderer; done still renders the previewed filter
        assertSame(previewed, rendererFilter(activity));
        RecyclerView tools = activity.findViewById(R.id.list_tools);
        layOut(tools);
        ImageView firstIcon = tools.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tool_icon);
        Bitmap faThumbnail = ((BitmapDrawable) firstIcon.getDrawable()).getBitmap();
        // long press takes fa out of the favourites: fb, now first, shows no thumbnail of fa
        tools.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        layOut(tools);
        // Only fb is left after fa's removal.
        assertEquals(1, tools.getAdapter().getItemCount());
        ImageView fbIcon = tools.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tool_icon);
        // A different bitmap object in the reused first row shows fa's thumbnail is not carried
        // over to fb.
        assertNotSame(faThumbnail, ((BitmapDrawable) fbIcon.getDrawable()).getBitmap());
        assertSame(previewed, rendererFilter(activity));
    }

    @Test
    public void favouritesWithNoneMarkedSaysSoAndHidesTheList() {
        // Row 1 is the favourites tile; setUp saved no favourites.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Favourite Added...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.list_tools).getVisibility());
    }

    @Test
    public void strengthFadesTheFilteredLayer() {
        SeekBar strength = activity.findViewById(R.id.seek_bar);
        strength.setMax(100);
        strength.setProgress(60);
        // The alpha is progress divided by max: 60 / 100 = 0.6.
        assertEquals(0.6f, ((ImageView) activity.findViewById(R.id.gpu_image)).getAlpha(), 0.001f);
    }

    @Test
    public void backAsksBeforeDiscarding() {
        // Back shows a dialog instead of finishing; the positive button confirms, and idling the
        // looper lets the finish run.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
