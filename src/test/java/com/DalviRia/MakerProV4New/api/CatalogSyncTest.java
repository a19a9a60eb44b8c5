/*
 * Runs the five catalog syncs against a ContentServer serving a temporary copy of the stub packs.
 * The server's port is put in the base_url system property, and after each test the server is
 * stopped and the property cleared. rows() reads every catalog table into sorted strings that are
 * compared with expected lists. Tests change the copied pack files between syncs to see new items
 * added, dropped packs pruned, complete packs kept, and refused or failed requests leave the rows
 * unchanged. One test drives the five pack order screens over the synced rows.
 */
package com.DalviRia.MakerProV4New.api;

import static com.DalviRia.MakerProV4New.drag.FilterEditActivityTest.dragFirstToEnd;
import static com.DalviRia.MakerProV4New.drag.FilterEditActivityTest.dragOrder;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.DalviRia.MakerProV4New.Activity.ImagePickerActivity;
import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.database.FilterCategory;
import com.DalviRia.MakerProV4New.database.Go3Category;
import com.DalviRia.MakerProV4New.database.Go3CategoryItem;
import com.DalviRia.MakerProV4New.database.LightenCategory;
import com.DalviRia.MakerProV4New.database.Sticker;
import com.DalviRia.MakerProV4New.database.StickerCategory;
import com.DalviRia.MakerProV4New.database.SubFilterCategoryItem;
import com.DalviRia.MakerProV4New.database.SubGo3Category;
import com.DalviRia.MakerProV4New.database.SubSticker2CategoryModel;
import com.DalviRia.MakerProV4New.database.SubStickerCategoryModel;
import com.DalviRia.MakerProV4New.drag.FilterEditActivity;
import com.DalviRia.MakerProV4New.drag.Go3EditActivity;
import com.DalviRia.MakerProV4New.drag.LightenEditActivity;
import com.DalviRia.MakerProV4New.drag.Sticker2EditActivity;
import com.DalviRia.MakerProV4New.drag.StickerEditActivity;
import com.woxthebox.draglistview.DragListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import contentserver.ContentServer;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/** The home screen's catalog syncs against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogSyncTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @After
    public void stopServer() {
        // Null when a test failed before startServer ran.
        if (server != null) {
            server.stop();
        }
        // Clearing the property stops one test's port from carrying into the next.
        System.clearProperty("base_url");
    }

    /**
     * Copies the stub packs into a fresh temp folder so tests can delete or add files without
     * touching the stubs. Files.walk yields a folder before its contents, so each directory exists
     * before its files are copied. Port 0 lets the server take a free port, which getPort reads
     * back.
     */
    private File startServer(String key) throws Exception {
        File packs = temp.newFolder("packs");
        Path from = new File("stubs/contentserver/packs").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = packs.toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        server = new ContentServer(0, packs, key);
        System.setProperty("base_url", "http://localhost:" + server.getPort() + "/");
        return packs;
    }

    /** The calls the home screen makes on start. */
    private void syncAll() {
        // Replies land later on the main looper, so callers wait with awaitRows or awaitLogs.
        StickerSync2.syncGo3Categories(context);
        StickerSync.initialize(context);
        StickerSyncHelper.syncStickerCategories(context);
        FilterSync.syncCategories(context);
        EffectSyncHelper.syncEffectCategories(context);
    }

    /** Every synced row: "kind category@position" and "kind category/item", sorted. */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Categories become "kind key@position" and items "kind key/key"; sorting makes the
        // comparison independent of insert order.
        for (Go3Category c : SQLite.select().from(Go3Category.class).queryList()) rows.add("go3 " + c.getCatKey() + "@" + c.getPosition());
        for (SubGo3Category c : SQLite.select().from(SubGo3Category.class).queryList()) rows.add("go3 " + c.getCatKey() + "/" + c.getKey());
        for (FilterCategory c : SQLite.select().from(FilterCategory.class).queryList()) rows.add("filter " + c.getCatKey() + "@" + c.getPosition());
        // Sticker rows are listed as filter items, with getImageUrl as the category part.
        for (Sticker c : SQLite.select().from(Sticker.class).queryList()) rows.add("filter " + c.getImageUrl() + "/" + c.getKey());
        for (StickerCategory c : SQLite.select().from(StickerCategory.class).queryList()) rows.add("sticker " + c.getCatKey() + "@" + c.getPosition());
        for (SubStickerCategoryModel c : SQLite.select().from(SubStickerCategoryModel.class).queryList()) rows.add("sticker " + c.getCatKey() + "/" + c.getKey());
        for (LightenCategory c : SQLite.select().from(LightenCategory.class).queryList()) rows.add("lighten " + c.getCatKey() + "@" + c.getPosition());
        for (SubFilterCategoryItem c : SQLite.select().from(SubFilterCategoryItem.class).queryList()) rows.add("lighten " + c.getCatKey() + "/" + c.getKey());
        for (Go3CategoryItem c : SQLite.select().from(Go3CategoryItem.class).queryList()) rows.add("effect " + c.getCatKey() + "@" + c.getPosition());
        for (SubSticker2CategoryModel c : SQLite.select().from(SubSticker2CategoryModel.class).queryList()) rows.add("effect " + c.getCatKey() + "/" + c.getKey());
        Collections.sort(rows);
        return rows;
    }

    /**
     * Adds the seeded rows: two categories plus 7 and 3 item rows all keyed 0, so the list holds
     * duplicates and is compared as a sorted list, not a set. With no arguments it is exactly the
     * seeded rows.
     */
    private static List<String> sorted(String... rows) {
        List<String> list = new ArrayList<>(Arrays.asList(rows));
        // StickerSync seeds its two built-in filter packs (keys 1a, 2a) before it syncs
        list.addAll(Arrays.asList("filter 1a@0", "filter 2a@1"));
        list.addAll(Collections.nCopies(7, "filter 1a/0"));
        list.addAll(Collections.nCopies(3, "filter 2a/0"));
        Collections.sort(list);
        return list;
    }

    /** Runs the main looper (the syncs' delays, Retrofit's callbacks) until rows() is expected, 20 s at most. */
    private static void awaitRows(List<String> expected) throws InterruptedException {
        // Polls with 500 ms of looper time and 20 ms of real sleep; after 20 s of wall time the
        // final assertEquals reports the difference.
        long end = System.currentTimeMillis() + 20000;
        while (!rows().equals(expected) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertEquals(expected, rows());
    }

    /** Runs the main looper until the syncs have logged the given answer this many times, 20 s at most. */
    private static void awaitLogs(String tag, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // The count is a total for the tag, so callers add what was already logged.
        while (ShadowLog.getLogsForTag(tag).size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertEquals(count, ShadowLog.getLogsForTag(tag).size());
    }

    /**
     * The rows a first sync stores from the unchanged stub packs: two categories per kind at
     * positions 1 and 2, with their items.
     */
    private static final String[] FIRST_RUN = {
            "go3 3@1", "go3 4@2", "go3 3/3_haze-overlay", "go3 3/3_spark-screen",
            "go3 4/4_dust-multiply", "go3 4/4_film-overlay",
            "filter 1@1", "filter 2@2", "filter 1/1_gray-multiply", "filter 1/1_noir-amatorka",
            "filter 2/2_amber-overlay", "filter 2/2_sun-screen",
            "sticker 5@1", "sticker 6@2", "sticker 5/5_cat", "sticker 5/5_dog",
            "sticker 6/6_heart", "sticker 6/6_moon", "sticker 6/6_star",
            "lighten 1@1", "lighten 2@2", "lighten 1/1_gray-multiply", "lighten 1/1_noir-amatorka",
            "lighten 2/2_amber-overlay", "lighten 2/2_sun-screen",
            "effect 7@1", "effect 8@2", "effect 7/7_dots", "effect 7/7_rings",
            "effect 8/8_flare", "effect 8/8_ray"};

    @Test
    public void firstRunStoresTheServersPacksAndLaterRunsAddAndPrune() throws Exception {
        File packs = startServer(context.getString(R.string.key));
        syncAll();
        awaitRows(sorted(FIRST_RUN));

        // the server drops one category of each kind and gains an item
        drop(packs, DROPPED);
        // Copying a thumbnail to new-screen.png gives category 3 a new item, expected as
        // 3_new-screen.
        Files.copy(new File(packs, "go3/3-glow/thumb-3.png").toPath(), new File(packs, "go3/3-glow/new-screen.png").toPath());
        syncAll();
        awaitRows(sorted(
                "go3 3@1", "go3 3/3_haze-overlay", "go3 3/3_new-screen", "go3 3/3_spark-screen",
                "filter 2@2", "filter 2/2_amber-overlay", "filter 2/2_sun-screen",
                "sticker 5@1", "sticker 5/5_cat", "sticker 5/5_dog",
                "lighten 2@2", "lighten 2/2_amber-overlay", "lighten 2/2_sun-screen",
                "effect 8@2", "effect 8/8_flare", "effect 8/8_ray"));
    }

    /**
     * Dropping filters/1-mono removes both filter 1 and lighten 1, as the expected rows after the
     * drop show.
     */
    private static final String[] DROPPED = {"go3/4-grain", "filters/1-mono", "stickers/6-shapes", "effects/7-bokeh"};

    /** Deletes these pack files and folders (with their files) from the server. */
    private static void drop(File packs, String... names) throws Exception {
        for (String name : names) {
            File file = new File(packs, name);
            // Only one level is removed: a folder's files, then the folder; a plain file is
            // deleted directly, and a folder holding subfolders would make the delete throw.
            for (File inside : file.isDirectory() ? file.listFiles() : new File[0]) {
                Files.delete(inside.toPath());
            }
            Files.delete(file.toPath());
        }
    }

    @Test
    public void laterRunsKeepCompletePacksAndItemsTheServerDrops() throws Exception {
        File packs = startServer(context.getString(R.string.key));
        syncAll();
        awaitRows(sorted(FIRST_RUN));
        // as downloading them leaves them
        for (Class<?> table : new Class<?>[]{FilterCategory.class, Go3Category.class, StickerCategory.class, LightenCategory.class,
                Go3CategoryItem.class, SubGo3Category.class, SubStickerCategoryModel.class, SubFilterCategoryItem.class, SubSticker2CategoryModel.class}) {
            // complete = 1 on every category and item table marks them as downloaded, which the
            // next sync must keep even when the server drops them.
            SQLite.update(table).set(new com.raizlabs.android.dbflow.sql.language.property.Property<Integer>(table, "complete").eq(1)).execute();
        }
        drop(packs, DROPPED);
        // Also removes one item from each of four remaining categories.
        drop(packs, "go3/3-glow/spark-screen.png", "stickers/5-animals/dog.png", "filters/2-warm/amber-overlay.png", "effects/8-light/ray.png");
        // The count before the sync, so the wait is for new answers only.
        int answers = ShadowLog.getLogsForTag("Api").size();
        syncAll();
        // the five catalogs and the items of the five categories left
        awaitLogs("Api", answers + 10);
        // The rows equal the first run's: nothing complete was pruned.
        assertEquals(sorted(FIRST_RUN), rows());
    }

    @Test
    public void everyPackOrderScreenReordersAndDeletesTheServersPacks() throws Exception {
        startServer(context.getString(R.string.key));
        syncAll();
        awaitRows(sorted(FIRST_RUN));
        List<Class<? extends Activity>> screens = List.of(FilterEditActivity.class, LightenEditActivity.class,
                Go3EditActivity.class, StickerEditActivity.class, Sticker2EditActivity.class);
        // tables[i] belongs to screens.get(i).
        Class<?>[] tables = {FilterCategory.class, LightenCategory.class, Go3Category.class, StickerCategory.class, Go3CategoryItem.class};
        for (int i = 0; i < tables.length; i++) {
            // as the pack download screens leave their two packs
            SQLite.update(tables[i]).set(new com.raizlabs.android.dbflow.sql.language.property.Property<Integer>(tables[i], "complete").eq(1)).execute();
            DragListView list = Robolectric.setupActivity(screens.get(i)).findViewById(R.id.drag_list_view);
            List<String> names = dragOrder(list);
            assertEquals(2, names.size());
            // With two packs, dragging the first to the end reverses them, and a fresh screen must
            // show that order, so the order is stored.
            dragFirstToEnd(list);
            Collections.reverse(names);
            Activity again = Robolectric.setupActivity(screens.get(i));
            assertEquals(names, dragOrder(again.findViewById(R.id.drag_list_view)));
            // edit shows the delete list; deleting its first row leaves only the second name on a
            // fresh screen.
            again.findViewById(R.id.edit).performClick();
            ListView delete = again.findViewById(R.id.delete);
            delete.getAdapter().getView(0, null, delete).findViewById(R.id.deimage).performClick();
            assertEquals(names.subList(1, 2), dragOrder(Robolectric.setupActivity(screens.get(i)).findViewById(R.id.drag_list_view)));
        }
    }

    @Test
    public void refusedOrFailedRequestsLeaveTheDatabaseAsItWas() throws Exception {
        // With a key the server refuses, each of the five syncs is answered, yet only the seeded
        // rows remain.
        startServer("another-key");
        syncAll();
        awaitLogs("Api_success", 5);
        assertEquals(sorted(), rows());

        // the home screen starts its syncs (and its three catalog calls, on create and on resume)
        // with the server down, and stays usable
        server.stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<ImagePickerActivity> home = Robolectric.buildActivity(ImagePickerActivity.class).setup();
        // The wait ends at 11 or more, but the assertion needs exactly 11, so an extra failed
        // request fails the test.
        awaitLogs("Api_failure", 11);
        assertEquals(sorted(), rows());
        home.get().findViewById(R.id.btnGallery).performClick();
        // The gallery button still starts an ACTION_PICK request, so the screen works with no
        // catalog.
        assertEquals(Intent.ACTION_PICK, shadowOf(home.get()).getNextStartedActivityForResult().intent.getAction());
    }
}
