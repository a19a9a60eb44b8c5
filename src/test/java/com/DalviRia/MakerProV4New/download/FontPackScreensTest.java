/*
 * Checks the font pack screens against a local HTTP server that DownloaderHost starts before each
 * test and stops after it. Two font rows are saved whose font and image links point at that
 * server, one already downloaded and one not. The list test reads each row's button label and
 * follows a tap to the detail screen. The detail test downloads the missing font for real, then
 * checks the file on disk, the updated row and the "Use now" choice saved in preferences. The last
 * test pins how byte counts are formatted.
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
import com.DalviRia.MakerProV4New.database.FontCategory;
import com.DalviRia.MakerProV4New.database.FontCategoryAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import com.raizlabs.android.dbflow.sql.language.SQLite;

/** Font packs: the list with each font's state, the detail screen's download over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class FontPackScreensTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = DownloaderHost.serveFiles();
        // The base link is built from the address the server actually bound to, so the seeded
        // links reach it; it has to be set before font() runs, since every saved link starts with
        // it.
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        font("Serif", "31", 1);
        font("Script", "32", 0);
    }

    /**
     * Saves one font row whose files live under "fonts/" on the local server; the 2048-byte size
     * is what the detail screen shows as "Size : 2 KB".
     */
    private void font(String name, String key, int complete) {
        FontCategory row = new FontCategory();
        row.setName(name);
        row.setKey(key);
        row.setFont(base + "fonts/" + key + ".ttf");
        row.setFilename(key + ".ttf");
        row.setSize(2048L);
        row.setTopImage(base + "fonts/" + key + ".png");
        row.setComplete(complete);
        row.save();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // A zero delay stops the server at once, so the next test can start its own.
        server.stop(0);
        DownloaderHost.newProcess();
    }


    @Test
    public void listShowsEachFontsStateAndOpensTheTappedOne() {
        Font_DownloadActivity activity = Robolectric.setupActivity(Font_DownloadActivity.class);
        ListView list = activity.findViewById(R.id.lstview);
        // Both seeded rows are listed, whatever their complete flag.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Serif", ((TextView) first.findViewById(R.id.textcatname)).getText().toString());
        // The row saved with complete 1 offers "Use now", while the one with complete 0 shows
        // "Free".
        assertEquals("Use now", ((Button) first.findViewById(R.id.angry_btn)).getText().toString());
        assertEquals("Free", ((Button) second.findViewById(R.id.angry_btn)).getText().toString());

        second.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadFont.class.getName(), next.getComponent().getClassName());
        // The extra carries the pack's key ("32"), not its display name.
        assertEquals("32", next.getStringExtra("catname"));
    }

    @Test
    public void detailDownloadsTheFontAndUseNowPicksIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadFont.class).putExtra("catname", "32");
        DownloadFont activity = Robolectric.buildActivity(DownloadFont.class, intent).setup().get();
        assertEquals("Size : 2 KB", ((TextView) activity.findViewById(R.id.size)).getText().toString());
        View useNow = activity.findViewById(R.id.use_now);
        // "Use now" stays hidden until the font file exists.
        assertEquals(View.GONE, useNow.getVisibility());

        activity.findViewById(R.id.cat_download).performClick();
        // The download runs off the main thread, so the test polls until the screen reveals "Use
        // now" instead of checking at once.
        DownloaderHost.waitFor(() -> useNow.getVisibility() == View.VISIBLE);
        // The file is named after the row's filename ("32.ttf") inside the ".font" folder of the
        // app's external files directory.
        File file = new File(activity.getExternalFilesDir(null), ".font/32.ttf");
        assertTrue(file.isFile());
        FontCategory row = (FontCategory) SQLite.select().from(FontCategory.class).where(FontCategoryAdapter.KEY.eq("32")).querySingle();
        assertEquals(1, row.getComplete());
        assertEquals(file.getPath(), row.getFontFile());

        // a second visit offers "Use now", which picks the downloaded font and closes the screen
        DownloadFont again = Robolectric.buildActivity(DownloadFont.class, intent).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.cat_download).getVisibility());
        again.findViewById(R.id.use_now).performClick();
        assertTrue(again.isFinishing());
        assertEquals(file.getPath(), again.getSharedPreferences("font", 0).getString("font_file", null));

        // so does "Use now" on the screen that downloaded it
        again.getSharedPreferences("font", 0).edit().clear().commit();
        useNow.performClick();
        assertEquals(file.getPath(), activity.getSharedPreferences("font", 0).getString("font_file", null));
    }

    @Test
    public void sizesUse1024BasedUnits() {
        assertEquals("0.0", DownloadFont.formatFileSize(0));
        // Below 1024 the count stays in bytes and gets a grouping separator.
        assertEquals("1,023 B", DownloadFont.formatFileSize(1023));
        assertEquals("1.5 KB", DownloadFont.formatFileSize(1536));
        // 5000000 / 1048576 is about 4.77, which rounds to one decimal as 4.8 MB.
        assertEquals("4.8 MB", DownloadFont.formatFileSize(5000000));
    }
}
