package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.DalviRia.MakerProV4New.filter.FilterScreens;
import com.DalviRia.MakerProV4New.preferences.FilterPreferences;

import org.junit.Before;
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
public class FiltersActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = FilterScreens.start();
    }

    private ActivityController<FiltersActivity> open() {
        ActivityController<FiltersActivity> controller = Robolectric.buildActivity(FiltersActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private File file(String name) throws Exception {
        File f = new File(app.getFilesDir(), name);
        new FileOutputStream(f).close();
        return f;
    }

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
        FiltersActivity activity = open().get();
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
        activity.onThumbnailClick(1, categories);
        RecyclerView tools = activity.findViewById(R.id.list_tools);
        assertEquals(3, tools.getAdapter().getItemCount());
        tools.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 1000, 200);
        tools.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frame_layout).performLongClick();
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
        pack("p1", thumb.getPath(), file("a.e").getPath());
        pack("1a", thumb.getPath(), file("b.e").getPath());
        pack("p2", thumb.getPath(), file("c.e").getPath(), new File(app.getFilesDir(), "missing.e").getPath());
        pack("p3", new File(app.getFilesDir(), "nothumb.png").getPath(), file("d.e").getPath());
        pack("p4", thumb.getPath());
        FiltersActivity activity = open().get();
        RecyclerView categories = activity.findViewById(R.id.ip_categories);
        assertEquals(5, categories.getAdapter().getItemCount());
        assertEquals("p1", activity.packKeys.get(0));
        assertEquals("Pack p1", activity.thumbnailNames.get(3));
        assertEquals("#336699", activity.thumbnailLabels.get(3));
    }

    @Test
    public void lastTileOpensThePackOrderScreenOnTheDownloadedPacksAlone() throws Exception {
        // the screen seeds the built-in packs 1a and 2a
        FiltersActivity activity = ready();
        pack("12", file("thumb.png").getPath(), file("a.e").getPath());
        RecyclerView categories = activity.findViewById(R.id.ip_categories);
        activity.onThumbnailClick(categories.getAdapter().getItemCount() - 1, categories);
        Intent order = shadowOf(activity).getNextStartedActivity();
        FilterEditActivity screen = Robolectric.buildActivity(FilterEditActivity.class, order).setup().get();
        assertEquals(Arrays.asList("Pack 12"), FilterEditActivityTest.dragOrder(screen.findViewById(R.id.drag_list_view)));
    }

    @Test
    public void strengthSetsThePreviewOpacity() {
        FiltersActivity activity = open().get();
        SeekBar strength = activity.findViewById(R.id.seek_bar);
        strength.setMax(200);
        strength.setProgress(50);
        assertEquals(0.25f, ((ImageView) activity.findViewById(R.id.gpu_image)).getAlpha(), 0.001f);
    }

    @Test
    public void backAsksBeforeDiscarding() {
        FiltersActivity activity = open().get();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
