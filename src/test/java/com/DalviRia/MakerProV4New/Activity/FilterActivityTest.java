package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.CategoryItem;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.api.StickerSync;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.filter.FilterScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        new FilterCategory(0, "Warm", "w.png", "/none/w.png", "w", "d", "i", "#aa3300", "1", "t", 1).save();
        new FilterCategory(0, "Half", "h.png", "/none/h.png", "h", "d", "i", "#0033aa", "2", "t", 0).save();
        activity = Robolectric.buildActivity(FilterActivity.class, new Intent(app, FilterActivity.class)).setup().get();
        categories = activity.findViewById(R.id.ip_categories);
        categories.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 1000, 200);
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
    public void favouritesWithNoneMarkedSaysSoAndHidesTheList() {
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
        assertEquals(0.6f, ((ImageView) activity.findViewById(R.id.gpu_image)).getAlpha(), 0.001f);
    }

    @Test
    public void backAsksBeforeDiscarding() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
