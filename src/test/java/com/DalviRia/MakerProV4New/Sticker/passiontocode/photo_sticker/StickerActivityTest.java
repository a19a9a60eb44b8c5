/*
 * Tests StickerActivity, which lays picture, text and pack stickers over AppData.currentBitmap and
 * writes a render back on Done or leaves it on Cancel. setUp puts a fresh 300×300 bitmap in
 * AppData before each test. Static helpers write small PNGs, answer the chooser a strip tap
 * starts, send raw touches and read a sticker's mapped corners, and Sticker2ActivityTest uses them
 * too. Pack rows, files and preferences are set up before the activity is built, and some tests
 * poll the looper until adapters appear.
 */
package com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.ApplicationLoader;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.FontCategory;
import com.DalviRia.MakerProV4New.database.RecentSticker;
import com.DalviRia.MakerProV4New.database.StickerCategory;
import com.DalviRia.MakerProV4New.database.SubStickerCategoryModel;
import com.DalviRia.MakerProV4New.sticker.BitmapSticker;
import com.DalviRia.MakerProV4New.stickerlib.StickerItem;
import com.DalviRia.MakerProV4New.stickerlib.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {
    private Bitmap photo;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        AppData.currentBitmap = photo;
    }

    /**
     * Writes a transparent w×h PNG into the cache directory, overwriting any file of that name,
     * and returns its file Uri.
     */
    static Uri picture(Context context, String name, int w, int h) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Strip position 0 asks for a picture; the picked one comes back as a sticker. */
    static void pickPicture(Activity activity, Runnable openPicker, Uri uri) {
        openPicker.run();
        ShadowActivity shadow = shadowOf(activity);
        // The tap must have started a chooser for a result; receiveResult feeds the Uri back
        // through onActivityResult with that request's code.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static void touch(View view, int action, float x, float y) {
        // Down and event times and meta state are all 0; each call builds a new event at the given
        // view coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * getCorners gives four x,y pairs in the sticker's own space; mapPoints sends them through the
     * sticker's matrix into view coordinates, so the result has eight floats.
     */
    static float[] corners(StickerItem s) {
        float[] c = new float[8], m = new float[8];
        s.getCorners(c);
        s.mapPoints(m, c);
        return m;
    }

    @Test
    public void addMoveDeleteThenDoneWritesTheRenderBack() throws Exception {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StickerView view = activity.findViewById(R.id.sticker_view);
        View strip = activity.findViewById(R.id.categories_gallery);

        pickPicture(activity, () -> activity.onGalleryItemClick(strip, 0, strip), picture(activity, "a.png", 40, 20));
        pickPicture(activity, () -> activity.onGalleryItemClick(strip, 0, strip), picture(activity, "b.png", 40, 20));
        assertEquals(2, view.getStickerCount());
        BitmapSticker first = (BitmapSticker) view.getStickerList().get(0);
        BitmapSticker kept = (BitmapSticker) view.getStickerList().get(1);

        // Drag the top sticker down off the other, then tap the first one and its delete corner.
        float[] c = corners(kept);
        // cx, cy is the midpoint of the first and fourth corners; dy is their y gap plus 10. For a
        // sticker spanning y 100 to 120, dy is 30, so it moves fully below the other sticker.
        float cx = (c[0] + c[6]) / 2, cy = (c[1] + c[7]) / 2, dy = c[7] - c[1] + 10;
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, MotionEvent.ACTION_MOVE, cx, cy + dy);
        touch(view, MotionEvent.ACTION_UP, cx, cy + dy);
        // The first corner's y moved by exactly dy, so the drag only translated the sticker.
        assertEquals(c[1] + dy, corners(kept)[1], 0.01f);
        // The old centre is now covered only by the first sticker, so a tap there selects it.
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, MotionEvent.ACTION_UP, cx, cy);
        assertSame(first, view.getCurrentSticker());
        float[] f = corners(first);
        // A tap on the current sticker's first corner hits its delete icon; the count drops to one
        // and the moved sticker is left.
        touch(view, MotionEvent.ACTION_DOWN, f[0], f[1]);
        touch(view, MotionEvent.ACTION_UP, f[0], f[1]);
        assertEquals(1, view.getStickerCount());
        assertSame(kept, view.getStickerList().get(0));

        // Corners are read before Done because afterwards they are in bitmap space, as the checks
        // below compare.
        float[] onScreen = corners(kept);
        activity.findViewById(R.id.btnDone).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotSame(photo, AppData.currentBitmap);
        assertEquals(300, AppData.currentBitmap.getWidth());
        // The kept sticker was drawn at its screen place taken back through the picture's matrix.
        float[] v = new float[9];
        ((android.widget.ImageView) activity.findViewById(R.id.imageview_from_gallery)).getImageMatrix().getValues(v);
        float[] inBitmap = corners(kept);
        // The image matrix values hold x scale at 0, x shift at 2, y scale at 4 and y shift at 5;
        // subtracting the shift and dividing by the scale inverts it. With scale 2 and shift 10,
        // screen x 110 maps to 50.
        assertEquals((onScreen[0] - v[2]) / v[0], inBitmap[0], 0.1f);
        assertEquals((onScreen[1] - v[5]) / v[4], inBitmap[1], 0.1f);
    }

    /**
     * Saves a complete category with the given thumbnail and one item row per file path; with no
     * paths the category has no items.
     */
    private static void pack(String key, String thumb, String... files) {
        StickerCategory category = new StickerCategory();
        category.setCatKey(key);
        category.setCatThumbPath(thumb);
        category.setComplete(1);
        category.save();
        for (String file : files) {
            SubStickerCategoryModel sticker = new SubStickerCategoryModel();
            sticker.setCatKey(key);
            sticker.setPath1(file);
            sticker.save();
        }
    }

    @Test
    public void packStripShowsOnlyPacksWhoseStickerFilesAllExist() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String thumb = picture(app, "thumb.png", 8, 8).getPath();
        String sticker = picture(app, "s1.png", 8, 8).getPath();
        pack("whole", thumb, sticker);
        pack("partial", thumb, sticker, new File(app.getCacheDir(), "gone.png").getPath());
        pack("empty", thumb);

        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        RecyclerView strip = activity.findViewById(R.id.categories_gallery);
        // The strip holds 18 tiles, and only "whole" is listed: "partial" has a missing file and
        // "empty" has no items.
        assertEquals(18, strip.getAdapter().getItemCount());
        assertEquals(Arrays.asList("whole"), activity.stickerIds);
    }

    @Test
    public void cancelLeavesThePictureAsItWas() throws Exception {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        View strip = activity.findViewById(R.id.categories_gallery);
        pickPicture(activity, () -> activity.onGalleryItemClick(strip, 0, strip), picture(activity, "c.png", 40, 20));
        // Cancel finishes with RESULT_CANCELED and leaves AppData.currentBitmap the same object.
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertSame(photo, AppData.currentBitmap);
    }

    @Test
    public void typedTextBecomesATextSticker() {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        ((android.widget.EditText) activity.findViewById(R.id.edittext)).setText("Hello");
        // right1 turns the edit text's content into a TextSticker that becomes the current
        // sticker.
        activity.findViewById(R.id.right1).performClick();
        StickerView view = activity.findViewById(R.id.sticker_view);
        assertEquals("Hello", ((com.DalviRia.MakerProV4New.stickerlib.TextSticker) view.getCurrentSticker()).getText());
    }

    @Test
    public void stickerTappedOnAPackPageIsAddedAndRecorded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "Stickers");
        dir.mkdirs();
        // Two 30×30 PNGs give the pack page stickers at positions 0 and 1.
        for (String name : new String[]{"image_1.png", "image_2.png"})
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                    new FileOutputStream(new File(dir, name)));
        // Android starts the manifest's providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager gets its adapter after setup, so this sleeps and runs the looper up to 100
        // times of 50 ms, about 5 s, until it is set.
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View strip = activity.findViewById(R.id.categories_gallery);
        // Strip position 4 opens the pack pages; a second of looper time lets them bind.
        activity.onGalleryItemClick(strip, 4, strip);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Tab 1, position 0: adds one sticker and records id 0.
        tapOnPage(activity, 1, 0);

        StickerView view = activity.findViewById(R.id.sticker_view);
        assertEquals(1, view.getStickerCount());
        java.util.List<RecentSticker> recent = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(RecentSticker.class).queryList();
        assertEquals(1, recent.size());
        assertEquals(0, recent.get(0).getStickerId());

        // the recent page lists sticker 1, then 0; a tap on sticker 1 records it again under its id
        tapOnPage(activity, 1, 1);
        activity.onGalleryItemClick(strip, 3, strip);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapOnPage(activity, 0, 0);
        // Three stickers now: two from tab 1 and one from the recent page.
        assertEquals(3, view.getStickerCount());
        recent = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(RecentSticker.class).queryList();
        assertEquals(2, recent.size());
        // The new row is second and has id 1.
        assertEquals(1, recent.get(1).getStickerId());
    }

    /**
     * Picks the fragment whose tabIndex matches and whose view exists, because the pager may hold
     * several pages and only one with a view can be tapped; if none matches, page stays null and
     * the next line throws.
     */
    private static void tapOnPage(StickerActivity activity, int tab, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        PhotoStickerFragment page = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Every fragment in the manager is cast to PhotoStickerFragment, so any other kind
            // there would throw.
            if (((PhotoStickerFragment) f).tabIndex == tab && f.getView() != null) page = (PhotoStickerFragment) f;
        }
        RecyclerView grid = page.getView().findViewById(R.id.gallery1);
        ((FileStickerAdapter.FileStickerViewHolder) grid.findViewHolderForAdapterPosition(position)).imageView.performClick();
    }

    @Test
    public void downloadedFontChosenBeforeIsTheTextFontOnReturn() throws Exception {
        // An absolute path, so the database row and the preference name the same font file.
        String font = new File("stubs/contentserver/packs/fonts/9-basic/DejaVuSansMono-Oblique.ttf").getAbsolutePath();
        FontCategory row = new FontCategory();
        row.setKey("9");
        row.setFontFile(font);
        row.setComplete(1);
        row.save();
        // The "font" preference's font_file names the font chosen earlier; it is set before the
        // activity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("font", 0).edit().putString("font_file", font).commit();
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        assertEquals(10, ((ApplicationLoader) activity.getApplication()).getMode());
        ((android.widget.EditText) activity.findViewById(R.id.edittext)).setText("Hello");
        activity.findViewById(R.id.right1).performClick();
        // textPaint is private, so reflection reads it; a non-null typeface shows a font was set
        // on the text.
        Field paint = com.DalviRia.MakerProV4New.stickerlib.TextSticker.class.getDeclaredField("textPaint");
        paint.setAccessible(true);
        assertNotNull(((android.text.TextPaint) paint.get(((StickerView) activity.findViewById(R.id.sticker_view)).getCurrentSticker())).getTypeface());
    }

    /** The download screen's "use now" names the pack; it opens in the grid, whose tiles add their picture. */
    @Test
    public void downloadedPackOpensInTheStickerGrid() throws Exception {
        // catname1/key1 names the pack the download screen left; with it set, the activity shows
        // the grid and hides the pager.
        RuntimeEnvironment.getApplication().getSharedPreferences("catname1", 0).edit().putString("key1", "whole").commit();
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.gallery1);
        // The grid gets its adapter after setup, so this polls up to about 5 s as above.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewPager).getVisibility());

        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // stickerList16 backs the grid; an item added there shows after notifyDataSetChanged, and
        // a tap at position 0 adds its bitmap as a sticker.
        activity.stickerList16.add(new com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker.StickerItem(picture));
        grid.getAdapter().notifyDataSetChanged();
        activity.onGalleryItemClick(null, 0, grid);
        StickerView view = activity.findViewById(R.id.sticker_view);
        assertSame(picture, ((android.graphics.drawable.BitmapDrawable) view.getStickerList().get(0).getDrawable()).getBitmap());
    }

    @Test
    public void stickerViewGetsItsContext() {
        Context app = RuntimeEnvironment.getApplication();
        // An empty anonymous subclass suffices; getContext must return the context given to the
        // constructor.
        assertSame(app, new AbstractSticker(app) {}.getContext());
    }
}
