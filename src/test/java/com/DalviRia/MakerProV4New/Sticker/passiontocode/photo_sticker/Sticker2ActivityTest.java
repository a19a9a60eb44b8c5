/*
 * Exercises Sticker2Activity, an editor that lays stickers over AppData.currentBitmap. The tests
 * add a picked picture and set a blend mode on it, commit with Done, fetch an effect pack from the
 * content server, add recent and downloaded stickers, and type text. setUp gives each test a fresh
 * 300×300 bitmap and a set-up editor. Strip taps call onGalleryItemClick directly with a position,
 * and the picture helpers come from StickerActivityTest.
 */
package com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker;

import static com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker.StickerActivityTest.pickPicture;
import static com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker.StickerActivityTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.PorterDuff;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.RecentSticker;
import com.DalviRia.MakerProV4New.database.SubSticker2CategoryModel;
import com.DalviRia.MakerProV4New.download.DownloaderHost;
import com.DalviRia.MakerProV4New.download.Download_Sticker2;
import com.DalviRia.MakerProV4New.download.Sticker2_DownloadActivity;
import com.DalviRia.MakerProV4New.drag.Sticker2EditActivity;
import com.DalviRia.MakerProV4New.sticker.BitmapSticker;
import com.DalviRia.MakerProV4New.stickerlib.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import com.raizlabs.android.dbflow.sql.language.SQLite;

@RunWith(RobolectricTestRunner.class)
public class Sticker2ActivityTest {
    /**
     * The picture under edit; tests compare AppData.currentBitmap with it by identity to tell
     * whether Done replaced it.
     */
    private Bitmap photo;
    /**
     * Kept so a test can drive the lifecycle later, as the pack test does with pause and resume.
     */
    private ActivityController<Sticker2Activity> editor;
    private Sticker2Activity activity;
    private View strip;

    @Before
    public void setUp() {
        photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        AppData.currentBitmap = photo;
        editor = Robolectric.buildActivity(Sticker2Activity.class).setup();
        activity = editor.get();
        // Runs work the editor posted during setup before the strip is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        strip = activity.findViewById(R.id.categories_gallery);
    }

    /** Strip position 2 lists the blend modes; a tap on one sets it on the selected sticker. */
    private void chooseBlendMode(int position) {
        activity.onGalleryItemClick(strip, 2, strip);
        // One second of looper time lets the mode list bind, so a view holder exists at the
        // position; otherwise findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView modes = activity.findViewById(R.id.gallery1);
        modes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn).performClick();
    }

    @Test
    public void pictureStickerWithBlendModeIsRenderedOnDone() throws Exception {
        // Here strip position 1 opens the chooser; the picked 40×20 PNG comes back as the only
        // sticker, at index 0.
        pickPicture(activity, () -> activity.onGalleryItemClick(strip, 1, strip), picture(activity, "p.png", 40, 20));
        StickerView view = activity.findViewById(R.id.sticker_view);
        BitmapSticker sticker = (BitmapSticker) view.getStickerList().get(0);

        chooseBlendMode(1);
        assertEquals(PorterDuff.Mode.SCREEN, sticker.getBlendMode());

        activity.findViewById(R.id.btnDone).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Done renders into a new bitmap as tall as the photo, and the old photo goes on the
        // history so one undo returns that same object.
        assertNotSame(photo, AppData.currentBitmap);
        assertEquals(300, AppData.currentBitmap.getHeight());
        assertSame(photo, AppData.history(activity).undo());
    }

    @Test
    public void effectPackGotFromTheFirstTileAndUsedShowsInTheStrip() throws Exception {
        // The download screens reach this server; it is stopped once the pack has been used.
        ContentServer server = DownloaderHost.samplePackServer();
        // the editor syncs the effect catalog when it shows; its first tile lists the effect packs.
        // It syncs twice as it opens (onCreate and onResume), and a first run's blind item inserts
        // can race the other pass, so this starts after a first run: both passes add what is missing
        activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun12", false).commit();
        // Four effect item rows are the sync's full result, so the pack list is opened only after
        // they are stored.
        DownloaderHost.waitFor(() -> SQLite.select().from(SubSticker2CategoryModel.class).queryList().size() == 4);
        activity.onGalleryItemClick(strip, 0, strip);
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(Sticker2_DownloadActivity.class.getName(), first.getComponent().getClassName());
        Sticker2_DownloadActivity shop = Robolectric.buildActivity(Sticker2_DownloadActivity.class, first).setup().get();
        ListView packs = shop.findViewById(R.id.lstview);
        // Two packs are listed; index 1 is the one fetched, which later shows as key "8".
        assertEquals(2, packs.getAdapter().getCount());
        packs.getAdapter().getView(1, null, packs).performClick();
        Download_Sticker2 pack = Robolectric.buildActivity(Download_Sticker2.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        pack.findViewById(R.id.cat_download).performClick();
        // The download finishes off the main thread, so waitFor polls until the use-now button
        // becomes visible.
        DownloaderHost.waitFor(() -> pack.findViewById(R.id.use_now).getVisibility() == View.VISIBLE);
        pack.findViewById(R.id.use_now).performClick();
        DownloaderHost.stop(server);

        // back in the editor the pack used shows in its strip, before the last tile (the order screen)
        editor.pause().resume();
        assertEquals(List.of("8"), activity.categoryKeys);
        // With one pack key in the strip, position 8 is the tile after it and opens
        // Sticker2EditActivity.
        activity.onGalleryItemClick(strip, 8, strip);
        assertEquals(Sticker2EditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blendModeWithoutStickersOnlyAsksForOne() {
        chooseBlendMode(1);
        // With no sticker on the view, choosing a mode only shows this toast.
        assertEquals("Select any Sticker..", ShadowToast.getTextOfLatestToast());
    }

    /** A recent sticker is recorded again under its own id; a downloaded one (a bitmap) is added. */
    @Test
    public void recentAndDownloadedStickersAreAddedAndRecordedRightly() throws Exception {
        // A 30×30 PNG is put under files/Stickers so the recent page has a picture to load.
        File dir = new File(activity.getFilesDir(), "Stickers");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "rage_6.png"))) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new RecentSticker(5).save();
        // Strip position 3 fills gallery1 with the recent list.
        activity.onGalleryItemClick(strip, 3, strip);
        RecyclerView stickers = activity.findViewById(R.id.gallery1);
        // A null view with the gallery as parent taps position 0 of whatever adapter the gallery
        // holds at that moment.
        activity.onGalleryItemClick(null, 0, stickers);
        StickerView view = activity.findViewById(R.id.sticker_view);
        assertEquals(1, view.getStickerCount());

        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // Swapping in an adapter with one bitmap item makes the same tap add a downloaded sticker.
        stickers.setAdapter(new Sticker2Adapter(activity, new ArrayList<>(List.of(new StickerItem(picture))), stickers, false));
        activity.onGalleryItemClick(null, 0, stickers);
        assertSame(picture, ((BitmapDrawable) view.getStickerList().get(1).getDrawable()).getBitmap());
        List<RecentSticker> recent = SQLite.select().from(RecentSticker.class).queryList();
        // Still one row, with id 5: the bitmap sticker added no recent entry.
        assertEquals(1, recent.size());
        assertEquals(5, recent.get(0).getStickerId());
    }

    /**
     * NATIVE graphics mode draws real glyph pixels, so getPixel can see ink.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typedTextStandsOnTheBottomOfItsSticker() {
        activity.findViewById(R.id.iv_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText("HI");
        dialog.findViewById(R.id.btn_ok).performClick();
        StickerView view = activity.findViewById(R.id.sticker_view);
        Bitmap text = ((BitmapDrawable) ((BitmapSticker) view.getStickerList().get(0)).getDrawable()).getBitmap();
        int inked = 0;
        // Counts pixels with nonzero alpha on the bottom row; zero would mean the text stops above
        // the bitmap's lower edge.
        for (int x = 0; x < text.getWidth(); x++) if (Color.alpha(text.getPixel(x, text.getHeight() - 1)) > 0) inked++;
        assertTrue("ink on the bottom row: " + inked, inked > 0);
    }
}
