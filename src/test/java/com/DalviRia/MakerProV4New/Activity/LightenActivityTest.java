package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.LightenCategory;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryItem;
import com.DalviRia.MakerProV4New.filter.FilterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LightenActivityTest {

    private static File file(Application app, String name) throws Exception {
        File f = new File(app.getFilesDir(), name);
        new FileOutputStream(f).close();
        return f;
    }

    @Test
    public void opensWithShopFavouritesPresetsPacksAndAsksBeforeLeaving() throws Exception {
        Application app = FilterScreens.start();
        LightenCategory pack = new LightenCategory("Glow", "g.png", "http://h/g.png", "g", "d", "i", "#884400", "1", "t");
        pack.setThumbPath(file(app, "g.png").getPath());
        pack.setComplete(1);
        pack.save();
        SubFilterCategoryItem item = new SubFilterCategoryItem("g1", 0, 1, 0, "", "", "g", "g1", "", "", 0, 0, "#884400", "", "", "");
        item.setPath1(file(app, "g1.e").getPath());
        item.setComplete(1);
        item.save();
        LightenActivity activity = Robolectric.buildActivity(LightenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = activity.findViewById(R.id.ip_categories);
        // shop, favourites, two preset groups, the downloaded pack, the "new" icon
        assertEquals(6, categories.getAdapter().getItemCount());
        // preset thumbnails are GPUImage renders: the gear keeps turning without EGL
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gear_imageview).getVisibility());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
