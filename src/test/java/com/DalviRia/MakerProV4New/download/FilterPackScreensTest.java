/*
 * Tests the filter pack screens against a loopback HTTP server and a DBFlow database seeded in
 * setUp: the list activity's order and buttons, and the detail activities' download, update,
 * resume and cancel behaviour. setUp starts the server from DownloaderHost and saves six
 * categories plus stickers whose URLs sit under that server's base; tearDown stops it and resets
 * the downloader's per-process lists. Tests that download click the detail screen's button and
 * then call DownloaderHost.waitFor, which pumps the main looper and starts the download service
 * until the checked condition holds.
 */
package com.DalviRia.MakerProV4New.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.FilterCategoryAdapter;
import com.DalviRia.MakerProV4New.database.Go3Category;
import com.DalviRia.MakerProV4New.database.LightenCategory;
import com.DalviRia.MakerProV4New.database.LightenCategoryAdapter;
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryAdapter;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryItem;
import com.DalviRia.MakerProV4New.database.SubGo3Category;
import com.DalviRia.MakerProV4New.database.SubLightenCategoryAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.raizlabs.android.dbflow.sql.language.SQLite;

/** Filter packs: the list screen in the catalog's order, the detail screen's download over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class FilterPackScreensTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = DownloaderHost.serveFiles();
        // The base is built from the port the server actually bound, since serveFiles asks for
        // port 0; each stored URL is this base plus a path, which the server answers with a small
        // file.
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        // catalog rows as the sync stores them
        category("Warm", "21", "2", "free");
        category("Cold", "22", "0", "new");
        category("Basic", "1a", "1", "free");
        category("Mono", "23", "1", "update");
        category("Sepia", "24", "3", "free");
        category("Dust", "25", "4", "free");
        // Warm's two stickers declare 500 bytes and 536 plus 500 bytes, 1536 in total, which the
        // detail screen shows as 1.5 KB.
        new Sticker("w1", 0, 4, 0, base + "21/w1.png", "", "21", "k1", "w1.png", "", 500L, 0L, "", base + "21/demo1.png", base + "21/t1.png", "t1.png").save();
        // Sepia fully downloaded, Dust partly
        new Sticker(0, "s1", 0, 4, 0, "/x/s1.png", "", "24", "k3", "s1.png", "", 0, 0, "", "", "", "", 1).save();
        // Dust has one sticker finished and one not, which its detail screen treats as partly
        // downloaded.
        new Sticker(0, "d1", 0, 4, 0, "/x/d1.png", "", "25", "k4", "d1.png", "", 0, 0, "", "", "", "", 1).save();
        new Sticker(0, "d2", 0, 4, 0, "", "", "25", "k5", "d2.png", "", 0, 0, "", "", "", "", 0).save();
        new Sticker("w2", 1, 4, 0, base + "21/w2.png", base + "21/w2b.png", "21", "k2", "w2.png", "w2b.png", 536L, 500L, "", base + "21/demo2.png", base + "21/t2.png", "t2.png").save();
    }

    private void category(String name, String key, String position, String tag) {
        // Thumbnail and cover URLs point into a folder named by the key on the local server, and
        // the stored thumbnail name is the key plus .png.
        new FilterCategory(name, key + ".png", base + key + "/thumb.png", key, name + " pack", base + key + "/cover.png", "#000000", position, tag).save();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Clearing base_url undoes the one the pack-server test sets; newProcess empties the
        // downloader's station and task list so nothing queued here reaches the next test.
        server.stop(0);
        System.clearProperty("base_url");
        DownloaderHost.newProcess();
    }


    @Test
    public void listShowsCategoriesByPositionAndOpensTheTappedOne() {
        Fiter_DownloadActivity activity = Robolectric.setupActivity(Fiter_DownloadActivity.class);
        ListView list = activity.findViewById(R.id.lstview);
        List<String> names = new ArrayList<>();
        List<String> buttons = new ArrayList<>();
        // getView is called for each position with no recycled view, reading the texts each row
        // would show without laying out or scrolling the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.textcatname)).getText().toString());
            buttons.add(((Button) row.findViewById(R.id.angry_btn)).getText().toString());
        }
        // "1a" is left out; positions order the rest; a free pack not downloaded offers "Free"
        assertEquals(List.of("Cold", "Mono", "Warm", "Sepia", "Dust"), names);
        // Dust shows Free here even though its detail screen offers Update, and Sepia, fully
        // downloaded, offers Use now.
        assertEquals(List.of("New", "Update", "Free", "Use now", "Free"), buttons);

        // Index 2 is Warm in the order above, so the started intent must carry its key 21 under
        // catname.
        list.getAdapter().getView(2, null, list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("catname"));
    }

    @Test
    public void withoutNetworkAFailedDownloadSaysSo() throws Exception {
        // Both the server and the active network are taken away, so the download fails for lack of
        // a connection.
        server.stop(0);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra("catname", "21");
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        activity.findViewById(R.id.cat_download).performClick();
        // waitFor pumps the looper and starts the download service until some dialog exists; its
        // title must then be the internet error string.
        DownloaderHost.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.internet_error_1), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void backDuringADownloadResetsTheRowsAndEmptiesTheDownloadFolder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra("catname", "21");
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        // a download showing, some of its files finished
        activity.findViewById(R.id.downloadlayout).setVisibility(View.VISIBLE);
        // Marks all of Warm's stickers complete and puts a temp file in the downloader's save
        // root, so the reset after Back has something to undo in the database and on disk.
        SQLite.update(Sticker.class).set(SubFilterCategoryAdapter.COMPLETE.eq(1)).where(SubFilterCategoryAdapter.CAT_KEY.eq("21")).async().execute();
        File partial = new File(com.liulishuo.filedownloader.util.FileDownloadUtils.getDefaultSaveRootPath(), "part.temp");
        partial.getParentFile().mkdirs();
        assertTrue(partial.createNewFile());

        // Back shows a confirmation dialog; its positive button confirms leaving, and idling the
        // looper runs the work that follows.
        activity.onBackPressed();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        for (Object row : SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq("21")).queryList()) {
            // The flag set through the COMPLETE column is read back through getSortOrder and must
            // be 0 again for every Warm row.
            assertEquals(0, ((Sticker) row).getSortOrder());
        }
        assertTrue(!partial.exists());
    }

    @Test
    public void serverPacksDownloadCompletelyAndMarkOnlyThemselves() throws Exception {
        // samplePackServer serves the sample packs and sets base_url so the sync code fetches from
        // it; it is stopped only after both screens have run.
        contentserver.ContentServer packs = DownloaderHost.samplePackServer();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // the home screen's catalog sync; pack 2 ("warm") has an item of two images
        com.DalviRia.MakerProV4New.api.StickerSync.initialize(app);
        com.DalviRia.MakerProV4New.api.FilterSync.syncCategories(app);
        // No screen opens until pack 2 has two filter rows and two lighten rows from the sync.
        DownloaderHost.waitFor(() -> filterRows().size() == 2 && lightenRows().size() == 2);
        File folder = new File(app.getExternalFilesDir(null), ".overlay/2");
        // The same pack is downloaded through the filter screen and then the lighten screen, into
        // the same .overlay/2 folder.
        for (Class<? extends android.app.Activity> screen : List.of(DownloadActivity.class, DownloadLighten.class)) {
            Intent intent = new Intent(app, screen).putExtra("catname", "2");
            android.app.Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            activity.findViewById(R.id.cat_download).performClick();
            // Completion needs Use now showing and all four expected files on disk, since Use now
            // alone can show before the last files land.
            DownloaderHost.waitFor(() -> activity.findViewById(R.id.use_now).getVisibility() == View.VISIBLE
                    && List.of("thumb-2.png", "amber-overlay.png", "sun-screen.png", "sun-screen_2.png").stream().allMatch(name -> new File(folder, name).isFile()));
            // a second visit offers Use now
            assertEquals(View.VISIBLE, Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.use_now).getVisibility());
            // Emptying the folder and resetting the downloader makes the second screen fetch every
            // file again rather than find them present.
            for (File file : folder.listFiles()) {
                file.delete();
            }
            DownloaderHost.newProcess();
        }
        packs.stop();
        // After both screens, every row of pack 2 is marked in both item tables.
        filterRows().forEach(row -> assertEquals(1, row.getSortOrder()));
        lightenRows().forEach(row -> assertEquals(1, row.getComplete()));
        // only pack 2 is marked
        List<Integer> complete = new ArrayList<>();
        // Reads categories 1 and 2 from the filter and lighten tables in turn, so the expected
        // list reads filter 1, lighten 1, filter 2, lighten 2.
        for (String key : new String[]{"1", "2"}) {
            complete.add(((FilterCategory) SQLite.select().from(FilterCategory.class).where(FilterCategoryAdapter.CAT_KEY.eq(key)).querySingle()).getComplete());
            complete.add(((LightenCategory) SQLite.select().from(LightenCategory.class).where(LightenCategoryAdapter.CAT_KEY.eq(key)).querySingle()).getComplete());
        }
        assertEquals(List.of(0, 0, 1, 1), complete);
    }

    private static List<Sticker> filterRows() {
        return SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.CAT_KEY.eq("2")).queryList();
    }

    private static List<SubFilterCategoryItem> lightenRows() {
        return SQLite.select().from(SubFilterCategoryItem.class).where(SubLightenCategoryAdapter.catKey.eq("2")).queryList();
    }

    @Test
    public void partlyDownloadedCategoryOffersUpdate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra("catname", "25");
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        // One of Dust's two stickers is complete, so the screen shows Update alone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cat_download).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.use_now).getVisibility());
    }

    @Test
    public void aCategoryWithAStickerOfAnotherTypeDownloadsItsThumbnailsIntoItsFolder() throws Exception {
        // Mixed gets two stickers whose second constructor argument differs, 0 and 2; both
        // thumbnails must still land in .overlay/26.
        category("Mixed", "26", "5", "free");
        new Sticker("m1", 0, 4, 0, base + "26/m1.png", "", "26", "k6", "m1.png", "", 1L, 0L, "", base + "26/demo1.png", base + "26/t1.png", "t1.png").save();
        new Sticker("m2", 2, 4, 0, base + "26/m2.png", "", "26", "k7", "m2.png", "", 1L, 0L, "", base + "26/demo2.png", base + "26/t2.png", "t2.png").save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra("catname", "26");
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        activity.findViewById(R.id.cat_download).performClick();
        File folder = new File(activity.getExternalFilesDir(null), ".overlay/26");
        DownloaderHost.waitFor(() -> new File(folder, "t1.png").isFile() && new File(folder, "t2.png").isFile());
    }

    @Test
    public void aDownloadedCategoryWhoseFileIsGoneOffersDownloadOnResume() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "s1.png");
        assertTrue(file.createNewFile());
        // Pointing Sepia's sticker path and category thumbnail path at a real file makes the
        // screen show Use now on first start.
        SQLite.update(Sticker.class).set(SubFilterCategoryAdapter.PATH1.eq(file.getPath())).where(SubFilterCategoryAdapter.CAT_KEY.eq("24")).async().execute();
        SQLite.update(FilterCategory.class).set(FilterCategoryAdapter.CAT_THUMB_PATH.eq(file.getPath())).where(FilterCategoryAdapter.CAT_KEY.eq("24")).async().execute();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra("catname", "24");
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class, intent).setup();
        View useNow = controller.get().findViewById(R.id.use_now);
        assertEquals(View.VISIBLE, useNow.getVisibility());
        file.delete();
        // Deleting the file and then pausing and resuming makes the screen check its files again,
        // swapping Use now for the download button.
        controller.pause().resume();
        assertEquals(View.GONE, useNow.getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.cat_download).getVisibility());
    }

    @Test
    public void aResumeDuringADownloadKeepsItsProgress() {
        // Dust (25) and Glow (41) partly downloaded
        new Go3Category("Glow", "41.png", base + "41/thumb.png", "41", "Glow pack", base + "41/cover.png", "1", "free").save();
        // Glow gets two items, one complete and one not, making it partly downloaded like Dust.
        for (int complete = 0; complete < 2; complete++) {
            SubGo3Category item = new SubGo3Category("g" + complete, "g" + complete + ".png", 0, "g" + complete, base + "41/g.png", "41", 10L, base + "41/g.png");
            item.setComplete(complete);
            item.save();
        }
        for (Class<? extends android.app.Activity> screen : List.of(DownloadActivity.class, Download_Go3.class)) {
            // DownloadActivity opens Dust and Download_Go3 opens Glow, both partly downloaded.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("catname", screen == DownloadActivity.class ? "25" : "41");
            ActivityController<? extends android.app.Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            // a download showing
            View progress = controller.get().findViewById(R.id.downloadlayout);
            progress.setVisibility(View.VISIBLE);
            // A resume must not hide the progress layout a running download shows; the screen's
            // simple name labels the assertion that fails.
            controller.pause().resume();
            assertEquals(screen.getSimpleName(), View.VISIBLE, progress.getVisibility());
        }
    }

    @Test
    public void detailDownloadsEveryFileAndMarksTheRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class).putExtra("catname", "21");
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        assertEquals("Size : 1.5 KB", ((TextView) activity.findViewById(R.id.size)).getText().toString());
        Button download = activity.findViewById(R.id.cat_download);
        assertEquals(View.VISIBLE, download.getVisibility());

        download.performClick();
        View useNow = activity.findViewById(R.id.use_now);
        DownloaderHost.waitFor(() -> useNow.getVisibility() == View.VISIBLE);
        File folder = new File(activity.getExternalFilesDir(null), ".overlay/21");
        // the last tasks (the thumbnails) may still be finishing when Use now shows
        DownloaderHost.waitFor(() -> new File(folder, "t2.png").isFile());
        // Both sticker images, the second sticker's extra image and the category thumbnail named
        // by its key must all be in .overlay/21.
        for (String name : new String[]{"w1.png", "w2.png", "w2b.png", "21.png"}) {
            assertTrue(name, new File(folder, name).isFile());
        }
        Sticker two = (Sticker) SQLite.select().from(Sticker.class).where(SubFilterCategoryAdapter.KEY.eq("k2")).querySingle();
        // Sticker k2 is marked complete, its image and thumb paths now point into the download
        // folder, and Warm itself is marked complete below.
        assertEquals(1, two.getSortOrder());
        assertEquals(new File(folder, "w2.png").getPath(), two.getImagePath());
        assertEquals(new File(folder, "w2b.png").getPath(), two.getThumbPath());
        FilterCategory warm = (FilterCategory) SQLite.select().from(FilterCategory.class).where(FilterCategoryAdapter.CAT_KEY.eq("21")).querySingle();
        assertEquals(1, warm.getComplete());

        // a second visit shows the downloaded state
        DownloadActivity again = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        // A freshly built screen reads the stored state, showing Use now and hiding the download
        // button.
        assertEquals(View.VISIBLE, again.findViewById(R.id.use_now).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.cat_download).getVisibility());
    }
}
