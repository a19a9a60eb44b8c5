/*
 * Drives DashboardActivity under Robolectric on a fixed 480x800 dp screen, handing it the picture
 * through the static AppData.currentBitmap. The tests cover the tool strip and the picture's
 * panel, which start other screens with fixed request codes and a FRAME extra, and results that
 * swap the shown picture. They also cover undo and redo through AppData.history, saving and
 * sharing (including a save that cannot write), back handling, and the background decode of
 * AppData.imagePath. Because AppData is static, tests reset what they change, such as imagePath,
 * the shared history and the blocking file.
 */
package com.DalviRia.MakerProV4New.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.AppData;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker.Sticker2Activity;
import com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker.StickerActivity;
import com.DalviRia.MakerProV4New.api.StickerSync2;
import com.DalviRia.MakerProV4New.crop.MainCropActivity;
import com.DalviRia.MakerProV4New.database.SubGo3Category;
import com.DalviRia.MakerProV4New.database.SubGo3CategoryAdapter;
import com.DalviRia.MakerProV4New.download.Download_Go3;
import com.DalviRia.MakerProV4New.download.DownloaderHost;
import com.DalviRia.MakerProV4New.download.Go3_DownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import contentserver.ContentServer;
import com.raizlabs.android.dbflow.sql.language.SQLite;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class DashboardActivityTest {

    static Bitmap picture(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    ActivityController<DashboardActivity> controller;

    /**
     * Sets the picture before setup so the activity starts on it, then idles the main looper so
     * that work posted during setup has run before the test looks at the views.
     */
    DashboardActivity open(Bitmap bitmap) {
        AppData.currentBitmap = bitmap;
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static Bitmap shown(DashboardActivity activity) {
        return ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap();
    }

    static void tapTool(DashboardActivity activity, int position) {
        RecyclerView strip = activity.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // tapped item must be on screen.
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void eachToolOpensItsScreen() {
        DashboardActivity activity = open(picture(8, 8));
        ShadowActivity shadow = shadowOf(activity);
        Class<?>[] screens = {StickerActivity.class, FilterActivity.class, DrawActivity.class,
                TextActivity.class, MainCropActivity.class, OrientationActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tapTool(activity, i);
            // Each call takes the next recorded start in order, so after six taps a seventh call
            // finds nothing.
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            // only Crop is started for a result
            assertEquals(i == 4 ? 17 : -1, started.requestCode);
        }
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void pictureTapOpensThePanelAndEachButtonOpensItsScreenOnThePicture() throws Exception {
        DashboardActivity activity = open(picture(8, 8));
        View panel = activity.findViewById(R.id.toolbar_area);
        assertEquals(View.GONE, panel.getVisibility());
        activity.mainImage.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        int[] buttons = {R.id.paint_image, R.id.Lighten, R.id.exposure_image, R.id.filters,
                R.id.warp, R.id.crop_image, R.id.draw_image, R.id.sticker, R.id.orientation_image,
                R.id.text2_iamge, R.id.sticker_app, R.id.go3};
        Class<?>[] screens = {ColorActivity.class, LightenActivity.class, BeautyActivity.class,
                FiltersActivity.class, BitmapMesh.class, FrameActivity.class, FrameActivity.class,
                FrameActivity.class, OrientationActivity.class, TextActivity.class, Sticker2Activity.class,
                Go3_DownloadActivity.class};
        // codes and frames line up with buttons by index; -1 is the code recorded for a plain
        // startActivity, and a null FRAME means the intent carries no such extra.
        int[] codes = {13, 14, 15, 16, -1, -1, -1, -1, -1, -1, -1, -1};
        String[] frames = {null, null, null, null, null, "EDIT", "DRAW", "STICKER", null, null, null, null};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(codes[i], started.requestCode);
            assertEquals(frames[i], started.intent.getStringExtra("FRAME"));
            // the screen opens on the picture
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], started.intent).setup().get();
            assertFalse(screen.isFinishing());
            // Only screens started for a result get one back, and the dashboard must then show
            // whatever AppData.currentBitmap holds.
            if (started.requestCode != -1) {
                shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
                assertSame(AppData.currentBitmap, shown(activity));
            }
        }

        // GO3 lists the packs the home screen synced; one downloads completely and Use now closes
        // the pack and the list back to the editor
        ContentServer server = DownloaderHost.samplePackServer();
        try {
            StickerSync2.syncGo3Categories(activity);
            // Waits until the sync has stored four category rows before opening the list.
            DownloaderHost.waitFor(() -> SQLite.select().from(SubGo3Category.class).queryList().size() == 4);
            activity.findViewById(R.id.go3).performClick();
            // The earlier loop already took the first go3 start off the queue, so this one is the
            // start from the click just above.
            ActivityController<Go3_DownloadActivity> listScreen = Robolectric.buildActivity(Go3_DownloadActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
            Go3_DownloadActivity list = listScreen.get();
            ListView packs = list.findViewById(R.id.lstview);
            assertEquals(2, packs.getAdapter().getCount());
            // getView builds the row for the second pack, and clicking it starts the pack screen
            // that is read back just below.
            packs.getAdapter().getView(1, null, packs).performClick();
            Download_Go3 pack = Robolectric.buildActivity(Download_Go3.class, shadowOf(list).getNextStartedActivity()).setup().get();
            pack.findViewById(R.id.cat_download).performClick();
            // Use now is expected to become visible once the download has finished, and only then
            // are the rows and files checked.
            DownloaderHost.waitFor(() -> pack.findViewById(R.id.use_now).getVisibility() == View.VISIBLE);
            List<SubGo3Category> rows = SQLite.select().from(SubGo3Category.class).where(SubGo3CategoryAdapter.CAT_KEY.eq("4")).queryList();
            assertEquals(2, rows.size());
            for (SubGo3Category row : rows) {
                assertEquals(1, row.getComplete());
                // Each file of pack 4 is expected under the app's external files folder, at
                // .go3/4/ followed by the row's name.
                assertTrue(new File(activity.getExternalFilesDir(null), ".go3/4/" + row.getName()).isFile());
            }
            pack.findViewById(R.id.use_now).performClick();
            assertTrue(pack.isFinishing());
            // Pausing and resuming the list acts as returning to it after the pack closes, and on
            // that return the list must close too.
            listScreen.pause().resume();
            assertTrue(list.isFinishing());
        } finally {
            DownloaderHost.stop(server);
        }
    }

    @Test
    public void returningFromCropShowsTheNewPictureAndUnknownCodesToast() {
        DashboardActivity activity = open(picture(8, 8));
        tapTool(activity, 4);
        // Tool 4 is Crop, started with request code 17, so the result below reaches the crop
        // branch.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap cropped = picture(4, 4);
        // The new picture goes into AppData before the result arrives, because the result carries
        // no data.
        AppData.currentBitmap = cropped;
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        assertSame(cropped, shown(activity));

        // 99 matches no request the dashboard starts.
        activity.onActivityResult(99, Activity.RESULT_OK, null);
        assertEquals("REQUEST CODE NOT IDENTIFIED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeShowsWhatAToolLeftInAppData() {
        DashboardActivity activity = open(picture(8, 8));
        Bitmap flipped = picture(8, 8);
        AppData.currentBitmap = flipped;
        // No result is delivered here, so the resume alone must show what AppData holds.
        controller.pause().resume();
        assertSame(flipped, shown(activity));
    }

    @Test
    public void undoAndRedoWalkTheHistory() {
        Bitmap first = picture(8, 8);
        Bitmap second = picture(4, 4);
        // Drains the history so that first becomes its only entry behind the opened picture.
        while (AppData.history(null).undo() != null) {
            // earlier tests' edits
        }
        // History holds first and the opened picture is second, so one undo reaches first, a
        // second undo finds nothing older and keeps it, and redo steps forward to second and stops
        // there.
        AppData.history(null).push(first);
        DashboardActivity activity = open(second);

        activity.undoButton.performClick();
        assertSame(first, AppData.currentBitmap);
        assertSame(first, shown(activity));
        activity.undoButton.performClick();
        assertSame(first, shown(activity));

        activity.redoButton.performClick();
        assertSame(second, AppData.currentBitmap);
        assertSame(second, shown(activity));
        activity.redoButton.performClick();
        assertSame(second, shown(activity));
    }

    @Test
    public void doneSavesAFileAndOpensTheShareScreenWhosePictureOpensThePreview() {
        // On a device the public Pictures folder is there; saveImage makes only the app's folder
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        DashboardActivity activity = open(picture(30, 20));
        activity.findViewById(R.id.btnDone).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveNShareActivity.class.getName(), share.getComponent().getClassName());
        // imagePath names the saved file, which is read back to check its folder, its name pattern
        // and that the 30x20 size survives.
        File saved = new File(share.getStringExtra("imagePath"));
        assertEquals(activity.getString(R.string.app_name), saved.getParentFile().getName());
        assertTrue(saved.getName().matches("IMG_\\d+\\.png"));
        Bitmap read = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(30, read.getWidth());
        assertEquals(20, read.getHeight());

        // a tap on the share screen's picture opens it full screen
        SaveNShareActivity shareScreen = Robolectric.buildActivity(SaveNShareActivity.class, share).setup().get();
        // The share screen's saveImage view is its picture, and the preview must receive the same
        // path.
        shareScreen.findViewById(R.id.saveImage).performClick();
        Intent preview = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved.getPath(), preview.getStringExtra("imagePath"));
        assertFalse(Robolectric.buildActivity(PreviewActivity.class, preview).setup().get().isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteItsFileStaysOnTheEditor() throws Exception {
        DashboardActivity activity = open(picture(30, 20));
        // a file where the app's folder would be, so there is no folder to write into
        File notAFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        // createNewFile returns true only if nothing of that name existed, so the file really
        // takes the folder's place.
        assertTrue(notAFolder.createNewFile());
        try {
            activity.findViewById(R.id.btnDone).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        } finally {
            // Deleted in finally so that later saves in the same run find no file in the folder's
            // way.
            notAFolder.delete();
        }
    }

    @Test
    public void backClosesTheOpenPanelFirstThenLeavesForThePicker() {
        DashboardActivity activity = open(picture(8, 8));
        View panel = activity.findViewById(R.id.toolbar_area);
        // The panel is shown directly, since only back handling is under test here.
        panel.setVisibility(View.VISIBLE);
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());

        // With the panel already hidden, back must finish the activity, clear
        // AppData.currentBitmap and start the picker.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(AppData.currentBitmap);
        assertEquals(ImagePickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePickedFileIsCompressedInTheBackground() throws Exception {
        File picked = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // Writes a 40x30 JPEG to the cache folder as the picked file.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            picture(40, 30).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppData.imagePath = picked;
        // decodedBitmap is cleared so the loop below can tell when the background decode has set
        // it.
        AppData.decodedBitmap = null;
        open(picture(8, 8));
        // Polls for up to 10 seconds, idling the main looper each round so that results posted
        // back from the background run.
        long end = System.currentTimeMillis() + 10000;
        while (AppData.decodedBitmap == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Cleared before the assertion, so a failure still leaves no path behind for other tests.
        AppData.imagePath = null;
        // A decoded width of 40 shows that the picked file was decoded, not the 8x8 picture the
        // activity opened on.
        assertEquals(40, AppData.decodedBitmap.getWidth());
    }
}
